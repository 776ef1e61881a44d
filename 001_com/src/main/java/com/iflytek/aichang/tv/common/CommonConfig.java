/*
 * Keeps the app's settings in one lazily created shared instance. Values the build fixes are read
 * from the bundled raw appconfig properties, and user and server-driven settings are kept through
 * the inner ApplicationPrefsManager in a private SharedPreferences file. Nearly every public
 * method is a thin typed getter or saver over one fixed key that returns a default when the key
 * was never written. A few methods do more: the base URL prefers a saved value over
 * SettingsManager's, the app id comes from manifest meta-data, and carousel data round-trips
 * through JSON.
 */
package com.iflytek.aichang.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.http.entity.response.CarouselFiguresResult;
import com.iflytek.config.BuildConfig;
import com.iflytek.config.ProtertiesConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.SinkSettings;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.json.JsonUtil;
import com.iflytek.utils.string.StringUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CommonConfig {
    private static CommonConfig commonConfig;

    /**
     * Read-only in this class; only the constructor, getProtocolVersion, getMaxStorePicCount and
     * getMaxLoginDay consult it.
     */
    private ProtertiesConfig appConfig;
    /**
     * Public, so other classes can write any key here directly; each key must still be read back
     * with the same type it was saved with.
     */
    public  ApplicationPrefsManager prefsManager;

    public static final String CAROUSEL_FIGURES = "CarouselFigures";

    public static final String JUMP_SETTING = "jump_settings";
    public static final String JUMP_OVERDUE = "JUMP_OVERDUE";
    /**
     * The first call builds the instance, which loads the raw config and opens the preferences
     * with MainApplication.globalContext(), so that context must already exist; later calls return
     * the same object.
     */
    public static CommonConfig globalInstance(){
        if (commonConfig  == null){
            commonConfig = new CommonConfig();
        }

        return commonConfig;
    }

    private CommonConfig(){
        appConfig = new ProtertiesConfig(R.raw.appconfig);
        prefsManager = new ApplicationPrefsManager(MainApplication.globalContext());
        // Splits the comma-separated property, so "alipay,wx" becomes [alipay, wx]. A missing
        // property yields the default "", which splits into a one-element list holding an empty
        // string rather than an empty list. Arrays.asList gives a fixed-size list, so add or
        // remove on payTypes throws UnsupportedOperationException.
        payTypes = Arrays.asList(appConfig.getString(PAY_TYPES, "").split(","));
    }

    /**
     * The ways to pay for a digital album, in the order offered: the build's "pay_types" (alipay, wx, phoneBill).
     */
    public final List<String> payTypes;

    /********************************** 配置key *****************************************/
    private static final String IS_SCORE = "isscore";
    /**
     * Each key string names an entry already stored on devices, so changing any value here leaves
     * the old entry unread and the getter falls back to its default.
     */
    private static final String IS_MUTE = "ismute";
    private static final String IS_SHOW_DANMU = "showDanmu";
    private static final String IS_PLAY_ORIGINAL = "is_play_original";
    private static final String IS_RANDOM_LISTEN = "is_random_listen";
    private static final String ACTIVITY_PRIZE = "prize_update_time";
    private static final String VOL_LEVEL = "vol_level";
    private static final String MIC_VOL_LEVEL = "mic_vol_level";
    private static final String ROOM_MODE = "room_mode";
    private static final String SHOW_TIMR = "show_time";
    private static final String SHOW_LAST_TIME = "show_last_time";
    private static final String LAST_PLAY_RESOURCE = "last_play_resource";
    private static final String MOBILE_URL = "mobile_url";
    private static final String MKF_REMIND_TIMES = "mkf_remind_times";
    private static final String FINFD_OPEN_TIMES = "find_open_times";
    private static final String MIKE_ICON_URL = "mike_icon_url";
    private static final String MIKE_SALE_URL = "mike_sale_url";
    private static final String MIKE_IS_SALE = "mike_is_sale";
    private static final String SPLASH_AUDIO_URL = "splash_audio_url";
    private static final String SPLASH_CHILD_FILE = "splash_child_file";
    private static final String SPLASH_HOLD_TIME = "splash_hold_time";
    private static final String SPLASH_INTERVAL_TIME = "splash_interval_time";
    private static final String SPLASH_END_TIME = "splash_end_time";
    private static final String GALA = "gala";
    // 基础url
    private static final String BASE_URL = "base_url";
    // 首次登录显示挑战的逻辑
    private static final String FIRST_CHALLENGE = "first_challenge";
    // 首次登录的活动提示
    private static final String FIRST_LOGIN = "frist_login";
    // 用户登录天数
    private static final String MAX_LOGIN_DAY = "max_login_day";
    // 广告提示图
    private static final String LOGIN_TIP_PHOTO = "login_tip_photo";
    // 弹出广告
    private static final String ACTIVITY_ALERT_BEGIN_TIME = "activity_alert_begin_time";
    private static final String ACTIVITY_ALERT_END_TIME = "activity_alert_end_time";
    private static final String ACTIVITY_ALERT_TIMES = "activity_alert_times";
    private static final String ACTIVITY_ALERT_TOTAL_TIMES = "activity_alert_total_times";
    // 登录用户弹出广告
    private static final String LOGIN_ACTIVITY_ALERT_BEGIN_TIME = "login_activity_alert_begin_time";
    private static final String LOGIN_ACTIVITY_ALERT_END_TIME = "login_activity_alert_end_time";
    private static final String LOGIN_ACTIVITY_ALERT_TIMES = "login_activity_alert_times";
    private static final String LOGIN_ACTIVITY_ALERT_TOTAL_TIMES = "login_activity_alert_total_times";



    // 服务器版本号
    private static final String SERVER_VERSION = "server_version";
    private static final String START_VERSION = "start_version";
    /**
     * PROTOCOL_VERSION, MAX_STORE_PIC_COUNT, PAY_TYPES and MAX_LOGIN_DAY are looked up in
     * appConfig; every other key here is a SharedPreferences key.
     */
    private static final String PROTOCOL_VERSION = "protocol_version";
    private static final String MAX_STORE_PIC_COUNT = "max_store_pic_count";
    private static final String PAY_TYPES = "pay_types";
    private static final String VIDEO_QUALITY_SETTING = "video_quality_setting";

    /**
     * Stores the value as a String, so read it back only with getString, which returns "" when the
     * key is absent.
     */
    public void putString(String key, String value) {
        prefsManager.save(key, value);
    }

    public String getString(String key) {
        return prefsManager.get(key, "");
    }

    /**
     * The literal 0l selects the long overload, so this reads the entry as a long.
     * Only keys saved as long fit here, since SharedPreferences throws ClassCastException on a type
     * mismatch.
     */
    public long getLong(String key){
        return prefsManager.get(key,0l);
    }

    /**
     * The general alert uses four entries: begin and end time as longs and shown and total counts
     * as ints, all defaulting to 0. The LOGIN_ methods below repeat this under separate keys, so
     * the two alerts are counted independently.
     */
    public long getActivityAlertBeginTime(){
        return prefsManager.get(ACTIVITY_ALERT_BEGIN_TIME,0l);
    }

    public void putActivityAlertBeginTime(long time){
        prefsManager.save(ACTIVITY_ALERT_BEGIN_TIME,time);
    }

    public long getActivityAlertEndTime(){
        return prefsManager.get(ACTIVITY_ALERT_END_TIME,0l);
    }

    public void putActivityAlertEndTime(long time){
        prefsManager.save(ACTIVITY_ALERT_END_TIME,time);
    }
    public int getActivityAlertTimes(){
        return prefsManager.get(ACTIVITY_ALERT_TIMES,0);
    }
    public int getActivityTotalAlertTimes(){
        return prefsManager.get(ACTIVITY_ALERT_TOTAL_TIMES,0);
    }
    public void putActivityTotalAlertTimes(int time){
        prefsManager.save(ACTIVITY_ALERT_TOTAL_TIMES,time);
    }

    public int getLoginActivityTotalAlertTimes(){
        return prefsManager.get(LOGIN_ACTIVITY_ALERT_TOTAL_TIMES,0);
    }
    public void putLoginActivityTotalAlertTimes(int time){
        prefsManager.save(LOGIN_ACTIVITY_ALERT_TOTAL_TIMES,time);
    }

    public void putLoginActivityAlertTimes(int time){
        prefsManager.save(LOGIN_ACTIVITY_ALERT_TIMES,time);
    }

    public void putActivityAlertTimes(int time){
        prefsManager.save(ACTIVITY_ALERT_TIMES,time);
    }

    public int getLoginActivityAlertTimes(){
        return prefsManager.get(LOGIN_ACTIVITY_ALERT_TIMES,0);
    }

    public long getLoginActivityAlertBeginTime(){
        return prefsManager.get(LOGIN_ACTIVITY_ALERT_BEGIN_TIME,0l);
    }

    public void putLoginActivityAlertBeginTime(long time){
        prefsManager.save(LOGIN_ACTIVITY_ALERT_BEGIN_TIME,time);
    }

    public long getLoginActivityAlertEndTime(){
        return prefsManager.get(LOGIN_ACTIVITY_ALERT_END_TIME,0l);
    }

    public void putLoginActivityAlertEndTime(long time){
        prefsManager.save(LOGIN_ACTIVITY_ALERT_END_TIME,time);
    }

    public void putLoginTipPhoto(String photo){
        prefsManager.save(LOGIN_TIP_PHOTO,photo);
    }

    /**
     * True until hasFirstLogin stores false; no method in this class writes true back.
     */
    public boolean isFirstLogin(){
        return prefsManager.get(FIRST_LOGIN,true);
    }

    /**
     * Despite the query-like name, this writes: it marks the first login as done.
     */
    public void hasFirstLogin(){
        prefsManager.save(FIRST_LOGIN,false);
    }

    public String getLoginTipPhoto(){
        return prefsManager.get(LOGIN_TIP_PHOTO,"");
    }


    /**
     * Starts from "A001" and replaces it with the manifest value. The fallback survives only when
     * get throws, for example when the application has no meta-data and metaData is null. If the
     * meta-data lacks the key, the result is null.
     */
    public String getAppId(){
        String appId = "A001";
        try {
            appId = get(MainApplication.globalContext(),"mob_chan_id");
        } catch (Exception e) {
            Logger.clluLog().e(e);
        }
        return appId;
    }

    /**
     * Reads a String from the meta-data of the application element. Throws NameNotFoundException
     * if the package lookup fails, and returns null when the key is absent or holds a non-String
     * value.
     */
    static public String get(Context ctx, String key) throws PackageManager.NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        // 获取AndroidManifest中application标签下的包含的信息
        Bundle metaData = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData.getString(key);
    }

    public boolean isXiaomi(){
        // The fixed channel code is the receiver of equals, so a null app id gives false instead
        // of an exception.
        return "014BD12".equals(getAppId());
    }

    public String getProtocolVersion(){
        return appConfig.getString(PROTOCOL_VERSION,"");
    }

    /**
     * A non-blank saved URL always wins; SettingsManager supplies the URL only while nothing
     * non-blank is stored.
     */
    public String getBaseUrl(){
        String savedUrl = prefsManager.get(BASE_URL, "");
        if(StringUtil.isNotBlank(savedUrl)){
            return savedUrl;
        }
        return SettingsManager.getInstance().getBaseUrl();
    }

    public void saveBaseUrl(String url){
        // Blank input is dropped, so this can replace a saved URL but never clear it back to the
        // SettingsManager default.
        if(StringUtil.isNotBlank(url)) prefsManager.save(BASE_URL,url);
    }

    public int getMaxStorePicCount(){
        return appConfig.getInt(MAX_STORE_PIC_COUNT,100);
    }

    public int getMaxLoginDay(){
        return appConfig.getInt(MAX_LOGIN_DAY, 90);
    }

    public long getJumperOverDue(){
        // The default of -1 marks that no value was ever saved, which keeps it apart from a saved
        // 0.
        return prefsManager.get(JUMP_OVERDUE,-1l);
    }

    public void saveJumperOverDue(long overDue){
        prefsManager.save(JUMP_OVERDUE,overDue);
    }

    public String getServerJumpSetting(){
        return prefsManager.get(JUMP_SETTING,"");
    }

    public void saveServerJumpSetting(String jumpset){
        prefsManager.save(JUMP_SETTING,jumpset);
    }

    private String gala;

    public void saveGala(String gala){
        prefsManager.save(GALA, gala);
    }
    public String getGala(){
        return prefsManager.get(GALA, "");
    }
    public void saveVolLevel(int volLevel){
        prefsManager.save(VOL_LEVEL, volLevel);
    }
    /**
     * Both volume levels default to 10 and room mode to 3. The values are stored as given, with no
     * range check.
     */
    public int getVolLevel(){
        return prefsManager.get(VOL_LEVEL, 10);
    }

    public void saveRoomMode(int roommode){
        prefsManager.save(ROOM_MODE, roommode);
    }

    public int getRoomMode(){
        return prefsManager.get(ROOM_MODE, 3);
    }

    public void saveMicVolLevel(int volLevel){
        prefsManager.save(MIC_VOL_LEVEL, volLevel);
    }
    public int getMicVolLevel(){
        return prefsManager.get(MIC_VOL_LEVEL, 10);
    }

    /**
     * 当天是否已经显示过活动图
     */
    public boolean isTodayHasShowPrize(Date date){
        // Both the stored value and the argument pass through DateUtil.fmtDateToYMD, so two times
        // on the same calendar day match. A null date returns false without reading the store.
        if(null != date){
            String key = prefsManager.get(ACTIVITY_PRIZE, "");
            return StringUtil.equals(key,DateUtil.fmtDateToYMD(date));
        }
        return false;
    }

    /**
     * Overwrites the previously recorded day. A null date is ignored, so the last recorded day
     * stays.
     */
    public void updatePrizeTime(Date date){
        if(null != date){
            prefsManager.save(ACTIVITY_PRIZE, DateUtil.fmtDateToYMD(date));
        }
    }

    public void saveISShowDanmu(boolean showDanmu){
        prefsManager.save(IS_SHOW_DANMU,showDanmu);
    }

    public boolean isShowDanmu(){
        return prefsManager.get(IS_SHOW_DANMU,true);
    }

    public void saveIsPlayOriginal(boolean isPlayOriginal){
        prefsManager.save(IS_PLAY_ORIGINAL, isPlayOriginal);
    }

    public boolean isPlayOriginal(){
        return prefsManager.get(IS_PLAY_ORIGINAL,false);
    }

    public void saveIsRandomListen(boolean isRandomListen){
        prefsManager.save(IS_RANDOM_LISTEN, isRandomListen);
    }

    public boolean isRandomListen(){
        return prefsManager.get(IS_RANDOM_LISTEN,false);
    }

    public void saveISMute(boolean ismute){
        prefsManager.save(IS_MUTE, ismute);
    }
    public  boolean isMute(){
        return prefsManager.get(IS_MUTE, false);
    }

    public void saveISSocre(boolean isSocre){
        prefsManager.save(IS_SCORE, isSocre);
    }

    public boolean isSocre(){
        // Until the user saves a choice, the default comes from BuildConfig.enableEvaluate(); a
        // saved value overrides it either way.
        return prefsManager.get(IS_SCORE, BuildConfig.enableEvaluate());
    }

    public void saveShowTime(String showtime){
        prefsManager.save(SHOW_TIMR, showtime);
    }
    public String getShowTime(){
        return prefsManager.get(SHOW_TIMR, "");
    }

    public void saveShowLastTime(String showLastTime){
        prefsManager.save(SHOW_LAST_TIME,showLastTime);
    }
    public String getShowLastTime(){
        return prefsManager.get(SHOW_LAST_TIME, "");
    }

    public void saveMikeIconUrl(String mikeIconUrl){
        prefsManager.save(MIKE_ICON_URL, mikeIconUrl);
    }
    
    public String getMikeIconUrl(){
        return prefsManager.get(MIKE_ICON_URL, "");
    }

    public void saveMikeSaleUrl(String mikeSaleUrl){
        prefsManager.save(MIKE_SALE_URL, mikeSaleUrl);
    }

    public String getMikeSaleUrl(){
        return prefsManager.get(MIKE_SALE_URL, "");
    }

    public boolean getHasMike(){
        return prefsManager.get(MIKE_IS_SALE, false);
    }
    public void saveHasMike(boolean hasMike){
        prefsManager.save(MIKE_IS_SALE,hasMike);
    }

    public void saveSplashAudioUrl(String splashAudioUrl){
        prefsManager.save(SPLASH_AUDIO_URL, splashAudioUrl);
    }
    public String getSplashAudioUrl(){
        return prefsManager.get(SPLASH_AUDIO_URL, "");
    }

    public void saveSplashChildFile(String splashChildFile){
        prefsManager.save(SPLASH_CHILD_FILE, splashChildFile);
    }
    public String getSplashChildFile(){
        return prefsManager.get(SPLASH_CHILD_FILE, "");
    }

    public void saveSplashHoldTime(int splashHoldTime){
        prefsManager.save(SPLASH_HOLD_TIME, splashHoldTime);
    }

    public int getSplashHoldTime(){
        return prefsManager.get(SPLASH_HOLD_TIME, 2);
    }

    public void saveSplashInterValTime(int splashInterValTime){
        prefsManager.save(SPLASH_INTERVAL_TIME,splashInterValTime);
    }

    public int getSplashIntervalTime(){
        return prefsManager.get(SPLASH_INTERVAL_TIME, 5);
    }


    public void saveFindOpenTimes(int findOpenTimes){
        prefsManager.save(FINFD_OPEN_TIMES,findOpenTimes);
    }

    /**
     * Both counters read as 1, not 0, when never saved.
     */
    public int getFindOpenTimes(){
        return prefsManager.get(FINFD_OPEN_TIMES, 1);
    }

    public void saveMkfRemindTimes(int mkfRemindTimes){
        prefsManager.save(MKF_REMIND_TIMES,mkfRemindTimes);
    }
    public int getMkfRemindTimes(){
        return prefsManager.get(MKF_REMIND_TIMES, 1);
    }

    public void saveSplashEndTime(long endtime){
        prefsManager.save(SPLASH_END_TIME, endtime);
    }

    public long getSplashEndTime(){
        return prefsManager.get(SPLASH_END_TIME,0l);
    }

    public String getServerVersion(){
        return prefsManager.get(SERVER_VERSION,"");
    }

    public void saveServerVersion(String version){
        prefsManager.save(SERVER_VERSION,version);
    }

    public String getStartVersion(){
        return prefsManager.get(START_VERSION,"");
    }

    public void saveStartVersion(String version){
        prefsManager.save(START_VERSION,version);
    }

    public boolean isChallengeFirst(){
        return prefsManager.get(FIRST_CHALLENGE,true);
    }

    public void setChallengeFirst(boolean first){
        prefsManager.save(FIRST_CHALLENGE,first);
    }

    public String getMobileUrl(){
        return prefsManager.get(MOBILE_URL,"");
    }

    public void saveMobileUrl(String mobileUrl){
        prefsManager.save(MOBILE_URL,mobileUrl);
    }

    private static final String SINK_SETTING = "sink_setting";
    /**
     * True only when FeatureManager reports the sink feature and the stored value is negative. An
     * absent entry reads as -1 here, independent of SinkSettings.SINK_UNKNOWN, so a saved negative
     * sink also counts as never set.
     */
    public boolean neverSetSink(){
        boolean support = FeatureManager.getInstance().hasISinkSetting();
        return support && prefsManager.get(SINK_SETTING,-1) < 0;
    }

    public int getSink(){
        return  prefsManager.get(SINK_SETTING, SinkSettings.SINK_UNKNOWN);
    }

    public void saveSink(int sink){
        prefsManager.save(SINK_SETTING,sink);
    }

    public CarouselFiguresResult getCarouselFigures(){
        // Reads the JSON text written by saveCarouselFigures. The empty default goes to
        // JsonUtil.fromJson unchanged, so what an absent entry yields depends on that method.
        String result = prefsManager.get(CAROUSEL_FIGURES,"");
        return JsonUtil.fromJson(result,CarouselFiguresResult.class);
    }

    public void saveCarouselFigures(CarouselFiguresResult carouselFigures){
        // The whole result becomes one string entry, and each save replaces the previous figures.
        prefsManager.save(CAROUSEL_FIGURES, JsonUtil.toJson(carouselFigures));
    }

    public String getVideoQuality(){
        return prefsManager.get(VIDEO_QUALITY_SETTING, "mv360");
    }

    public void saveVideoQuality(String videoQuality){
        prefsManager.save(VIDEO_QUALITY_SETTING,videoQuality);
    }

    /**
     * Stores the caller's JSON text unchanged; getLastPlayResource returns that text, or "" if
     * nothing was saved.
     */
    public void saveLastPlayResource(String json){
        prefsManager.save(LAST_PLAY_RESOURCE,json);
    }

    public String getLastPlayResource(){
        return prefsManager.get(LAST_PLAY_RESOURCE,"");
    }
    /**
     * Non-static inner class over the private "uerr_info" preferences file. The overload is picked
     * from the static type of the value: save(k, 5) stores an int and save(k, 5L) a long, and
     * reads must use the matching get overload.
     */
    public class ApplicationPrefsManager {
        public SharedPreferences sp;

        public ApplicationPrefsManager(Context ctx) {
            sp = ctx.getSharedPreferences("uerr_info", Context.MODE_PRIVATE);
        }

        public boolean save(String key, String val) {
            // Each save opens its own editor and calls commit(), which writes to disk
            // synchronously on the calling thread and returns whether it succeeded. The void
            // wrappers in CommonConfig drop that result.
            return sp.edit().putString(key, val).commit();
        }

        public boolean save(String key, int val) {
            return sp.edit().putInt(key, val).commit();
        }

        public boolean save(String key, boolean val) {
            return sp.edit().putBoolean(key, val).commit();
        }

        public boolean save(String key, long val) {
            return sp.edit().putLong(key, val).commit();
        }

        public String get(String key, String defVal) {
            return sp.getString(key, defVal);
        }

        public int get(String key, int defVal) {
            return sp.getInt(key, defVal);
        }

        public Boolean get(String key, boolean defVal) {
            // Returns a boxed Boolean built from the primitive getBoolean result, so it is never
            // null and unboxes directly in the callers.
            return sp.getBoolean(key, defVal);
        }

        public long get(String key, long defVal) {
            return sp.getLong(key, defVal);
        }
    }
}
