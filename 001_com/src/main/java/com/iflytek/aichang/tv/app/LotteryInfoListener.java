/*
 * Handles the lottery-info reply. It stores the prize list and activity info, and builds the
 * ordered list of ten image URLs. It downloads only the images whose URL differs from the one
 * saved under the matching name. setupViews runs here if nothing needs downloading; otherwise the
 * last DownLoadCallBack runs it. Any failure or error hides the loading view and closes the page.
 */
package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetLotteryInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.common.UrlUtils;

import java.io.File;
import java.util.ArrayList;

class LotteryInfoListener implements DefaultResponseDelivery1.ResponseListener {
    final LotteryActivity activity;

    LotteryInfoListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFailed(Object extra, boolean needLogin) {
        this.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showOnFailure(needLogin);
        this.activity.finish();
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity responseEntity = (ResponseEntity) response;
        // Both fields are read from the result without a null check, so a success reply must carry
        // activityInfo.
        this.activity.prizeList = ((GetLotteryInfoResult) responseEntity.Result).activityInfo.prizeMapList;
        this.activity.activityInfo = ((GetLotteryInfoResult) responseEntity.Result).activityInfo;

        String originUrl = this.activity.activityInfo.strategyInfoImage;

        if (!TextUtils.isEmpty(originUrl)) {
            // Strips a trailing "?w=<digits>&h=<digits>" (the "=" after h is optional) and appends
            // the screen size. For example "x.png?w=100&h=200" becomes "x.png?w=" + screenWidth +
            // "&h=" + screenHeight.
            originUrl = originUrl.replaceAll("\\?w=\\d+&h=?\\d+$", "") + "?w=" + this.activity.screenWidth + "&h=" + this.activity.screenHeight;
            this.activity.activityInfo.strategyInfoImage = originUrl;
        }
        // A fresh list per reply; DownLoadCallBack removes from it and RemainingTimesListener
        // checks whether it is empty.
        this.activity.pendingDownloads = new ArrayList<>();

        // The order must match imageNames, because the loop below pairs them by index.
        this.activity.imageUrls.add(this.activity.activityInfo.bgImage);
        this.activity.imageUrls.add(this.activity.activityInfo.prizeImage);
        this.activity.imageUrls.add(this.activity.activityInfo.tipImage);
        this.activity.imageUrls.add(this.activity.activityInfo.strategyInfoImage);
        this.activity.imageUrls.add(this.activity.activityInfo.strategyBtnNormal);
        this.activity.imageUrls.add(this.activity.activityInfo.strategyBtnActive);
        this.activity.imageUrls.add(this.activity.activityInfo.showWinnerBtnNormal);
        this.activity.imageUrls.add(this.activity.activityInfo.showWinnerBtnActive);
        // vip宝常驻入口
        this.activity.imageUrls.add(this.activity.activityInfo.buyVipImage);
        this.activity.imageUrls.add(this.activity.activityInfo.buyVipImageFocus);
        for (int i = 0; i < LotteryActivity.imageNames.length; i++) {
            // equals is called on the URL, so every image URL must be non-null. An unchanged URL
            // means the cached file is reused.
            if (!this.activity.imageUrls.get(i).equals(SettingsManager.getInstance().getValue(LotteryActivity.imageNames[i]))) {
                this.activity.pendingDownloads.add(this.activity.imageUrls.get(i));
                String url = this.activity.imageUrls.get(i);
                String imageName = LotteryActivity.imageNames[i];
                String imagePath = CachePaths.activityDir + imageName + ".png";
                File imageFile = new File(imagePath);
                // The old file is deleted before the download writes a new copy to the same path.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                ClientHolder.getClient().download(UrlUtils.encodeUrl(url), imagePath, this.activity.new DownLoadCallBack(imageName, url));
            }
        }
        // When every URL matches, no download starts and the views are built at once.
        if (this.activity.pendingDownloads.size() == 0) {
            this.activity.setupViews();
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.finish();
    }
}
