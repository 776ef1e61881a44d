/*
 * Lists ring tones through a presenter that follows RingListContract. The fragment builds the rows
 * and forwards button presses to the presenter, and the presenter reports back through the View
 * methods to show loading, the list, errors, empty state and the results of set, cancel or delete.
 * rings is the only copy of the data and the adapter shares it, so every View method changes rings
 * first and then notifies the adapter. The presenter is created in onCreate and starts loading at
 * the end of onCreateView, once the adapter exists.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RingListAdapter;
import com.iflytek.aichang.tv.http.entity.request.RingManageParam;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the ring list screen (RingListPagerAdapter): the "type" argument 0 lists the user's
 * ring tones, 1 the video ring tones. A row's left button sets the ring or, when it is the one in
 * use, cancels it; the delete button removes it; the right button opens its details.
 */
public class RingListFragment extends BaseFragment implements RingListContract.View {
    private SongListRecyclerView listView;
    private View loadingView;
    private View emptyLayout;
    private TextView tipText;

    private final List<RingDetail> rings = new ArrayList<>();
    private RingListAdapter adapter;
    private RingListContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type is 0. Any value other than 0 selects the video ring
        // presenter.
        int type = getArguments() != null ? getArguments().getInt("type") : 0;
        presenter = type == 0 ? new RingListPresenter(this) : new VideoRingListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        listView = (SongListRecyclerView) view.findViewById(R.id.songListview);
        loadingView = view.findViewById(R.id.loading);
        emptyLayout = view.findViewById(R.id.empty_tip);
        tipText = (TextView) view.findViewById(R.id.tip_text);
        // fragment_song_list also has the choose-history controls, which are hidden here because
        // this page does not use them.
        view.findViewById(R.id.act_action).setVisibility(View.GONE);
        view.findViewById(R.id.llyt_choose).setVisibility(View.GONE);
        view.findViewById(R.id.tv_choose).setVisibility(View.GONE);
        // The empty tip stays hidden until the presenter reports an error or an empty list.
        emptyLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new RingListAdapter(getActivity(), listView, rings);
        adapter.addListener = new RingListAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int position) {
                RingDetail ring = adapter.getItem(position);
                // A ring counts as in use if its state is SET or its isUsed flag is true. Pressing
                // the button on such a ring cancels it; otherwise it adds it.
                boolean inUse = ring.getState() == RingDetail.SET || ring.isUsed;
                presenter.setRing(ring, position, inUse ? RingManageParam.CANCEL : RingManageParam.ADD);
            }
        };
        adapter.deleteListener = new RingListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                presenter.setRing(adapter.getItem(position), position, RingManageParam.DELETE);
            }
        };
        adapter.moreListener = new RingListAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(RingDetail detail) {
                RingDetailDialogFragment.newInstance(detail).show(getFragmentManager(), "ring_detail");
            }
        };
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, so the presenter's first showRingList has an adapter
        // to notify.
        presenter.loadRingList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending presenter requests are cancelled while the views are still in place.
        presenter.cancelRequests();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * In place of an empty list the message stays on the page; over a list it is a toast.
     */
    @Override
    public void showErrorTip(int message) {
        // If nothing is listed, the message replaces the list and stays; otherwise the list stays
        // and the message is shown as a toast.
        if (rings.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            tipText.setText(message);
        } else {
            ToastUtils.showResource(message);
        }
    }

    @Override
    public void showRingList(List<RingDetail> ringList) {
        // The presenter's list is copied into rings instead of replacing the reference, because
        // the adapter holds rings itself.
        rings.clear();
        rings.addAll(ringList);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        // The list is cleared as well, so a later showErrorTip sees it as empty and shows its
        // message in place.
        rings.clear();
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        tipText.setText(R.string.no_result);
    }

    /**
     * A deleted ring leaves the list; a set or cancelled one is drawn again with its new state.
     */
    @Override
    public void showSetResult(int type, int pos, RingManageResult result) {
        // The position is range-checked before removing, so a stale position removes nothing and
        // only triggers a redraw.
        if (type == RingManageParam.DELETE && pos >= 0 && pos < rings.size()) {
            rings.remove(pos);
            // Deleting the last ring switches to the empty view instead of showing an empty list.
            if (rings.isEmpty()) {
                showEmptyView();
                return;
            }
        }
        // Set and cancel leave the size of the list unchanged; the redraw shows whatever the
        // entries now hold.
        adapter.notifyDataSetChanged();
    }
}
