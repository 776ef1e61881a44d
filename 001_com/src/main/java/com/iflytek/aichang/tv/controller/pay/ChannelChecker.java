/*
 * Tells which build channel the app runs under by comparing the channel value from the app's
 * manifest meta-data with fixed codes, ignoring case. The first check that finds the value empty
 * loads it, and the singleton keeps it after that.
 */
package com.iflytek.aichang.tv.controller.pay;

import android.text.TextUtils;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.DeviceUtils;

public class ChannelChecker {
    private static volatile ChannelChecker instance;

    public static ChannelChecker getInstance() {
        if (instance == null) {
            synchronized (ChannelChecker.class) {
                if (instance == null) {
                    instance = new ChannelChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Stays empty until a check calls loadChannel; if the load gives an empty value, the next
     * check reads the meta-data again.
     */
    private String channel;

    private void loadChannel() {
        channel = DeviceUtils.getMetaDataString(MainApplication.getAppContext(), "UMENG_CHANNEL");
    }

    public final boolean isMainChannel() {
        if (TextUtils.isEmpty(channel)) {
            loadChannel();
        }
        return channel.equalsIgnoreCase("014B00H");
    }

    /**
     * The set includes the main code, so whenever isMainChannel returns true this returns true as
     * well; "014b00h" matches both because case is ignored.
     */
    public final boolean isSpecialChannel() {
        if (TextUtils.isEmpty(channel)) {
            loadChannel();
        }
        return channel.equalsIgnoreCase("014B00H") ||
                channel.equalsIgnoreCase("014B050") ||
                channel.equalsIgnoreCase("014B052");
    }

    public final boolean isBrandedChannel() {
        if (TextUtils.isEmpty(channel)) {
            loadChannel();
        }
        return channel.equalsIgnoreCase("014BG00");
    }

    public final boolean isAlternateChannel() {
        if (TextUtils.isEmpty(channel)) {
            loadChannel();
        }
        // Returns false without comparing when the channel is still empty after loading.
        return !TextUtils.isEmpty(channel) && (channel.equalsIgnoreCase("014B024")
                || channel.equalsIgnoreCase("014B253") || channel.equalsIgnoreCase("014B252"));
    }

}
