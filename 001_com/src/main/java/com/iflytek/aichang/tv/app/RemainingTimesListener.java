/*
 * Applies the remaining-draws reply. It stores the count and activity ids, then acts only once all
 * downloads have finished. A pending phone-entry prize is shown again; otherwise the count and
 * begin animation are refreshed. Failure or error closes the page.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetRemainingActivityResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.utils.common.ToastUtils;

class RemainingTimesListener implements DefaultResponseDelivery1.ResponseListener {
    final LotteryActivity activity;

    RemainingTimesListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFailed(Object extra, boolean needLogin) {
        ToastUtils.showOnFailure(needLogin);
        this.activity.finish();
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity responseEntity = (ResponseEntity) response;
        LotteryMapEntity lotteryMapEntity = ((GetRemainingActivityResult) responseEntity.Result).lotteryMap;
        // A null lotteryMap changes nothing and leaves the loading view as it was.
        if (lotteryMapEntity != null) {
            this.activity.remainingTimes = lotteryMapEntity.lotteryTimes;
            this.activity.activityId = lotteryMapEntity.activityId;
            this.activity.fillPhoneUuid = lotteryMapEntity.fillPhoneUuid;
            // A null list means the info reply has not arrived. In that case setupViews later sees
            // remainingTimes other than -1 and hides the loading view itself.
            if (this.activity.pendingDownloads != null && this.activity.pendingDownloads.size() == 0) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.loadingView.setBackgroundResource(0);
                if (lotteryMapEntity.fillPhone) {
                    // Without prizes the 1-based number is saved for setupViews to replay.
                    if (this.activity.prizeList == null || this.activity.prizeList.size() <= 0) {
                        this.activity.pendingPrizeIndex = lotteryMapEntity.fillPhoneNum;
                        return;
                    }
                    this.activity.fillPhone = true;
                    int prizeIndex = lotteryMapEntity.fillPhoneNum - 1;
                    // Rotates the prize image to the slice. fillPhoneNum 3 with six prizes gives
                    // index 2 and (2 * 360) / 6 = 120 degrees.
                    this.activity.prizeImage.setRotation((float) ((prizeIndex * 360) / this.activity.prizeList.size()));
                    this.activity.showWinFragment(this.activity.prizeList.get(prizeIndex));
                    this.activity.refreshRemainingTimes();
                } else if (this.activity.refreshRemainingTimes()) {
                    this.activity.showBeginAnimation();
                }
            }
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.finish();
    }
}
