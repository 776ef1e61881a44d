/*
 * Downloads the splash, main-background and ad images into CachePaths.splashDir as "<key>.png" and
 * reads them back. downloadImage starts the download on the shared client with a DownloadCallback.
 * Only when the download succeeds is the URL saved in SettingsManager under the same key, and an
 * EventBus event then announces the ad or background. The static readers take a non-empty saved
 * value as the sign that the file is in place. Failed downloads are retried through the single
 * instance, whose per-key counters are shared by every download of that key.
 */
package com.iflytek.aichang.tv.controller;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.aichang.tv.app.events.ADDownloadEvent;
import com.iflytek.aichang.tv.app.events.MainBackgroundDownloadEvent;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.utils.common.StringUtils2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

public final class AdResourceManager {

    /**
     * Failure retries so far for each key. Each key allows 5 retries, so at most 6 attempts for
     * that key over the life of the instance, since nothing here resets the counters.
     */
    int splashRetries;
    int backgroundRetries;
    int adRetries;

    private AdResourceManager() {
    }

    /**
     * Returns null when no ad URL is saved or when the cached file cannot be decoded. The path is
     * the one downloadImage writes for the key "AD_Url".
     */
    public static Drawable getAdDrawable() {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getValue("AD_Url"))) {
            try {
                drawable = Drawable.createFromPath(CachePaths.splashDir + "AD_Url" + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    public static boolean shouldShowBackground() {
        // With no background URL saved, the background is shown. With both force times absent
        // (-1), the window test -1 < now && now < -1 is false, so the result is also true. The
        // stored times are in seconds, matching now.
        if (TextUtils.isEmpty(SettingsManager.getInstance().getValue("backgroundUrl"))) return true;
        SettingsManager settings = SettingsManager.getInstance();
        long now = System.currentTimeMillis() / 1000L;
        // 处于强制跳转背景的时间段内时返回 false
        return !(settings.prefs.getLong("JUMP_BACKGROUND_IN_FORCE", -1L) < now
                && now < settings.prefs.getLong("JUMP_BACKGROUND_OVER_FORCE", -1L));
    }

    /**
     * 清除广告图片地址
     */
    public static void clearAdUrl() {
        // Emptying the value makes getAdDrawable return null, though the image file itself is not
        // deleted.
        SettingsManager.getInstance().putString2("AD_Url", "");
    }

    /**
     * An inner class bound to the enclosing instance, so its retries count against that instance's
     * counters and call its downloadImage.
     */
    private final class DownloadCallback<T> extends RequestCallBack<File> {

        private String key;
        private String url;

        public DownloadCallback(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public final void onSuccess(ResponseInfo<File> response) {
            // Saving the URL only after the file has arrived keeps the settings value from
            // pointing at a file that is not there yet.
            SettingsManager.getInstance().putString2(key, url);
            if (key.equals("AD_Url")) {
                EventBus.getDefault().post(new ADDownloadEvent(true));
            } else if (key.equals("backgroundUrl")) {
                EventBus.getDefault().post(new MainBackgroundDownloadEvent());
            }
        }

        @Override
        public final void onFailure(HttpException error, String msg) {
            // Splash failures are retried silently and post no event when retries run out. Only
            // the ad key reports final failure, with ADDownloadEvent(false). Failures for any
            // other key are dropped.
            if (key.equals("splashUrl") && splashRetries < 5) {
                splashRetries++;
                downloadImage(url, key);
            } else if (key.equals("backgroundUrl") && backgroundRetries < 5) {
                backgroundRetries++;
                downloadImage(url, key);
            } else if (key.equals("AD_Url")) {
                if (adRetries < 5) {
                    adRetries++;
                    downloadImage(url, key);
                } else {
                    EventBus.getDefault().post(new ADDownloadEvent(false));
                }
            }
        }
    }

    public final void downloadImage(String url, String key) {
        // Any old file is deleted first, and the new download writes to the same path the static
        // readers load from.
        String path = CachePaths.splashDir + key + ".png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        DownloadCallback callback = new DownloadCallback(key, url);
        ClientHolder.getClient().download(StringUtils2.formatUrl(url), path, callback);
    }

    public static final class InstanceHolder {
        private static final AdResourceManager instance = new AdResourceManager();

        public static AdResourceManager getInstance() {
            return instance;
        }

    }
}
