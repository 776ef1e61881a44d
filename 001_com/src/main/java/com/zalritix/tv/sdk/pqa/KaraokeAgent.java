package com.zalritix.tv.sdk.pqa;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.base.PqaManager;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.controller.BindController;
import com.zalritix.tv.sdk.pqa.controller.UserBindManager;
import com.zalritix.tv.sdk.pqa.objects.BindUserInfo;

import java.util.HashMap;

/**
 * Static facade that tags each call with the key from the latest init. MusicAgent matches it;
 * MobAgent passes 1 to PqaManager.init where this passes 2.
 */
public class KaraokeAgent {
    /**
     * This flag belongs to this class alone, so only the first init of this class reaches
     * PqaManager.
     */
    private static boolean initPending = true;
    /**
     * Stays empty until init, so calls made before init carry an empty key.
     */
    private static String appKey = "";

    public static void init(Context context, String str) {
        init(context, str, PqaConfig.lastErrorCode);
    }

    public static void init(Context context, String str, int i) {
        // Set before the check: a later init with another key does not init PqaManager again, but
        // all later calls use the new key.
        appKey = str;
        if (initPending) {
            initPending = false;
            PqaManager.init(context, str, i, 2, null);
        }
    }

    public static void init(Context context, String str, int i, String str2) {
        appKey = str;
        if (initPending) {
            initPending = false;
            PqaManager.init(context, str, i, 2, str2);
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
     * PqaManager takes context before the key here, unlike the other calls.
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
        // Same target as onPageEnd, with an extra false flag.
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

    /**
     * Binds the user with its VIP state, which BindController sends as the user state.
     */
    public static void onBindUser(Context context, String str, String str2, String str3, int i, int i2, boolean vip) {
        BindController.PostBindUser(context, str, str2, str3, i, i2, appKey, vip);
    }

    /**
     * A VIP user stays marked VIP; false changes nothing.
     */
    public static void onGetVipInfo(boolean vip) {
        BindController.updateVip(vip);
    }

    public static void onUnBindUser(Context context) {
        // Logout goes straight to UserBindManager, not through PqaManager.
        UserBindManager.reportLogout(appKey, context);
    }

    /**
     * Takes no key: the bound user is looked up by context alone.
     */
    public static BindUserInfo getBindUser(Context context) {
        return UserBindManager.getBindUser(context);
    }
}
