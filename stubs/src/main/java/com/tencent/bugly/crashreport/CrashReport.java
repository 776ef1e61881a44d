/*
 * Stand-in for the Bugly crash-report SDK (not served; crash reports cannot be sent here). It keeps
 * the settings it is given and logs them; nothing is uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private static final String TAG = "CrashReport";

    private static volatile String appId;
    private static volatile String userId;
    private static volatile UserStrategy strategy;

    private CrashReport() {
    }

    /**
     * This only stores the id and strategy and logs them, whereas Bugly's initCrashReport installs
     * a crash handler and uploads its reports, so here no crash is caught or sent.
     */
    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        Log.i(TAG, "init appId=" + id + " debug=" + debug
                + (userStrategy == null ? "" : " channel=" + userStrategy.getAppChannel()
                + " device=" + userStrategy.getDeviceID() + " delay=" + userStrategy.getAppReportDelay()));
    }

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "userId=" + id);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getUserId() {
        return userId;
    }

    public static UserStrategy getStrategy() {
        return strategy;
    }

    public static class UserStrategy {
        private String appChannel;
        private String deviceID;
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public UserStrategy setDeviceID(String id) {
            deviceID = id;
            return this;
        }

        public UserStrategy setAppReportDelay(long delayMillis) {
            appReportDelay = delayMillis;
            return this;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public long getAppReportDelay() {
            return appReportDelay;
        }
    }
}
