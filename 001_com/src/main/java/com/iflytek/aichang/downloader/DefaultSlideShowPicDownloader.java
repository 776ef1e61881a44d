package com.iflytek.aichang.downloader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.response.CarouselFiguresResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCarouselRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.Util;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.log.Logger;

import java.io.File;

/**
 * Lazy singleton that downloads the carousel pictures straight into SLIDE_SHOW_PICS_PATH. It
 * begins from the carousel list cached in CommonConfig. start checks that list against the server
 * time and either asks for a fresh list or goes straight to downloading. A fresh non-empty list
 * replaces the cached one, is saved back to CommonConfig, and downloads begin 10 s later. An empty
 * list, a failed response or an error asks again after 60 s. getNextUrl returns the first listed
 * picture that is not yet on disk.
 */
public class DefaultSlideShowPicDownloader extends BaseSlideShowDownloader {

    private static final String DOWNLOAD_PATH = Files.SLIDE_SHOW_PICS_PATH;
    /**
     * Null when nothing is cached; isOverdue treats that as overdue, so start requests a list.
     */
    private CarouselFiguresResult mCarouselFigures;
    private static DefaultSlideShowPicDownloader sInstance = null;

    private DefaultSlideShowPicDownloader() {
        // Makes sure the target folder exists before any download or trim.
        new File(DOWNLOAD_PATH).mkdirs();
        mCarouselFigures = CommonConfig.globalInstance().getCarouselFigures();
        Logger.getLogger(this).d("overdue" + (mCarouselFigures == null ? "null" : mCarouselFigures.overdue));
    }

    /**
     * Synchronized so every caller shares one instance, one handler and one listener list.
     */
    public static synchronized DefaultSlideShowPicDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultSlideShowPicDownloader();
        }
        return sInstance;
    }

    @Override
    protected String getNextUrl() {
        String key;
        // List order is download order. Each URL is encoded before hashing, the same string
        // downloadPics hashes, so the existence check matches the stored name.
        for (PhotoInfoEntity photoInfoEntity : mCarouselFigures.photoInfoEntities) {
            String url = photoInfoEntity.urlsource;
            url = Util.encodeURL(url);
            key = DiskCacheUtil.hashKeyForDisk(url);
            File file = new File(getPicsPath() + key);
            if (file.exists()) {
                continue;
            }
            Logger.getLogger(this).d("download url:" + url);
            return url;
        }
        return null;
    }

    @Override
    public String getPicsPath() {
        return DOWNLOAD_PATH;
    }

    @Override
    protected void requestPics() {
        JsonRequest<CarouselFiguresResult> resourcesRequest = new GetCarouselRequest(new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CarouselFiguresResult>>() {

                    @Override
                    public void onResponseSuccess(
                            ResponseEntity<CarouselFiguresResult> request) {
                        // An empty list keeps the old cached list and asks again in 60 s.
                        if (request.Result.photoInfoEntities.size() == 0) {
                            handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES,
                                    60 * 1000);
                        } else {
                            mCarouselFigures = request.Result;
                            Logger.getLogger(this).d("overdue" + mCarouselFigures.overdue);
                            // Saved so a later instance can reuse the list without a request while
                            // it is not overdue.
                            CommonConfig.globalInstance().saveCarouselFigures(mCarouselFigures);
                            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PICTURE, 10000);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<CarouselFiguresResult> request, boolean hasToasted) {
                        handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES,
                                60 * 1000);
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES,
                                60 * 1000);
                    }
                }, false));
        resourcesRequest.setPriority(Request.Priority.LOW);
        RequestController.postRequest(resourcesRequest);
    }

    @Override
    public void start() {
        isCancelled = false;
        // Starts when the server time is unknown or its value in seconds is not negative.
        if (RequestController.serverTime == null || RequestController.serverTime.getTime() / 1000 >= 0) {
            startDownload();
        }
    }

    /**
     * Overdue when there is no cached list, no server time, or the overdue seconds are below the
     * server's seconds. For example, overdue 1000 and a server time of 1500 s give -500, which is
     * overdue.
     */
    private boolean isOverdue() {
        return mCarouselFigures == null ||
                RequestController.serverTime == null ||
                (mCarouselFigures.overdue - RequestController.serverTime.getTime() / 1000) < 0;
    }

    private void startDownload() {
        if (isOverdue()) {
            Logger.getLogger(this).i("isOverdue");
            // Removing pending messages first stops repeated start calls from queuing duplicate
            // steps.
            handler.removeMessages(MSG_REQUEST_PICTURES);
            handler.sendEmptyMessage(MSG_REQUEST_PICTURES);
        } else {
            Logger.getLogger(this).i("notOverdue");
            handler.removeMessages(MSG_DOWNLOAD_PICTURE);
            handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
        }
    }
}
