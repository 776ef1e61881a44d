/*
 * Dialog that lists the winners of one activity and loads further numbered pages when the list is
 * scrolled to its end. onViewCreated sets up the list and asks for currentPage, which starts at 1.
 * loadWinningPage lets only one request per page number be in flight. Each callback clears
 * requestedPage first and then does nothing if the view is gone. A successful non-empty page is
 * appended and advances currentPage. A failure on the first page shows the empty tip instead of
 * the list, and a network error on the first page closes the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.SimpleRecyclerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetWinningListRequest;
import com.iflytek.aichang.util.ViewFinder;
import com.iflytek.utils.common.ToastUtils;

import java.util.List;

public final class RewardListFragment extends DialogFragment {
    /**
     * Passed unchanged as the first argument of every page request.
     */
    public String activityId;
    /**
     * Last page whose items were appended. Starting at 1 makes the first load ask for page 1 and
     * each scroll to the end ask for currentPage + 1.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    private View emptyTipView;
    /**
     * Page number of the request now in flight, or -1 when none is in flight. Every callback
     * resets it, so a failed page can be asked for again.
     */
    private int requestedPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_reward_list, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A fully transparent window background, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        emptyTipView = view.findViewById(R.id.empty_tip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(winningAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = lm.findLastVisibleItemPosition();
                    // Fires only when the last row is visible and scrolling has stopped. For
                    // example, with 20 rows, position 19 becoming visible asks for page 2.
                    if (pos == lm.getItemCount() - 1) {
                        loadWinningPage(currentPage + 1);
                    }
                }
            }
        });

        loadWinningPage(currentPage);
    }

    private final SimpleRecyclerAdapter<GetWinningListRequest.WinningInfo> winningAdapter = new SimpleRecyclerAdapter<GetWinningListRequest.WinningInfo>() {
        @Override
        public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_treasure_record, parent, false);
        }

        @Override
        public void bindItemView(ViewFinder finder, int position) {
            GetWinningListRequest.WinningInfo winningInfo = winningAdapter.getItemAt(position);
            // Row numbers shown to the user are 1-based, so position 0 reads "1".
            finder.bindView(R.id.indexTxt).setText2("" + (position + 1));

            // Mask the middle digits of the phone number
            String phoneNum = winningInfo.phone;
            // A null, empty or three-character number is not cut. Eight asterisks are appended
            // instead, so "12" becomes "12********" and null becomes "********".
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() <= 3) {
                phoneNum = (phoneNum == null ? "" : phoneNum) + "********";
            } else {
                // Characters 3 to 6 are masked once. For example,
                // "13812345678" becomes "138****5678".
                phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            }
            // The row text combines the masked phone number, the winner's cashCode and the
            // prizeName.
            String result = "恭喜" + phoneNum + "用户抽中获奖号码" + winningInfo.cashCode + "， 获得" + winningInfo.prizeName;
            finder.bindView(R.id.resultTxt).setText2(result);
        }
    };


    private void loadWinningPage(final int page) {
        // Skips page numbers of zero or below, and skips a page already in flight, so repeated
        // idle scroll events while waiting post only one request.
        if (page <= 0 || requestedPage == page) {
            return;
        }

        requestedPage = page;
        GetWinningListRequest request = new GetWinningListRequest(activityId, page, 20, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseFailed(Object response, boolean isCache) {
                ResponseEntity<GetWinningListRequest.Result> responseObj = (ResponseEntity<GetWinningListRequest.Result>) response;
                // Cleared before the view check, so the same page can be asked for again even if
                // this response arrives after the dialog's view is gone.
                requestedPage = -1;
                if (getView() == null) {
                    return;
                }

                // Only a first-page failure replaces the list with the tip. A failure on a later
                // page leaves the rows already shown.
                if (1 == page) {
                    recyclerView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);

                    String tipText;

                    // Status -882 gets the fixed text below. Any other failing status shows the
                    // server's Message.
                    if (-882 == responseObj.Status) {
                        tipText = "活动结束后，统一公布中奖名单，\n请您活动结束后再来查看";
                    } else {
                        tipText = responseObj.Message;
                    }

                    ((TextView)emptyTipView.findViewById(R.id.tip_text)).setText(tipText);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSuccess(Object response) {
                ResponseEntity<GetWinningListRequest.Result> responseObj = (ResponseEntity<GetWinningListRequest.Result>) response;
                requestedPage = -1;
                if (getView() == null) {
                    return;
                }

                List<GetWinningListRequest.WinningInfo> winningList = responseObj.Result == null ? null : responseObj.Result.winningList;
                if (winningList != null && !winningList.isEmpty()) {
                    // The old size is the insert position, so with 20 rows already shown and 20
                    // new ones, rows 20 to 39 are announced.
                    int start = winningAdapter.getSize();
                    winningAdapter.appendItems(winningList);
                    winningAdapter.notifyItemRangeInserted(start, winningList.size());
                    // Advanced only for a non-empty page. After an empty page, the next scroll to
                    // the end asks for the same page again.
                    currentPage = page;
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                requestedPage = -1;
                if (getView() == null) {
                    return;
                }
                ToastUtils.showMessage("服务器连接错误");
                if (1 == page) {
                    // If even the first page cannot be fetched, the dialog closes. Later pages
                    // only show the toast.
                    dismiss();
                }
            }
        }));
        request.postRequest();
    }
}
