/*
 * Presenter for the ring screen that turns user actions into network requests and reports the
 * outcomes to its View. loadRingList and setRing each show loading, cancel the previous request of
 * the same kind, then post a new one built from the current user's phone number. This keeps at
 * most one list request and one manage request in the fields, and cancelRequests cancels whichever
 * exist. Every callback hides loading before it shows a list, the empty view, a set result or an
 * error tip given as a string resource.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingListResult;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.request.RingListRequest;
import com.iflytek.aichang.tv.http.request.RingManageRequest;

public class RingListPresenter implements RingListContract.Presenter {

    /**
     * The latest list request. The one before it is cancelled before this field is replaced.
     */
    private JsonRequest ringListRequest;
    private JsonRequest ringManageRequest;
    private RingListContract.View view;

    public RingListPresenter(RingListContract.View view){
        this.view = view;
    }

    @Override
    public void loadRingList() {
        view.showLoading();
        if(ringListRequest != null){
            ringListRequest.cancelRequest();
        }
        // Needs a logged-in user, because getCurrentUser().phoneno is read without a null check.
        ringListRequest = new RingListRequest(
                LoginManager.getInstance().getCurrentUser().phoneno,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object response, boolean isCache) {
                        handleFailure();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponseSuccess(Object response) {
                        ResponseEntity<RingListResult> responseObj = (ResponseEntity<RingListResult>) response;
                        view.hideLoading();

                        // A null entity or null Result counts as a failure and shows
                        // response_failed. A non-null Result with null or empty data shows the
                        // empty view instead.
                        if(responseObj != null && responseObj.Result != null){
                            if(responseObj.Result.data == null || responseObj.Result.data.size() == 0){
                                view.showEmptyView();
                            }else{
                                view.showRingList(responseObj.Result.data);
                            }
                        }else{
                            handleFailure();
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        view.hideLoading();
                        // Transport errors show net_error, which keeps them apart from responses
                        // the server rejected.
                        view.showErrorTip(R.string.net_error);
                    }

                    private void handleFailure(){
                        view.hideLoading();
                        view.showErrorTip(R.string.response_failed);
                    }
                }));
        ringListRequest.postRequest();
    }

    @Override
    public void setRing(final RingDetail detail, final int position, final int type) {
        view.showLoading();
        if(ringManageRequest != null){
            ringManageRequest.cancelRequest();
        }
        ringManageRequest = new RingManageRequest(LoginManager.getInstance().getCurrentUser().phoneno,
                detail.toneId,
                type,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object response, boolean isCache) {
                        handleFailure();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponseSuccess(Object response) {
                        ResponseEntity<RingManageResult> responseObj = (ResponseEntity<RingManageResult>) response;
                        view.hideLoading();

                        // Success requires retCode to be exactly "000000". Any other code, or a
                        // null Result, shows set_ring_fail.
                        if(responseObj.Result != null && TextUtils.equals(responseObj.Result.retCode, "000000")){
                            view.showSetResult(type, position, responseObj.Result);

                            // Only types 1 and 0 change the shared RingDetail in place: 1 stores
                            // "0004" and 0 stores "0005". Because showSetResult runs first, the
                            // view still sees the old status during that call.
                            if(type == 1 || type == 0){
                                detail.userVoiceStatus = (type == 1 ? "0004" : "0005");
                            }
                        }else{
                            handleFailure();
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        view.hideLoading();
                        view.showErrorTip(R.string.net_error);
                    }

                    private void handleFailure(){
                        view.hideLoading();
                        view.showErrorTip(R.string.set_ring_fail);
                    }
                }));
        ringManageRequest.postRequest();
    }

    @Override
    public void cancelRequests() {
        if(ringListRequest != null){
            ringListRequest.cancelRequest();
        }

        if(ringManageRequest != null){
            ringManageRequest.cancelRequest();
        }
    }
}
