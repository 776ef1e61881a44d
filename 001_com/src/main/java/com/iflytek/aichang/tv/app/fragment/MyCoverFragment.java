/*
 * Lists the covers of a user (the "ucid" argument) and plays the one the user clicks. onCreate
 * creates the CoverManager, prepares the shared RandomListenQueue and starts the first load before
 * any view exists. onCreateView wires the list, the adapter built on that loader and the focus
 * helper, then installs the loader's status and error listeners that hide the loading view,
 * refresh the adapter and show the empty tip. Scrolling the selection onto certain positions asks
 * the loader for more, and the tab is made focusable only on demand through requestListFocus.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverListAdapter3;
import com.iflytek.aichang.tv.componet.CoverManager;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

public class MyCoverFragment extends BaseFragment {

    CoverManager coverLoader;

    /**
     * Reads its data from coverLoader, so it is refreshed from the loader's status listener rather
     * than filled directly.
     */
    CoverListAdapter3 adapter;
    private ListViewFocusHelper listController;
    RelativeLayout emptyTip;
    View loadingView;
    private ListView coverList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.my_cover_fragment, container, false);
        adapter = new CoverListAdapter3(getActivity(), coverLoader);
        coverList = (ListView) layout.findViewById(R.id.my_cover_list);
        loadingView = layout.findViewById(R.id.ll_loading);
        loadingView.setVisibility(View.VISIBLE);
        FocusHighlightLayout focusHighlight = (FocusHighlightLayout) layout.findViewById(R.id.focus_highlight_song);
        listController = new ListViewFocusHelper(coverList, focusHighlight);
        listController.markForRecalc();
        emptyTip = (RelativeLayout) layout.findViewById(R.id.empty_tip);

        listController.itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting positions 0, 6, 12 and so on calls loadCovers again, so the list
                // requests more as the selection moves down.
                if (position % 6 == 0) {
                    loadCovers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        // The list starts unfocusable so keys do not land on it until requestListFocus enables it.
        coverList.setFocusable(false);
        listController.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StringUtils2.isNotEmpty(adapter.getCover(position).coverid)) {
                    if (StringUtils2.isNotEmpty(adapter.getCover(position).coverid)) {
                        // The position in the list is passed straight to the shared queue, so the
                        // queue's order must match the adapter's order.
                        RandomListenQueue.getInstance().playAt(position);
                    }
                }
            }
        });
        coverList.setAdapter(adapter);

        coverLoader.changeListener = new CoverStatusListener.CoverProgressListener() {

            @Override
            public final void onStatusChanged(int status) {
                // Only the idle state updates the screen: the loading view is hidden, the adapter
                // is refreshed and the empty tip shows exactly when the loader's total is 0.
                if (status == CoverStatusListener.CoverState.STATE_IDLE) {
                    loadingView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    if (coverLoader.total == 0) {
                        emptyTip.setVisibility(View.VISIBLE);
                    } else {
                        emptyTip.setVisibility(View.GONE);
                    }
                }
            }
        };
        coverLoader.errorListener = new CoverStatusListener.CoverResultListener() {
            @Override
            public final void onResult(int type, String msg) {
                // Any result hides the loading view; a toast is shown only when the message is
                // non-empty.
                loadingView.setVisibility(View.GONE);
                if (type != CoverStatusListener.CoverState.STATE_IDLE) {
                    int running = CoverStatusListener.CoverState.STATE_RUNNING;
                }
                if (StringUtils2.isNotEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        };
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coverLoader = new CoverManager();
        RandomListenQueue.getInstance();
        // Clears the shared RandomListenQueue.instance field before marking the queue returned by
        // getInstance as requesting.
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().requesting = true;
        // The first load runs here, before onCreateView installs the loader's listeners.
        loadCovers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again with an empty list retries the load.
        if (!hidden && coverList.getCount() == 0) {
            loadCovers();
        }
    }

    final void loadCovers() {
        // Uses the "ucid" argument; with no arguments at all the id is "".
        String coverId = getArguments() != null ? getArguments().getString("ucid") : "";
        coverLoader.loadCovers(coverId);
    }

    /** Whether the tab has covers for the keys to go to (MyPagerActivity). */
    public final boolean isReady() {
        return !isEmpty();
    }

    /**
     * Returns false without touching focus when there are no covers; otherwise it enables focus on
     * the list and requests it in the right-hand direction.
     */
    public final boolean requestListFocus() {
        if (isEmpty()) {
            return false;
        }
        if (coverList != null) {
            coverList.setFocusable(true);
            coverList.requestFocus(View.FOCUS_RIGHT);
        }
        return true;
    }

    public final boolean isEmpty() {
        // Treats a missing loader the same as a loaded but empty one.
        return coverLoader == null || coverLoader.total == 0;
    }
}
