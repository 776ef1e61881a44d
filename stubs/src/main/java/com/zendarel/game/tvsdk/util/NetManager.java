/*
 * Stand-in for the game-hall SDK's network part (com.zendarel.game.tvsdk.util.NetManager), which is not
 * in the repository. The game-hall service cannot be reached from here: every query fails at once
 * through its callback (so nothing is downloaded or installed), and logs are not sent.
 */
package com.zendarel.game.tvsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class NetManager {
    private static final String TAG = "NetManager";

    public static int installMode;
    public static String CHANNEL = "";
    public static String VersionName = "";
    public static Context mContext;
    private static int environment;

    private NetManager() {
    }

    public static void setUrlCookieRebuild(int env, Context context) {
        environment = env;
        mContext = context;
    }

    public static void queryUploadUrl(String channelCode, Callback callback) {
        fail(callback, "game-hall service not available");
    }

    public static void requestData(String json, Callback callback) {
        fail(callback, "game-hall log service not available");
    }

    public static void login(String token) {
        Log.d(TAG, "login not sent: no game-hall service");
    }

    public static void uploadLog() {
        Log.d(TAG, "log not sent: no game-hall service");
    }

    public static void uploadErrorLog(String message) {
        Log.d(TAG, "error log not sent: " + message);
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getCLIENT_VERSION() {
        return VersionName;
    }

    public static String getDEVICE_ID() {
        return mContext == null ? "" : String.valueOf(Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    public static String getUA() {
        return Build.MODEL;
    }

    /** First hardware address among the network interfaces, "" when there is none. */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        if (text.length() > 0) {
                            text.append(':');
                        }
                        text.append(String.format("%02x", b & 0xff));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "no network interfaces: " + e);
        }
        return "";
    }

    /** Answers the callback's failure with no request made (the call is never executed). */
    private static void fail(Callback callback, String message) {
        if (callback == null) {
            return;
        }
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://localhost/").build());
        callback.onFailure(call, new IOException(message + " (environment " + environment + ")"));
    }
}
