/*
 * Stand-in for the hub of the "pqa" usage-analytics SDK (com.zalritix.tv.sdk.pqa.base.PqaManager), which
 * is not in the repository. The analytics server cannot be had, so nothing is collected or sent: the
 * calls are accepted, and logged when printLog is on. A session id is still made on request. The SDK
 * pieces that are in the repository keep their own PqaConfig.shutdown switch.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Every public method except the printLog switches and generateSessionId passes a short message to
 * log, which prints only after printLog() or printLog(true) has set the static flag. The flag
 * starts false, so by default nothing is printed, and app keys and contexts are ignored.
 */
public final class PqaManager {
    private static final String TAG = "PqaManager";

    /** Main-thread handler the SDK's tasks post to. */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /** "" until the SDK was started once. */
    public static String initState = "";
    public static String sessionId = "";
    private static boolean logging;

    private PqaManager() {
    }

    public static void init(Context context, String appKey, int lastErrorCode, int sourceType, String filterKey) {
        log("init " + appKey);
    }

    public static void init(String appKey, Context context) {
        log("init " + appKey);
    }

    public static void onEvent(String appKey, Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(String appKey, Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(String appKey, Context context, String eventId, String label, HashMap params) {
        log("event " + eventId + " " + label + " " + params);
    }

    public static void onEvent(String appKey, Context context, String eventId, HashMap params) {
        log("event " + eventId + " " + params);
    }

    public static void onEventBegin(String appKey, Context context, String eventId) {
        log("event begin " + eventId);
    }

    public static void onEventBegin(String appKey, Context context, String eventId, String label) {
        log("event begin " + eventId + " " + label);
    }

    public static void onEventEnd(String appKey, Context context, String eventId) {
        log("event end " + eventId);
    }

    public static void onEventEnd(String appKey, Context context, String eventId, String label) {
        log("event end " + eventId + " " + label);
    }

    public static void onEventEnd(String appKey, Context context, String eventId, String label, HashMap params) {
        log("event end " + eventId + " " + label + " " + params);
    }

    public static void onEventEnd(String appKey, Context context, String eventId, HashMap params) {
        log("event end " + eventId + " " + params);
    }

    public static void onPageStart(Context context, String appKey, String page) {
        log("page start " + page);
    }

    public static void onPageStart(Context context, String appKey, String page, String label) {
        log("page start " + page + " " + label);
    }

    public static void onPageEnd(String appKey, Context context, String page) {
        log("page end " + page);
    }

    /**
     * The foreground flag is ignored, so this logs the same line as the three-argument overload.
     */
    public static void onPageEnd(String appKey, Context context, String page, boolean foreground) {
        log("page end " + page);
    }

    /** Binds the signed-in user to the reports; nothing is kept, as nothing is reported. */
    public static void onBindUser(Context context, String userId, String phone, String name, int loginType,
                                  int success, String appKey) {
        log("bind user " + userId + " type " + loginType + " success " + success);
    }

    public static void onDestroy(String appKey, Context context) {
        log("destroy");
    }

    public static void openSDK() {
        log("open");
    }

    public static void setDefaultReportPolicy(String appKey, Context context, int policy) {
        log("report policy " + policy);
    }

    public static void printLog() {
        logging = true;
    }

    public static void printLog(boolean on) {
        logging = on;
    }

    public static void reportEvent(String recId, Context context, String eventId, HashMap params) {
        log("sys event " + eventId + " " + params);
    }

    public static void reportEvent(String eventId, Context context, String appKey, String label, int count,
                                   long startMillis, long endMillis, long duration, HashMap params,
                                   boolean foreground) {
        log("event " + eventId + " x" + count + " " + duration + " ms");
    }

    public static void reportEvent(String eventId, Context context, String appKey, String label, int count,
                                   HashMap params, boolean foreground) {
        log("event " + eventId + " x" + count + " " + params);
    }

    public static void createSession(String eventId, Context context, String appKey, Long startMillis,
                                     Long endMillis, boolean foreground) {
        log("session " + eventId);
    }

    public static void report(String key, Context context) {
        log("report " + key);
    }

    public static void upload(boolean newUser, String userId, Context context, int lastErrorCode) {
        log("upload " + userId);
    }

    /**
     * All three arguments are ignored and sessionId is not set: each call gives a new random UUID
     * with its four hyphens removed, 32 hex characters.
     */
    public static String generateSessionId(boolean newSession, String userId, Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void prepare(String userId, Context context) {
        log("prepare " + userId);
    }

    public static void startReporting(boolean newSession, String userId, Context context) {
        log("reporting not started: no analytics server");
    }

    private static void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
