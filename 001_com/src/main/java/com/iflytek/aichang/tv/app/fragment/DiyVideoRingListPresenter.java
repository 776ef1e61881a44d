/*
 * Loads the user's DIY ring list and deletes single rings on behalf of a RingListContract.View,
 * driving its loading, empty, list and toast states. loadRingList turns the server list into a
 * RingManageResult and keeps it in ringResult. deleteRing edits that kept result after a
 * successful delete and pushes it back to the view, so a list load must have succeeded before any
 * delete. Each operation holds one request, which a new call of the same kind or cancelRequests
 * cancels.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.DiyRingtoneListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.request.RingtoneManageRequest;
import com.iflytek.utils.common.ToastUtil;

import java.util.List;

public class DiyVideoRingListPresenter implements RingListContract.Presenter {

    private RingListContract.View view;

    /**
     * Latest list query; loadRingList cancels the previous one before replacing it.
     */
    private JsonRequest queryRequest;
    private JsonRequest deleteRequest;
    /**
     * Last loaded list; deleteRing removes entries from it by index, so delete positions refer to
     * this list.
     */
    private RingManageResult ringResult;

    public DiyVideoRingListPresenter(RingListContract.View view) {
        this.view = view;
    }

    @Override
    public final void loadRingList() {
        view.showLoading();
        if (queryRequest != null) {
            queryRequest.cancelRequest();
        }
        queryRequest = RingtoneManageRequest.getQueryRequest(UserCenter.getInstance().getUser().getUserhashid(), UserCenter.getInstance().getUser().getPhoneno(), null, "1", "50", new DefaultResponseDelivery1
                (new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean fromCache) {
                handleFailure((ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>>) response);
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>> result = ((ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>>) response);
                view.hideLoading();
                // A null response or null Result counts as a failure; an empty list shows the
                // empty state instead of an error.
                if (result == null || result.Result == null) {
                    handleFailure(result);
                } else if (result.Result == null || result.Result.size() == 0) {
                    view.showEmpty();
                } else {
                    DiyRingtoneListResult ringtoneListResult = new DiyRingtoneListResult();
                    ringtoneListResult.ringtoneItems = result.Result;
                    // Kept for deleteRing before being shown; the view receives both the ring list
                    // and the whole result.
                    ringResult = ringtoneListResult.convertToRingManageResult();
                    view.showRings(ringResult.rings);
                    view.setRingManageResult(ringResult);
                }

            }

            private void handleFailure(ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>> result) {
                view.hideLoading();
                // Falls back to the generic failure string when there is no result or no server
                // message.
                if (result == null || TextUtils.isEmpty(result.Message)) {
                    view.showToast(R.string.response_failed);
                } else {
                    ToastUtil.show(result.Message);
                }
            }

            @Override
            public void onResponseError(VolleyError err) {
                view.hideLoading();
                view.showToast(R.string.net_error);
            }
        }));

        queryRequest.postRequest();
    }

    @Override
    public final void deleteRing(final RingDetail ring, final int position, final int section) {
        view.showLoading();
        if (deleteRequest != null) {
            deleteRequest.cancelRequest();
        }
        deleteRequest = RingtoneManageRequest.getDeleteRequest(UserCenter.getInstance().getUser().getUserhashid(), UserCenter.getInstance().getUser().phoneno, ring.id, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean fromCache) {
                handleFailure((ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>>) response);
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity result = ((ResponseEntity) response);
                view.hideLoading();
                if (result.isSuccess()) {
                    // The kept result is replaced only after the server confirms, using the value
                    // from ringResult.clone(); on failure ringResult stays as it was.
                    RingManageResult remainRingtones = ringResult.clone();
                    // Removes the entry at position from the cloned result's rings.
                    remainRingtones.rings.remove(position);
                    ringResult = remainRingtones;
                    view.setRingManageResult(ringResult);
                    view.onRingDeleted(section, position, remainRingtones);
                } else {
                    handleFailure(result);
                }
            }

            private void handleFailure(ResponseEntity<List<DiyRingtoneListResult.DiyRingtoneItem>> result) {
                view.hideLoading();
                // Delete failures fall back to set_ring_fail, unlike the list load, which uses
                // response_failed.
                if (TextUtils.isEmpty(result.Message)) {
                    view.showToast(R.string.set_ring_fail);
                } else {
                    ToastUtil.showToast(result.Message);
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                view.hideLoading();
                // Network errors show the same net_error text for both loading and deleting.
                view.showToast(R.string.net_error);
            }
        }));
        deleteRequest.postRequest();
    }

    @Override
    public final void cancelRequests() {
        if (queryRequest != null) queryRequest.cancelRequest();
        if (deleteRequest != null) deleteRequest.cancelRequest();
    }
}
