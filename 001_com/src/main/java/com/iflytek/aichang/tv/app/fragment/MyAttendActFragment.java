/*
 * Shows the activities the user has joined as a grid, or an empty tip with an optional join button
 * when there are none. onViewCreated wires the grid and button listeners, shows the loading view
 * and posts a single list request. The response callbacks hide the loader and either fill the
 * adapter or show the empty state. listExtra holds the paging counters those callbacks update, and
 * activityRequest holds the request still in flight. The host calls isReady and enter to hand key
 * focus into this tab: the grid stays unfocusable until enter runs.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActInfoAdapter;
import com.iflytek.aichang.tv.app.ActDetailActivity;
import com.iflytek.aichang.tv.app.ActZoneActivity_;
import com.iflytek.aichang.tv.controller.GridFocusController;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery;
import com.iflytek.aichang.tv.http.entity.response.GetActivityListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityListRequest;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.ToastUtil;

import java.util.List;

public class MyAttendActFragment extends BaseFragment {

    GridView gridView;
    View loadingView;
    View emptyTip;
    private FocusHighlightLayout focusLayout;
    View goButton;

    /**
     * Paging bookkeeping written only by the response callbacks; nothing here reads it back except
     * the finished check before posting.
     */
    ListExtra listExtra = new ListExtra();

    GridFocusController focusController;
    ActInfoAdapter adapter;

    /**
     * Request still in flight, cancelled before a new one is posted and set back to null once a
     * callback has handled it.
     */
    GetActivityListRequest activityRequest;

    public MyAttendActFragment() {
    }

    public static MyAttendActFragment newInstance() {
        MyAttendActFragment fragment = new MyAttendActFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the XML root are ignored and the view is
        // not attached here, so the fragment manager attaches it.
        return inflater.inflate(R.layout.my_attend_act_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridView) view.findViewById(R.id.grid_view);
        // Kept unfocusable so D-pad keys cannot wander into the grid until enter() makes it
        // focusable.
        gridView.setFocusable(false);
        loadingView = view.findViewById(R.id.ll_loading);
        emptyTip = view.findViewById(R.id.empty_tip);
        focusLayout = (FocusHighlightLayout) view.findViewById(R.id.focus_highlight);
        goButton = view.findViewById(R.id.btn_go);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActZoneActivity_.class);
                startActivity(intent);
                // Finishing the host means Back from the zone screen does not return to this empty
                // list.
                getActivity().finish();
            }
        });

        focusController = new GridFocusController(gridView, focusLayout);

        adapter = new ActInfoAdapter(getActivity());
        gridView.setAdapter(adapter);

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only recentre the highlight once enter() has made the grid focusable, so
                // scrolling selection changes before that draw nothing.
                if(gridView.hasFocusable()) {
                    focusController.adjustListSelectMiddle(position, view);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActInfo act = adapter.getActInfo(position);

                // The detail screen gets a 1-based position, so the first tile is passed as 1.
                ActDetailActivity.start(getActivity(), act, position + 1);
            }
        });

        emptyTip.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        listExtra.finished = false;
        if (!listExtra.finished) {
            if (activityRequest != null) {
                activityRequest.cancel();
            }

            activityRequest = new GetActivityListRequest("1", 1, Integer.MAX_VALUE, new DefaultResponseDelivery<GetActivityListResult>(new DefaultResponseDelivery.ResponseListener<ResponseEntity<GetActivityListResult>>() {
                @Override
                public void onResponseFailed(ResponseEntity t) {
                    // Callbacks can arrive after the host activity is gone or finishing, so return
                    // before touching any views.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    activityRequest = null;
                    listExtra.loading = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show(R.string.response_failed);
                }

                @Override
                public void onResponseSuccess(ResponseEntity t) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    listExtra.loading = false;
                    loadingView.setVisibility(View.GONE);

                    if (null != t.Result) {
                        // Cleared only when a Result is present; a response without a Result
                        // leaves the request reference set.
                        activityRequest = null;

                        boolean canJoin = "1".equals(((GetActivityListResult)t.Result).canJoin);

                        listExtra.totalCount = ((GetActivityListResult) t.Result).Total;
                        listExtra.startIndex = ((GetActivityListResult) t.Result).Start;
                        // The last index covered by this page. For example, Start 1 with Count 10
                        // gives endIndex 10, and with Total 10 the list is marked finished.
                        listExtra.endIndex = listExtra.startIndex + ((GetActivityListResult) t.Result).Count - 1;

                        if (listExtra.totalCount == listExtra.endIndex) {
                            listExtra.finished = true;
                        }

                        // A zero (or negative) total shows the empty state instead of the grid.
                        if (listExtra.totalCount > 0) {
                            GetActivityListResult result = (GetActivityListResult) t.Result;
                            if (result != null) {
                                List<ActInfo> entities = result.entities;
                                // the first page replaces the existing items
                                if (1 == listExtra.startIndex) {
                                    adapter.list.clear();
                                }
                                adapter.list.addAll(entities);
                                gridView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            gridView.setVisibility(View.INVISIBLE);
                            emptyTip.setVisibility(View.VISIBLE);
                            // The join button appears only when canJoin is exactly "1"; any other
                            // value or null hides it.
                            goButton.setVisibility(canJoin ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    activityRequest = null;
                    listExtra.loading = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show(R.string.request_error);
                }
            });
            // Marked as loading just before posting; every callback path that handles the result
            // sets it back to false.
            listExtra.loading = true;
            activityRequest.postRequest();
        }
    }

    /** Whether the tab has something for the keys to go to: the join button over an empty list, else the grid. */
    public final boolean isReady() {
        return adapter.isEmpty() ? goButton.getVisibility() == View.VISIBLE : gridView != null;
    }

    @Override
    public final boolean enter() {
        // Returns true when focus was handed to the join button or the grid; it returns false only
        // when the list is empty and the button is hidden.
        if (adapter.isEmpty()) {
            if (goButton.getVisibility() == View.VISIBLE) {
                goButton.requestFocus();
                return true;
            }
        } else {
            if (gridView != null) {
                // The grid becomes focusable only here, which also enables the highlight updates
                // in the selection listener.
                gridView.setFocusable(true);

                gridView.requestFocus(View.FOCUS_RIGHT);

                View selectedView = gridView.getSelectedView();
                // With no selected child yet, the highlight is left for the selection listener to
                // place.
                if (selectedView != null) {
                    // 焦点重绘
                    focusController.adjustListSelectMiddle(gridView.getSelectedItemPosition(), selectedView);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * startIndex and endIndex follow the server's 1-based Start and Count; finished turns true
     * once endIndex reaches totalCount.
     */
    private class ListExtra {
        int startIndex = 0;
        int endIndex;
        int totalCount;
        int pageIndex = 0;
        boolean finished = false;
        boolean loading = false;
    }

}
