/*
 * Exposes typed getters and setters over the SharedPreferences file "uerr_info" through a lazily
 * created singleton and its PrefsHelper. Each getter supplies its own default for an absent key.
 * Every write goes through commit, so it is synchronous and returns whether it was stored,
 * although the public setters discard that result. The two static helpers read the Mob channel id
 * from the application's manifest meta-data rather than from preferences.
 */
package com.iflytek.aichang.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.aliott.agileplugin.redirect.PackageManager;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.config.ConfigStore;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.string.StringUtils;

public final class SettingsManager {
    private static SettingsManager instance;

    public ConfigStore configStore = new ConfigStore();

    /**
     * Created on the first call and reused afterwards; there is no locking around the check.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SettingsManager() {
    }

    /**
     * Built during field initialization, so the first getInstance call needs MainApplication's
     * context to exist.
     */
    public PrefsHelper prefs = new PrefsHelper(MainApplication.getContext());

    public final class PrefsHelper {
        public SharedPreferences preferences;

        public PrefsHelper(Context context) {
            // MODE_PRIVATE keeps the file readable only by this app.
            preferences = context.getSharedPreferences("uerr_info", Context.MODE_PRIVATE);
        }

        public final boolean putString(String key, String value) {
            return preferences.edit().putString(key, value).commit();
        }

        public final boolean putBoolean(String key, boolean value) {
            return preferences.edit().putBoolean(key, value).commit();
        }

        public final boolean putInt(String key, int value) {
            return preferences.edit().putInt(key, value).commit();
        }

        public final boolean putLong(String key, long value) {
            return preferences.edit().putLong(key, value).commit();
        }

