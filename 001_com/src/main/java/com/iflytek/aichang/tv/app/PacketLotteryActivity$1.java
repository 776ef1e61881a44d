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

/*抽奖活动信息请求回调，下载与缓存记录不一致的活动图片*/
class PacketLotteryActivity$1 implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetLotteryInfoResult>> {
    private final PacketLotteryActivity activity;

    PacketLotteryActivity$1(PacketLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFailed(ResponseEntity<GetLotteryInfoResult> entity, boolean isTimeout) {
        activity.loadingImage.setVisibility(View.GONE);
        ToastUtils.showOnFailure(isTimeout);
        activity.finish();
    }

    @Override
    public void onResponseSuccess(ResponseEntity<GetLotteryInfoResult> entity) {
        // Prize list and activity info must be set before setupViews or any draw, since both read
        // them.
        activity.prizeList = entity.Result.activityInfo.prizeMapList;
        activity.activityInfo = entity.Result.activityInfo;
        String url = activity.activityInfo.strategyInfoImage;
        if (!TextUtils.isEmpty(url)) {
            // Replaces any trailing "?w=<n>&h=<n>" with the screen size, e.g. "a.png?w=1280&h=720"
            // becomes "a.png?w=" + screenWidth + "&h=" + screenHeight. The rewritten URL is what
            // gets cached and compared, so a different screen size triggers a new download.
            String clippedUrl = url.replaceAll("\\?w=\\d+&h=?\\d+$", "");
            activity.activityInfo.strategyInfoImage = clippedUrl + "?w=" + activity.screenWidth + "&h=" + activity.screenHeight;
        }

        // The order must match imageKeys exactly, because index i pairs each URL with its cache
        // key.
        activity.imageUrls.add(activity.activityInfo.bgImage);
        activity.imageUrls.add(activity.activityInfo.tipImage);

        activity.imageUrls.add(activity.activityInfo.strategyInfoImage);
        activity.imageUrls.add(activity.activityInfo.strategyBtnNormal);
        activity.imageUrls.add(activity.activityInfo.strategyBtnActive);
        activity.imageUrls.add(activity.activityInfo.showWinnerBtnNormal);
        activity.imageUrls.add(activity.activityInfo.showWinnerBtnActive);

        activity.imageUrls.add(activity.activityInfo.buyVipImage);
        activity.imageUrls.add(activity.activityInfo.buyVipImageFocus);

        activity.imageUrls.add(activity.activityInfo.openFocus);
        activity.imageUrls.add(activity.activityInfo.openNormal);

        activity.imageUrls.add(activity.activityInfo.packetFocus);
        activity.imageUrls.add(activity.activityInfo.packetNormal);

        // Created before any download starts, so the callbacks and loadRemainingInfo see a list
        // and not null.
        activity.pendingImages = new ArrayList<>();
        for (int i = 0; i < PacketLotteryActivity.imageKeys.length; i++) {
            String key = PacketLotteryActivity.imageKeys[i] + "_1";
            // A URL that differs from the one stored under key_1, or has none stored, is stale:
            // its old file is deleted and it is downloaded again.
            if (activity.imageUrls.get(i) != null && !activity.imageUrls.get(i).equals(SettingsManager.getInstance().getValue(key))) {
                activity.pendingImages.add(activity.imageUrls.get(i));
                String imageUrl = activity.imageUrls.get(i);
                String desPath = CachePaths.activityDir + key + ".png";
                File file = new File(desPath);
                if (file.exists()) {
                    file.delete();
                }
                ClientHolder.getClient().download(UrlUtils.toDownloadUrl(imageUrl), desPath, activity.new DownLoadCallBack(key, imageUrl));
            }
        }
        // Every image is already cached, so the page is set up at once.
        if (activity.pendingImages.size() == 0) {
            activity.setupViews();
        }
    }

    @Override
    public void onResponseError(VolleyError volleyError) {
        activity.loadingImage.setVisibility(View.GONE);
        activity.finish();
    }
}
