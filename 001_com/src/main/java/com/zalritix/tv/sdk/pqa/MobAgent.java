package com.zalritix.tv.sdk.pqa;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.base.PqaManager;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.controller.UserBindManager;
import com.zalritix.tv.sdk.pqa.objects.BindUserInfo;

import java.util.HashMap;

/**
 * Static facade that tags each call with the key from the latest init. It matches KaraokeAgent
 * except for its single init overload.
 */
public class MobAgent {
    /**
     * This flag belongs to this class alone, so only the first init here reaches PqaManager.
     */
    private static boolean initPending = true;
    /**
     * Stays empty until init, so calls made before init carry an empty key.
     */
    private static String appKey = "";

    /**
     * Always passes PqaConfig.lastErrorCode, 1 and null; KaraokeAgent and MusicAgent pass 2.
     */
    public static void init(Context context, String str) {
        // Set before the check: a repeated init does not init PqaManager again, but later calls
        // use the new key.
        appKey = str;
        if (initPending) {
            initPending = false;
            PqaManager.init(context, str, PqaConfig.lastErrorCode, 1, null);
        }
    }

    public static void onEvent(Context context, String str) {
        PqaManager.onEvent(appKey, context, str);
    }

    public static void onEvent(Context context, String str, String str2) {
        PqaManager.onEvent(appKey, context, str, str2);
    }

    public static void onEvent(Context context, String str, String str2, HashMap hashMap) {
        PqaManager.onEvent(appKey, context, str, str2, hashMap);
    }

    public static void onEvent(Context context, String str, HashMap hashMap) {
        PqaManager.onEvent(appKey, context, str, hashMap);
    }

    public static void onEventBegin(Context context, String str) {
        PqaManager.onEventBegin(appKey, context, str);
    }

    public static void onEventBegin(Context context, String str, String str2) {
        PqaManager.onEventBegin(appKey, context, str, str2);
    }

    public static void onEventEnd(Context context, String str) {
        PqaManager.onEventEnd(appKey, context, str);
    }

    public static void onEventEnd(Context context, String str, String str2) {
        PqaManager.onEventEnd(appKey, context, str, str2);
    }

    public static void onEventEnd(Context context, String str, String str2, HashMap hashMap) {
        PqaManager.onEventEnd(appKey, context, str, str2, hashMap);
    }

    public static void onEventEnd(Context context, String str, HashMap hashMap) {
        PqaManager.onEventEnd(appKey, context, str, hashMap);
    }

    public static void onDestroy(Context context) {
        PqaManager.onDestroy(appKey, context);
    }

    /**
     * Context comes before the key in this PqaManager call.
     */
    public static void onPageStart(Context context, String str) {
        PqaManager.onPageStart(context, appKey, str);
    }

    public static void onPageEnd(Context context, String str) {
        PqaManager.onPageEnd(appKey, context, str);
    }

    public static void onPageStart(Context context, String str, String str2) {
        PqaManager.onPageStart(context, appKey, str, str2);
    }

    public static void onPageEndOutDuration(Context context, String str) {
        PqaManager.onPageEnd(appKey, context, str, false);
    }

    public static void openSDK() {
        PqaManager.openSDK();
    }

    public static void setDefaultReportPolicy(Context context, int i) {
        PqaManager.setDefaultReportPolicy(appKey, context, i);
    }

    public static void printLog() {
        PqaManager.printLog();
    }

    public static void printLog(boolean z) {
        PqaManager.printLog(z);
    }

    public static void onBindUser(Context context, String str, String str2, String str3, int i, int i2) {
        PqaManager.onBindUser(context, str, str2, str3, i, i2, appKey);
    }

    public static void onUnBindUser(Context context) {
        UserBindManager.reportLogout(appKey, context);
    }

    /**
     * Takes no key: the lookup uses context alone.
     */
    public static BindUserInfo getBindUser(Context context) {
        return UserBindManager.getBindUser(context);
    }
}