        public final String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public final int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        /**
         * The result is boxed; callers such as isMute unbox it to a primitive.
         */
        public final Boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public final long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }
    }

    public final void putString2(String key, String value) {
        prefs.putString(key, value);
    }

    public final String getValue(String key) {
        // A missing key yields "" rather than null.
        return prefs.getString(key, "");
    }

    public final void setLoginAlertTimes(int times) {
        prefs.putInt("login_activity_alert_times", times);
    }

    public final String getMp3TopId() {
        return prefs.getString("mp3_top_id", "");
    }

    public final String getHqTopId() {
        return prefs.getString("hq_top_id", "");
    }

    public final String getMiguConcertImage() {
        return prefs.getString("migu_concert_image", "");
    }

    public final int getConcertTime() {
        return prefs.getInt("concert_time", 3);
    }

    public final void setLoginTipPhoto(String url) {
        prefs.putString("login_tip_photo", url);
    }

    public final String getLoginTipPhoto() {
        return prefs.getString("login_tip_photo", "");
    }

    //获取Mob渠道ID, 读取失败时返回默认渠道
    public static String getMobChannelId() {
        String appChannelId;
        try {
            Context context = MainApplication.getContext();
            // 128: 读取 meta-data
            ApplicationInfo appInfo = PackageManager.getApplicationInfo(context.getPackageManager(), context.getPackageName(), 128);
            // Any exception, such as a null metaData bundle, falls back to "A001". A bundle
            // without "mob_chan_id" also returns the fallback.
            appChannelId = appInfo.metaData.getString("mob_chan_id", "A001");
        } catch (Exception e) {
            Logger.common().error(e);
            appChannelId = "A001";
        }
        return appChannelId;
    }

    public static boolean isSpecialChannel() {
        // A failed manifest read falls back to "A001", so in that case this returns false.
        return getMobChannelId().equals("014BD12");
    }

    public final String getBaseUrl() {
        String baseUrl = prefs.getString("base_url", "");
        // An empty or missing stored value falls back to the built-in default address.
        if (!StringUtils.isNotEmpty(baseUrl)) {
            return "http://api.service.example";
        } else {
            return baseUrl;
        }
    }

    public final void setBaseUrl(String baseUrl) {
        // Empty values are ignored, so this setter cannot clear a stored base URL.
        if (StringUtils.isNotEmpty(baseUrl)) {
            prefs.putString("base_url", baseUrl);
        }
    }

    public final long getJumpOverdue() {
        // The default of -1 marks a value that has never been set.
        return prefs.getLong("JUMP_OVERDUE", -1);
    }

    public final void setJumpOverdue(long time) {
        prefs.putLong("JUMP_OVERDUE", time);
    }

    public final void setVolLevel(int volLevel) {
        prefs.putInt("vol_level", volLevel);
    }

    public final int getVolLevel() {
        return prefs.getInt("vol_level", 10);
    }

    public final void setMicVolLevel(int volLevel) {
        prefs.putInt("mic_vol_level", volLevel);
    }

    public final int getMicVolLevel() {
        return prefs.getInt("mic_vol_level", 10);
    }

    public final void setPlayOriginal(boolean isPlayOriginal) {
        prefs.putBoolean("is_play_original", isPlayOriginal);
    }

    public final void setRandomListen(boolean isRandomListen) {
        prefs.putBoolean("is_random_listen", isRandomListen);
    }

    public final void setMute(boolean isMute) {
        prefs.putBoolean("ismute", isMute);
    }

    public final boolean isMute() {
        return prefs.getBoolean("ismute", false);
    }

    public final void setScore(boolean isScore) {
        prefs.putBoolean("isscore", isScore);
    }

    public final boolean isMikeOnSale() {
        return prefs.getBoolean("mike_is_sale", false);
    }

    public final String getSplashChildFile() {
        return prefs.getString("splash_child_file", "");
    }

    public final void setMkfRemindTimes(int times) {
        prefs.putInt("mkf_remind_times", times);
    }

    public final int getMkfRemindTimes() {
        return prefs.getInt("mkf_remind_times", 1);
    }

    public final String getServerVersion() {
        return prefs.getString("server_version", "");
    }

    public final String getMobileUrl() {
        return prefs.getString("mobile_url", "");
    }

    public final void setShowConnect(boolean isShowConnect) {
        prefs.putBoolean("show_connect", isShowConnect);
    }

    public final boolean isSinkSettingNeeded() {
        // Needed only when the plugin config offers a sink setting and no non-negative value has
        // been stored yet; the default of -1 counts as unset.
        return (PluginConfig.getInstance().hasSinkSetting() && (prefs.getInt("sink_setting", -1) < 0));
    }

    public final String getVideoQuality() {
        return prefs.getString("video_quality_setting", "mv720");
    }

    public final void setVideoQuality(String value) {
        prefs.putString("video_quality_setting", value);
    }

    public final boolean isMobileDataActivity() {
        // Only a stored 1 counts as active; the default of 0 and any other value count as
        // inactive.
        return prefs.getInt("mobile_data_activity", 0) == 1;
    }

    public final long getPayCheckTime() {
        return prefs.getLong("pay_check_time", 0);
    }

    public final void setPayCheckTime(long millis) {
        prefs.putLong("pay_check_time", millis);
    }

    public final void setCheckPayStrategy(int strategy) {
        prefs.putInt("check_pay_strategy", strategy);
    }

    public final void setMemberActivityState(int state) {
        prefs.putInt("member_activity_state", state);
    }

    public final void setPage(String fromPage, String toPage) {
        // The key is fromPage followed by "page"; for example, fromPage "home" stores under
        // "homepage".
        prefs.putString(fromPage + "page", toPage);
    }

    public final String getBuyVip() {
        return prefs.getString("buy_vip", "");
    }

    public final void setCanUnsubscribe(boolean isCanUnsubscribe) {
        prefs.putBoolean("can_unsubscribe", isCanUnsubscribe);
    }

    // 每天最多提示一次, 按自然日(毫秒/天)比较
    public final boolean shouldShowMkfToast() {

        // A stored 0 means never shown, so the first call returns true and records the current
        // time.
        long time = prefs.getLong("last_mkf_toast_time", 0);
        long now = System.currentTimeMillis();
        if (time == 0) {
            prefs.putLong("last_mkf_toast_time", now);
            return true;
        }
        // Dividing epoch milliseconds by 86400000 gives UTC day numbers. A toast at 23:00 UTC and
        // a call at 01:00 UTC the next day therefore differ by one and return true after two
        // hours. Two calls within the same UTC day return false, and so does a clock moved
        // backward.
        if (now / 86400000L > time / 86400000L) {
            prefs.putLong("last_mkf_toast_time", now);
            return true;
        }
        return false;
    }
}
