/*
 * Presenter that loads the current user's video rings and sets or removes one of them, sending
 * every outcome to the view. Both operations build a VideoRingManageRequest from the logged-in
 * user's phone number, and each call first cancels its own previous request of the same kind.
 * loadRingList stores the last non-empty result in ringManageResult, and setRing clones that
 * stored result to build what it hands back. setRing therefore expects a successful loadRingList
 * before it. Each path calls showLoading first and hideLoading on success, failure and network
 * error alike.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.request.VideoRingManageParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.request.VideoRingManageRequest;
import com.iflytek.utils.common.ToastUtils;

public class VideoRingListPresenter implements RingListContract.Presenter {

    /**
     * Receives every loading, list, empty, result and error callback from both requests.
     */
    private RingListContract.View view;
    /**
     * Latest list request, kept so the next load or cancelRequests can cancel it.
     */
    private JsonRequest ringListRequest;
    /**
     * Last non-empty list result; setRing clones it to report the list after a set or remove.
     */
    private RingManageResult ringManageResult;
    /**
     * Latest set/remove request, kept for cancellation in the same way as the list request.
     */
    private JsonRequest setRingRequest;

    public VideoRingListPresenter(RingListContract.View view) {
        this.view = view;
    }

    @Override
    public final void loadRingList() {
        view.showLoading();
        // Cancelling the previous request keeps a slow older response from overwriting a newer
        // list in the view.
        if (ringListRequest != null) {
            ringListRequest.cancelRequest();
        }
        // A current user must exist because phoneno is read without a check; the list request
        // carries no tone ID.
        ringListRequest = new VideoRingManageRequest(LoginManager.getInstance().getCurrentUser().phoneno,
                null, 2, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<RingManageResult>>() {

            @Override
            public void onResponseFailed(ResponseEntity<RingManageResult> responseEntity, boolean hasBeenToasted) {
                handleFailure(responseEntity);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<RingManageResult> responseEntity) {
                view.hideLoading();
                // A null entity or null Result counts as a failure; a present Result with a null
                // or empty rings list shows the empty view instead.
                if (responseEntity != null && responseEntity.Result != null) {
                    if (responseEntity.Result.rings != null && responseEntity.Result.rings.size() != 0) {
                        // Only a non-empty list replaces the cached result, so an empty response
                        // leaves any earlier cached list in place.
                        ringManageResult = responseEntity.Result;
                        for (RingDetail ring : ringManageResult.rings) {
                            // Every ring's hasMore flag is cleared before the list reaches the
                            // view.
                            ring.hasMore = false;
                        }
                        view.showRingList(ringManageResult.rings);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    handleFailure(responseEntity);
                }
            }

            private void handleFailure(ResponseEntity<RingManageResult> response) {
                view.hideLoading();
                // Without a server message the generic response_failed tip is shown; otherwise the
                // server's own message is toasted.
                if (response == null || TextUtils.isEmpty(response.Message)) {
                    view.showErrorTip(R.string.response_failed);
                } else {
                    ToastUtils.showMessage(response.Message);
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                // Transport errors always map to the net_error tip, whatever the cause.
                view.hideLoading();
                view.showErrorTip(R.string.net_error);
            }
        }));
        ringListRequest.postRequest();
    }

    @Override
    public final void setRing(final RingDetail ring, final int position, final int type) {
        view.showLoading();
        // Same cancel-then-replace rule as the list request, applied only to set/remove requests.
        if (setRingRequest != null) {
            setRingRequest.cancelRequest();
        }

        // The ring's toneID names the target, and the caller's type is converted by
        // ringType2VideoRingType before sending.
        setRingRequest = new VideoRingManageRequest(LoginManager.getInstance().getCurrentUser().phoneno,
                ring.toneID, VideoRingManageParam.ringType2VideoRingType(type),
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<RingManageResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<RingManageResult> responseEntity, boolean hasBeenToasted) {
                        handleFailure(responseEntity);
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<RingManageResult> responseEntity) {
                        view.hideLoading();
                        // Only a Result whose retCode equals "000000" counts as success; anything
                        // else goes to handleFailure.
                        if (responseEntity.Result != null && TextUtils.equals(responseEntity.Result.retCode, "000000")) {
                            // The passed-in ring is marked used only for type 1; any other
                            // successful type sets isUsed to false.
                            ring.isUsed = type == 1 ? true : false;
                            // The result sent to the view is a clone of the cached list; for
                            // example, removing position 2 from five cached rings gives the view
                            // four.
                            RingManageResult result = ringManageResult.clone();
                            // type 2 drops the ring from the copied list
                            if (type == 2 && result.rings != null && result.rings.size() > 0) {
                                result.rings.remove(position);
                            }
                            // The view gets the type and position too, so it can tell which row
                            // changed and how.
                            view.showSetResult(type, position, result);
                        } else {
                            handleFailure(responseEntity);
                        }
                    }

                    private void handleFailure(ResponseEntity<RingManageResult> response) {
                        view.hideLoading();
                        // An empty server message falls back to the set_ring_fail tip; otherwise
                        // the message is logged and shown.
                        if (TextUtils.isEmpty(response.Message)) {
                            view.showErrorTip(R.string.set_ring_fail);
                        } else {
                            ToastUtils.logAndShow(response.Message);
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        view.hideLoading();
                        view.showErrorTip(R.string.net_error);
                    }
                }));

        setRingRequest.postRequest();
    }

    @Override
    public final void cancelRequests() {
        // The null checks cover a request kind that was never started; both pending requests are
        // cancelled independently.
        if (ringListRequest != null) {
            ringListRequest.cancelRequest();
        }
        if (setRingRequest != null) {
            setRingRequest.cancelRequest();
        }
    }
}
