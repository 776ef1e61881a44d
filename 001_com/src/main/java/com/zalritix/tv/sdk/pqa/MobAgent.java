/*
 * Static facade that stores an app key and forwards events, page timing, report policy, log
 * switches and user bind or logout calls to PqaManager or UserBindManager. Its single init form
 * starts PqaManager once, with PqaConfig.lastErrorCode as the hardware level, the fixed value 2
 * replaced here by 1, and no filter key. Every forwarding call whose callee takes a key adds the
 * key most recently given to init, or the empty default if init has not run. Both fields are
 * static and shared process-wide.
 */
package com.zalritix.tv.sdk.pqa;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.base.PqaManager;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.controller.UserBindManager;
import com.zalritix.tv.sdk.pqa.objects.BindUserInfo;

import java.util.HashMap;

public class MobAgent {
    /**
     * Cleared on the first init, so PqaManager.init runs at most once per class load.
     */
    private static boolean initPending = true;
    /**
     * Starts empty and is replaced by each init call, even when PqaManager is not re-initialised.
     */
    private static String appKey = "";

    public static void init(Context context, String key) {
        // The key is assigned before the guard. A second init(ctx, "b") after init(ctx, "a")
        // changes the key sent with later events, but not the one PqaManager was started with.
        appKey = key;
        if (initPending) {
            initPending = false;
            // The hardware level comes from PqaConfig.lastErrorCode and cannot be chosen by the
            // caller in this class.
            PqaManager.init(context, key, PqaConfig.lastErrorCode, 1, null);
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
        // The context is passed before appKey here, while onPageEnd passes appKey first, following
        // the PqaManager overloads' argument order.
        PqaManager.onPageStart(context, appKey, page);
    }

    public static void onPageEnd(Context context, String page) {
        PqaManager.onPageEnd(appKey, context, page);
    }

    public static void onPageStart(Context context, String page, String label) {
        PqaManager.onPageStart(context, appKey, page, label);
    }

    public static void onPageEndOutDuration(Context context, String page) {
        // Adds false as the last onPageEnd argument. The plain onPageEnd calls the overload
        // without it.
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
        // There is no VIP variant here, so binding always goes through PqaManager with appKey
        // last.
        PqaManager.onBindUser(context, userId, phone, name, loginType, success, appKey);
    }

    public static void onUnBindUser(Context context) {
        // Logout is routed to UserBindManager with the stored key, not through PqaManager.
        UserBindManager.reportLogout(appKey, context);
    }

    public static BindUserInfo getBindUser(Context context) {
        // Only the Context is passed to the lookup, not appKey.
        return UserBindManager.getBindUser(context);
    }
}
