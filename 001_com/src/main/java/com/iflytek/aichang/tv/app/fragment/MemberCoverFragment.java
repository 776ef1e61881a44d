/*
 * Lists an account's saved covers with loading, empty and error states. setupViews builds a
 * CoverPresenter for accountId, a CoverAdapter over it and a focus helper for the list, then
 * installs two listeners: status changes refresh the list and toggle the empty tip, and the idle
 * result shows a network tip if nothing loaded. Loading starts in onResume and continues as the
 * selection nears the end of the list. onDestroy clears the listeners left on the static
 * CoverPresenter.coverManager and on the presenter's player controller.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverAdapter;
import com.iflytek.aichang.tv.componet.CoverPresenter;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_member_cover)
public class MemberCoverFragment extends BaseFragment {
    @ViewById(R.id.loading_li)
    public LoadingImage loadingView;
    @ViewById(R.id.friends_fl)
    FocusHighlightLayout focusLayout;
    @ViewById(R.id.tip_text)
    protected TextView tipText;
    @ViewById(R.id.empty_tip)
    protected View emptyView;
    /**
     * Set to true whenever the empty or the error tip is shown; this class never sets it back to
     * false.
     */
    public boolean emptyShown;

    /**
     * 好友用户编号
     */
    @FragmentArg("accountID")
    protected String accountId;

    @ViewById(R.id.friends_lv)
    public ListView friendsList;
    private ListViewFocusHelper focusController;

    private CoverAdapter adapter;
    private CoverPresenter coverLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("fragment", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // coverManager is reached through a static field, so its listeners would stay set after
        // this fragment is gone unless cleared here.
        CoverPresenter.coverManager.setAccountListener((CoverStatusListener) null, (String) null);
        CoverPresenter.coverManager.setStatusListener((CoverStatusListener.CoverProgressListener) null, (String) null);
        CoverPresenter.coverManager.listener = null;
        coverLoader.playerController.changeListener = null;
        Log.e("fragment", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("fragment", "onResume");
        // Relies on setupViews having created coverLoader, which happens when the view is created,
        // before onResume.
        coverLoader.loadCover(accountId);
    }

    private int selectedIndex;

    @AfterViews
    protected final void setupViews() {

        // The loading image stays until the first status change hides it.
        loadingView.setVisibility(View.VISIBLE);

        coverLoader = new CoverPresenter(accountId);
        adapter = new CoverAdapter(getActivity(), coverLoader);

        // Rows do not take focus themselves, so the ListView keeps focus and reports selection
        // through its listener.
        friendsList.setItemsCanFocus(false);

        focusController = new ListViewFocusHelper(friendsList, focusLayout);
        focusController.markForRecalc();
        friendsList.setAdapter(adapter);
        friendsList.setTag(adapter);

        //监控到列表位置，加载数据
        {
            focusController.itemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    // Example: with 20 covers, selecting position 13 gives 21 > 20 and calls
                    // loadCover, while position 12 gives exactly 20 and does not; every selection
                    // past that point calls loadCover again.
                    if (position + 8 > adapter.getCount()) {
                        //触发加载
                        coverLoader.loadCover(accountId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
            friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only covers with a non-empty coverid are played, at the clicked position in
                    // RandomListenQueue.
                    if (StringUtils2.isNotEmpty(adapter.getCover(position).coverid)) {
                        RandomListenQueue.getInstance().playAt(position);
                    }
                }
            });
        }


        coverLoader.listener = new CoverStatusListener.CoverProgressListener() {
            @Override
            public void onStatusChanged(int state) {
                // Each status change rebinds the rows, then swaps the loading image for the list
                // the first time it runs.
                adapter.notifyDataSetChanged();//刷新list加载的列表

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    friendsList.setVisibility(View.VISIBLE);
                }

                if (adapter.getCount() == 0) {
                    emptyShown = true;
                    emptyView.setVisibility(View.VISIBLE);
                    tipText.setText("弱爆了，还没有保存过作品");
                    // INVISIBLE keeps the list's space in the layout while the tip shows.
                    friendsList.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    friendsList.setVisibility(View.VISIBLE);
                }

            }
        };

        CoverStatusListener.CoverResultListener resultListener = new CoverStatusListener.CoverResultListener() {

            @Override
            public void onResult(int state, String msg) {

                // Only STATE_IDLE is handled: the loading image is hidden, and with no covers the
                // tip shows a network error message; the list's visibility is left as it was.
                if (state == CoverStatusListener.CoverState.STATE_IDLE) {
                    if (adapter.getCount() == 0) {
                        emptyShown = true;
                        emptyView.setVisibility(View.VISIBLE);
                        tipText.setText("网络出错啦~~");
                    }
                    loadingView.setVisibility(View.GONE);
                }

            }
        };
        // The same result listener goes on both this instance's cover manager and the shared cover component.
        // onDestroy clears both.
        coverLoader.playerController.errorListener = resultListener;
        CoverPresenter.coverManager.listener = resultListener;

        // The static instance is cleared after a first getInstance call, and requesting is set on
        // whatever the next call returns, so these three lines must stay in this order.
        RandomListenQueue.getInstance();
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().requesting = true;
    }


}
