/*
 * Singleton that keeps the carousel picture list cached in preferences as JSON under
 * "CarouselFigures" and downloads its images straight into the shared pictures folder. The
 * constructor restores the saved list. resume compares the list's overdue time in seconds with
 * RequestController.serverTime, then either requests a new list with message 0 or starts
 * downloading with message 1. A non-empty response replaces the list, saves it and starts
 * downloads after 10 s. Errors, failures and empty lists retry the fetch after 60 s.
 */
package com.iflytek.aichang.downloader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.response.CarouselFiguresResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCarouselRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.cache.CacheUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;

import java.io.File;

/**
 * 爱唱轮播图下载器
 * 
 *
 */
public final class CarouselDownloader extends AbstractPicDownloader {
    /**
     * This is the top pictures folder itself; the other downloaders use subfolders of it.
     */
    private static final String CAROUSEL_DIR = CachePaths.picsDir;
    /** 轮播图数据 */
    private CarouselFiguresResult carouselResult;

    /**
     * @see com.iflytek.aichang.downloader.PicDownloader#getDirectory()
     */
    @Override
    public final String getDirectory() {
        return CAROUSEL_DIR;
    }

    private static CarouselDownloader instance = null;

    /**
     * 爱唱轮播图下载器
     */
    private CarouselDownloader() {
        new File(CAROUSEL_DIR).mkdirs();
        String json = SettingsManager.getInstance().prefs.getString("CarouselFigures", "");
        // The result can be null, which both the log line below and resume allow for.
        carouselResult = JsonUtils.fromJson(json, CarouselFiguresResult.class,null);
        Logger.of(this).debug("overdue"
                + (carouselResult == null ? "null" : carouselResult.overdue+""));
    }

    /**
     * 图片下载器
     */
    public synchronized static CarouselDownloader getInstance() {
        // Synchronized so concurrent first calls still build a single instance.
        if (instance == null)
            instance = new CarouselDownloader();
        return instance;
    }

    /**
     * @see com.iflytek.aichang.downloader.AbstractPicDownloader#nextUrl()
     */
    @Override
    protected final String nextUrl() {
        // Reached only through message 1, which resume posts only with a non-null list and the
        // fetch posts only after setting one.
        for (PhotoInfoEntity entity : carouselResult.photoInfoEntities) {
            // Encoded here so the md5 matches the key startDownload derives from this same
            // returned URL.
            final String url = AppUtil.encodeMixed(entity.urlsource);
            final String md5key = CacheUtils.md5(url);
            if (!new File(CAROUSEL_DIR + md5key).exists()) {
                Logger.of(this).debug("download url:" + url);
                return url;
            }
        }
        return null;
    }

    /**
     * @see com.iflytek.aichang.downloader.AbstractPicDownloader#fetchRemote()
     */
    @Override
    protected final void fetchRemote() {
        JsonRequest<CarouselFiguresResult> request = new GetCarouselRequest(new DefaultResponseDelivery1<CarouselFiguresResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CarouselFiguresResult>>() {
            @Override
            public void onResponseError(VolleyError error) {
                handler.sendEmptyMessageDelayed(0, 60 * 1000);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<CarouselFiguresResult> response) {
                // An empty list is treated like an error: the saved list is kept and the fetch is
                // retried after 60 s.
                if (response.Result.photoInfoEntities.size() == 0) {
                    handler.sendEmptyMessageDelayed(0, 60 * 1000);
                } else {
                    carouselResult = response.Result;
                    Logger.of(this).debug("overdue" + carouselResult.overdue);
                    // Saved so that after a restart resume can skip the fetch until the list's
                    // overdue time passes.
                    SettingsManager.getInstance().prefs.putString("CarouselFigures", JsonUtils.toJson(carouselResult));
                    handler.sendEmptyMessageDelayed(1, 10 * 1000);
                }
            }

            @Override
            public void onResponseFailed(ResponseEntity<CarouselFiguresResult> response, boolean isFromCache) {
                handler.sendEmptyMessageDelayed(0, 60 * 1000);
            }

        }, false));
        request.setPriority(Request.Priority.LOW);
        RequestController.postRequest(request);
    }


    @Override
    public final void resume() {
        paused = false;

        if (RequestController.serverTime == null
                || RequestController.serverTime.getTime() / 1000 >= 0) {
            boolean overdue;
            // The list counts as current only when it exists, the server time is known and overdue
            // minus now in seconds is at least 0. For example, overdue 1000 and now 900 give 100,
            // so downloading starts; an unknown server time always refetches.
            if (carouselResult != null
                    && RequestController.serverTime != null && carouselResult.overdue
                    - RequestController.serverTime.getTime() / 1000 >= 0) {
                overdue = false;
            } else {
                overdue = true;
            }
            if (overdue) {
                // 数据过期，重新请求
                Logger.of(this).info("isOverdue");
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                // 数据已存在，直接开始下载
                Logger.of(this).info("notOverdue");
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }
}
