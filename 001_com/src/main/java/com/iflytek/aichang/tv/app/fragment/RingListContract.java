/*
 * Pairs a presenter that loads the ring list, sets a ring and cancels its requests with a view
 * that shows loading, an error tip given as an int, the list or an empty state, and the outcome of
 * a set.
 */
package com.iflytek.aichang.tv.app.fragment;

import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;

import java.util.List;

public interface RingListContract {
    interface Presenter {
        void loadRingList();

        void setRing(RingDetail detail, int position, int type);

        void cancelRequests();
    }

    interface View {
        void showLoading();

        void hideLoading();

        void showErrorTip(int message);

        void showRingList(List<RingDetail> ringList);

        void showEmptyView();

        void showSetResult(int type, int pos, RingManageResult result);
    }
}
