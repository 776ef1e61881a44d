/*
 * Downloads splash-screen pictures and an optional audio file. requestPics fetches the guide
 * config. A non-empty picture list is added to picsUrl, and its uuid, end time, audio URL, hold
 * seconds and interval are saved in CommonConfig. The whole result is also stored through
 * GuideConfigPicManager, then the audio download starts and the picture loop begins. Pictures go
 * under SPLASH_PICS_PATH/<uuid>/, because getPicsPath reads the saved uuid. Unlike the carousel
 * downloader, neither a failure nor an empty list schedules a retry.
 */
package com.iflytek.aichang.downloader;

import android.util.Log;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetGuideConfigResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetGuideConfigRequest;
import com.iflytek.aichang.tv.storage.GuideConfigPicManager;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.cache.DiskCacheUtil;
import com.iflytek.utils.common.UrlEncode;
import com.iflytek.utils.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuideShowPicDownloader extends BaseSlideShowDownloader {

    /**
     * start asks for the config only while this list is empty.
     */
    private List<String> picsUrl = new ArrayList<>();
    private static final String DOWNLOAD_PATH = Files.SPLASH_PICS_PATH;
    private GuideConfigPicManager guideConfigPicManager;

    public GuideShowPicDownloader() {
        guideConfigPicManager = GuideConfigPicManager.getInstance();
    }

    @Override
    void requestPics() {
        new GetGuideConfigRequest(
                new DefaultResponseDelivery1<>(
                        new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetGuideConfigResult>>() {

                            @Override
                            public void onResponseSuccess(ResponseEntity<GetGuideConfigResult> request) {
                                if (!request.Result.pic.isEmpty()) {
                                    picsUrl.addAll(request.Result.pic);
                                    Log.d("TAG", "uuid:" + request.Result.uuid);
                                    // The uuid is saved before downloads start, so getPicsPath
                                    // already points to the new folder.
                                    CommonConfig.globalInstance().saveSplashChildFile(request.Result.uuid);
                                    CommonConfig.globalInstance().saveSplashEndTime(request.Result.endTime);
                                    CommonConfig.globalInstance().saveSplashAudioUrl(request.Result.audio);
                                    CommonConfig.globalInstance().saveSplashHoldTime(request.Result.seconds);
                                    CommonConfig.globalInstance().saveSplashInterValTime(request.Result.interval);
                                    guideConfigPicManager.save(request.Result);
                                    if (StringUtil.isNotBlank(request.Result.audio)) {
                                        downloadAudio(request.Result.audio);
                                    }
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
                                }
                            }

                            @Override
                            public void onResponseFailed(ResponseEntity<GetGuideConfigResult> request, boolean hasToasted) {
                                // A 404 saves an end time of 0.
                                if (request.Status == 404) {
                                    CommonConfig.globalInstance().saveSplashEndTime(0L);
                                }
                            }

                            // Nothing is scheduled, so the loop stays idle until start is called
                            // again.
                            @Override
                            public void onResponseError(VolleyError error) {

                            }
                        }, false)).postRequest();
    }

    @Override
    String getNextUrl() {
        String key;
        // URLs are hashed as received, the same string downloadPics hashes, so a picture already
        // on disk is skipped even if the list holds it twice.
        for (String url : picsUrl) {
            key = DiskCacheUtil.hashKeyForDisk(url);
            File file = new File(getPicsPath() + key);
            if (file.exists()) {
                continue;
            }
            return url;
        }
        return null;
    }

    @Override
    public void start() {
        isCancelled = false;
        // With no URLs yet the config is requested; otherwise downloading resumes.
        if (picsUrl.isEmpty()) {
            handler.removeMessages(MSG_REQUEST_PICTURES);
            handler.sendEmptyMessage(MSG_REQUEST_PICTURES);
        } else {
            handler.removeMessages(MSG_DOWNLOAD_PICTURE);
            handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
        }
    }

    @Override
    public String getPicsPath() {
        return DOWNLOAD_PATH + CommonConfig.globalInstance().getSplashChildFile() + File.separator;
    }

    /**
     * The audio is saved to a fixed "audio" file in the splash root, outside the per-uuid picture
     * folder, so trimPics never removes it. The old file is deleted first, and no callback is
     * passed.
     */
    private void downloadAudio(String url) {
        String path = Files.SPLASH_PICS_PATH + "audio";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileHttpManager.getInstance().download(UrlEncode.encodeUTF8(url), path, null);
    }
}
