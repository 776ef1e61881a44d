/*
 * Static facade that stores an app key and forwards events, page timing, report policy, log
 * switches and user bind or logout calls to PqaManager or UserBindManager. Whichever init overload
 * runs first starts PqaManager once, with a hardware level, the fixed value 2 and an optional
 * filter key. Later init calls only replace the stored key. Every forwarding call whose callee
 * takes a key adds the current appKey, which is still empty if init has not run. Both fields are
 * static and shared across the process.
 */
package com.zalritix.tv.sdk.pqa;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.base.PqaManager;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.controller.UserBindManager;
import com.zalritix.tv.sdk.pqa.objects.BindUserInfo;

import java.util.HashMap;

public class MusicAgent {
    /**
     * Shared by all three init overloads. The first one to run clears it, and every later init
     * skips PqaManager.init.
     */
    private static boolean initPending = true;
    /**
     * Empty until init. Each init call overwrites it, whether or not PqaManager is re-initialised.
     */
    private static String appKey = "";

    public static void init(Context context, String key) {
        // Uses PqaConfig.lastErrorCode as the hardware level and passes no filter key.
        init(context, key, PqaConfig.lastErrorCode);
    }

    public static void init(Context context, String key, int hardwareLevel) {
        // The key is set before the guard. After init(ctx, "a", 1) and then init(ctx, "b", 3),
        // events carry "b", but PqaManager keeps the "a" and 1 it started with.
        appKey = key;
        if (initPending) {
            initPending = false;
            PqaManager.init(context, key, hardwareLevel, 2, null);
        }
    }

    public static void init(Context context, String key, int hardwareLevel, String filterKey) {
        appKey = key;
        if (initPending) {
            initPending = false;
            // This is the only path that delivers a filter key. It is used only when this is the
            // first init call.
            PqaManager.init(context, key, hardwareLevel, 2, filterKey);
        }
    }

    public static void onEvent(Context context, String eventId) {
        PqaManager.onEvent(appKey, context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        PqaManager.onEvent(appKey, context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, String label, HashMap hashMap) {
        PqaManager.onEvent(appKey, context, eventId, label, hashMap);
    }

    public static void onEvent(Context context, String eventId, HashMap hashMap) {
        PqaManager.onEvent(appKey, context, eventId, hashMap);
    }

    public static void onEventBegin(Context context, String eventId) {
        PqaManager.onEventBegin(appKey, context, eventId);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        PqaManager.onEventBegin(appKey, context, eventId, label);
    }

    public static void onEventEnd(Context context, String eventId) {
        PqaManager.onEventEnd(appKey, context, eventId);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        PqaManager.onEventEnd(appKey, context, eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label, HashMap hashMap) {
        PqaManager.onEventEnd(appKey, context, eventId, label, hashMap);
    }

    public static void onEventEnd(Context context, String eventId, HashMap hashMap) {
        PqaManager.onEventEnd(appKey, context, eventId, hashMap);
    }

    public static void onDestroy(Context context) {
        PqaManager.onDestroy(appKey, context);
    }

    public static void onPageStart(Context context, String page) {
        // The context is passed before appKey here, while onPageEnd passes appKey first, matching
        // each PqaManager overload.
        PqaManager.onPageStart(context, appKey, page);
    }

    public static void onPageEnd(Context context, String page) {
        PqaManager.onPageEnd(appKey, context, page);
    }

    public static void onPageStart(Context context, String page, String label) {
        PqaManager.onPageStart(context, appKey, page, label);
    }

    public static void onPageEndOutDuration(Context context, String page) {
        // Passes false as the extra onPageEnd argument. The two-argument onPageEnd uses the
        // overload without it.
        PqaManager.onPageEnd(appKey, context, page, false);
    }

    public static void openSDK() {
        PqaManager.openSDK();
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
        PqaManager.setDefaultReportPolicy(appKey, context, policy);
    }

    public static void printLog() {
        PqaManager.printLog();
    }

    public static void printLog(boolean on) {
        PqaManager.printLog(on);
    }

    public static void onBindUser(Context context, String userId, String phone, String name, int loginType, int success) {
        // Binds through PqaManager with appKey as the last argument. This class has no VIP
        // overload.
        PqaManager.onBindUser(context, userId, phone, name, loginType, success, appKey);
    }

    public static void onUnBindUser(Context context) {
        // Logout is reported through UserBindManager rather than PqaManager, using the stored key.
        UserBindManager.reportLogout(appKey, context);
    }

    public static BindUserInfo getBindUser(Context context) {
        // The lookup receives only the Context, not appKey.
        return UserBindManager.getBindUser(context);
    }
}
