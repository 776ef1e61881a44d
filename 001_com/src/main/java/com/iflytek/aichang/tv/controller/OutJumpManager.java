/*
 * Fetches external-jump splash data for an activity id, turns its recommendations into PageWidget
 * entries for a listener, and keeps a decoded splash bitmap. requestSplash keeps one request in
 * flight. Its success handler reports the widgets, decodes any cached image and downloads a fresh
 * copy, and SplashImageCallback feeds that download back into loadSplashBitmap. splashImage,
 * imageGeneration and imageTask are shared between the calling thread and background decode tasks,
 * and the generation counter decides which decode may store its bitmap. The static openers show
 * the OutJumpSplashActivity splash on the current activity.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainActivity_;
import com.iflytek.aichang.tv.app.OutJumpSplashActivity;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.OutJumpRecommend;
import com.iflytek.aichang.tv.http.entity.response.OutJumpSplashInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.OutJumpSplashRequest;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.utils.common.BackgroundTasks;
import com.iflytek.utils.common.StringUtils2;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * 外部跳转：请求闪屏数据并打开对应页面
 */
public class OutJumpManager {
    /**
     * OutJump 数据回调
     */
    public interface OutJumpCallback {
        /**
         * 数据获取成功
         */
        void onOutJumpReady(PageWidget newSong, PageWidget vip);
    }

    /**
     * Receives onOutJumpReady from requestSplash; reset sets it to null, so later responses notify
     * no one.
     */
    public OutJumpCallback listener;

    /**
     * Holds the in-flight splash request; a new requestSplash or a reset cancels it.
     */
    private JsonRequest request;


    /**
     * Wraps a MainActivity_ intent in the "intent" extra for the splash; nothing happens when no
     * activity is current.
     */
    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity_.class);
        Intent dataIntent = new Intent();
        dataIntent.putExtra("intent", intent);
        if (BaseActivity.currentActivity != null) {
            OutJumpSplashActivity.showSplash(BaseActivity.currentActivity.getSupportFragmentManager(), dataIntent);
        }

    }

    public static void jumpToVip() {
        // Refused with a toast until LoginManager reports it is initialized.
        if (!LoginManager.getInstance().initialized) {
            ToastUtils.logAndShow("正在初始化中，请稍后");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", "jumpToVip");
        if (BaseActivity.currentActivity != null) {
            OutJumpSplashActivity.showSplash(BaseActivity.currentActivity.getSupportFragmentManager(), intent);
        }

    }

    public static void openPage(Context context, PageWidget pageWidget) {
        // The widget travels as JSON in the "data" extra, so it must be serializable by Gson.
        String jData = new Gson().toJson(pageWidget);
        Intent intent = new Intent(context, OutJumpSplashActivity.class);
        intent.putExtra("data", jData);
        if (BaseActivity.currentActivity != null) {
            OutJumpSplashActivity.showSplash(BaseActivity.currentActivity.getSupportFragmentManager(), intent);
        }
    }

    private OutJumpManager() {
    }

    private static volatile OutJumpManager instance;

    public static OutJumpManager getInstance() {
        if (instance == null) {
            synchronized (OutJumpManager.class) {
                if (instance == null) {
                    instance = new OutJumpManager();
                }
            }
        }

        return instance;
    }

    /**
     * 取消pendding任务
     */
    private void cancelPending() {
        // Bumping the generation under the lock makes any decode already running discard its
        // bitmap, even if cancel cannot stop it.
        synchronized (this) {
            imageGeneration++;
            splashImage = null;
        }
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }

    /**
     * 请求跳转数据
     */
    public final void requestSplash(int activityID) {
        cancelPending();

        if (request != null) {
            request.cancelRequest();
        }

        request = new OutJumpSplashRequest(activityID, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public final void onResponseSuccess(Object response) {
                ResponseEntity<OutJumpSplashInfo> responseEntity = (ResponseEntity) response;

                if (responseEntity == null || responseEntity.Result == null) {
                    return;
                }

                if (responseEntity.Result.content != null) {
                    PageWidget newSong = null;
                    PageWidget vip = null;

                    // Position 1 becomes the new-song widget and position 2 the VIP widget; other
                    // positions are ignored. A later entry with the same position replaces an
                    // earlier one, and the listener is called even when both widgets stay null.
                    for (OutJumpRecommend outJumpRecommend : responseEntity.Result.content) {
                        if (outJumpRecommend.position == 1) {
                            newSong = PageWidget.from(outJumpRecommend);

                            if (newSong != null) {
                                newSong.setOutJump(true);
                            }
                        } else if (outJumpRecommend.position == 2) {
                            vip = PageWidget.from(outJumpRecommend);

                            if (vip != null) {
                                vip.setOutJump(true);
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onOutJumpReady(newSong, vip);
                    }
                }

                String firstUrl = responseEntity.Result.img;

                if (!TextUtils.isEmpty(firstUrl)) {
                    // The cache file name comes from the URL's hashCode, so the same URL always
                    // maps to the same file.
                    String firstImg = CachePaths.splashDir + firstUrl.hashCode() + ".jpg";

                    File splashFile = new File(firstImg);

                    // A cached copy is decoded at once, and the download still runs to refresh it.
                    // When the download completes it decodes again and supersedes this decode.
                    if (splashFile.exists()) {
                        loadSplashBitmap(splashFile);
                    }
                    ClientHolder.getClient().download(StringUtils2.encodeUrl(firstUrl), firstImg, new SplashImageCallback(OutJumpManager.this));
                }
            }

            // Errors and failures are ignored: the listener is not called, and splashImage stays
            // null because cancelPending cleared it.
            @Override
            public final void onResponseError(VolleyError error) {
            }

            @Override
            public final void onResponseFailed(Object response, boolean isCache) {
            }
        }));
        request.postRequest();
    }

    /**
     * 重置至最初状态
     */
    public final void reset() {
        cancelPending();
        listener = null;

        if (request != null) {
            request.cancelRequest();
        }
    }

    /**
     * 图片解码任务
     */
    private Future imageTask;

    /**
     * Incremented whenever earlier decode results must no longer be stored.
     */
    private int imageGeneration;

    public Bitmap splashImage;

    /**
     * 加载背景图片
     */
    void loadSplashBitmap(final File imageFile) {
        // Cancelling with interrupt may not stop BitmapFactory.decodeFile, so the generation check
        // below is what keeps a stale decode from storing its result.
        if (imageTask != null) {
            imageTask.cancel(true);
        }

        final int generation;
        synchronized (this) {
            // Each call takes a new generation. For example, a cached-file decode gets 5 and the
            // download's decode gets 6; if the first one finishes last, it sees 6 and drops its
            // bitmap.
            generation = ++imageGeneration;
        }
        imageTask = BackgroundTasks.submit(new Runnable() {
            @Override
            public final void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                synchronized (OutJumpManager.this) {
                    if (generation == imageGeneration) {
                        splashImage = bitmap;
                    }
                }
            }
        });
    }
}
