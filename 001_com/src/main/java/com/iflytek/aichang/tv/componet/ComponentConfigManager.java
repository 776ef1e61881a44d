/*
 * Holds app-wide start-up state in a lazily created singleton and drives the app's lifecycle
 * around it. initPlugin loads the plugin held in ktvPlugin and wires its microphone and
 * device-status callbacks to reporting, toasts and EventBus. requestConfig fetches the server
 * configuration, spreads it into SettingsManager preferences and other singletons, then notifies
 * the single ConfigLoadedListener and posts a GetConfigEvent. exitApp tears those singletons,
 * services and connections down in sequence, while stopAllServices only asks background services
 * to stop; static helpers probe for an HEVC decoder, start the cover upload service and prefetch
 * hosts into the DNS cache.
 */
package com.iflytek.aichang.tv.componet;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportManager;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.MicUsbService;
import com.iflytek.aichang.tv.app.TVMainActivity;
import com.iflytek.aichang.tv.app.events.GetConfigEvent;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.AdResourceManager;
import com.iflytek.aichang.tv.controller.RalleRaListener;
import com.iflytek.aichang.tv.controller.ConcertBannerManager;
import com.iflytek.aichang.tv.controller.Cover.UploadBackService;
import com.iflytek.aichang.tv.controller.H5ActivityManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.response.ConfigInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.TabSettings;
import com.iflytek.aichang.tv.http.request.ConfigRequest;
import com.iflytek.aichang.tv.model.BgImage;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MvPlayConfig;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.ConfigManager;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.DeviceStatusProxy;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.challenge.singevent.SingEvent;
import com.iflytek.challenge.singevent.SingEventTag;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.plugin.PluginProxy;
import com.iflytek.utils.common.DateUtils;
import com.iflytek.utils.common.FileUtils;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.common.UrlUtils;
import com.iflytek.utils.io.DnsCache;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;
import com.zendarel.sdk.api.MiguSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import netty.NettyClient;

/**
 * 管理app的启动和资源维护
 * 全局内存数据管理
 */
public class ComponentConfigManager {
    /**
     * Created on the first getInstance call and never cleared in this class.
     */
    private static ComponentConfigManager instance;
    /**
     * Non-null between initPlugin and releasePlugin; the null check in initPlugin means repeated
     * calls load the plugin and register listeners only once.
     */
    private PluginProxy ktvPlugin;
    /**
     * Only one listener is kept; a later setConfigListener call replaces the earlier one, and
     * passing null stops notifications.
     */
    private ConfigLoadedListener configListener;
    private boolean micChanged;
    /**
     * Replaced by the list from each successful config response; stays null until the first one
     * arrives.
     */
    public List<String> defaultBackgrounds;
    /**
     * Destroyed by exitApp if set; nothing in this class assigns it.
     */
    public SpeechUtility speechUtility;
    public boolean initialized;
    public boolean inForeground;

    private ComponentConfigManager() {
    }

    /**
     * Checks for null, then checks again while holding the class lock, so two threads racing on
     * first use do not both construct an instance.
     */
    public static ComponentConfigManager getInstance() {
        if (instance == null) {
            synchronized (ComponentConfigManager.class) {
                if (instance == null) {
                    instance = new ComponentConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stamped with the wall-clock time whenever a config attempt finishes, whether it succeeded,
     * failed or errored, so it marks the last attempt rather than the last success.
     */
    public long lastConfigTime;

    /**
     * Cleared by exitApp.
     */
    public boolean isRunning = false;

    /**
     * Whether the pay (4: H.265 blue-ray) rate may be offered; the start-up sets it from
     * isH265Supported().
     */
    public boolean isPayEnabled;

    /**
     * If ConfigManager already holds a configuration, the new listener is called at once, so a
     * listener registered late still sees it; it is called again after every later successful
     * requestConfig.
     */
    public final void setConfigListener(ConfigLoadedListener listener) {
        configListener = listener;
        //如果已经获取了config缓存或者数据
        if (listener != null && ConfigManager.getInstance().configInfo != null)
            listener.onConfigLoaded();
    }

    /**
     * Does nothing once ktvPlugin exists. Otherwise loads the plugin with the application context,
     * registers a microphone listener, registers a device-status listener that posts a
     * SingEventTag on any error, and reports whether the hardware is supported.
     */
    public final void initPlugin() {
        if (ktvPlugin == null) {
            ktvPlugin = new PluginProxy();
            ktvPlugin.onPluginLoad(MainApplication.getContext());
            MicrophoneProxy.getInstance().setMicrophoneChangeListener(new MicrophoneChangeListener() {
                @Override
                public void onMicrophoneChanged(boolean available, final String s) {
                    ReportManager micReportManager = ReportManager.getInstance();
                    HashMap<String, String> micMap = new HashMap<>();
                    // The report records the new availability as the string true or false under
                    // the key plugin.
                    micMap.put("plugin", available ? "true" : "false");
                    ReportAgent.onEvent(micReportManager.context, "Use_Microphone", micMap);
                    // When the main TV screen is showing, the toast check waits two seconds and
                    // the delayed task also sets micChanged; on any other screen the same check
                    // runs at once.
                    if (BaseActivity.currentActivity != null && BaseActivity.currentActivity instanceof TVMainActivity) {
                        HandlerUtils.postDelayed(2000L, new Runnable() {
                            @Override
                            public void run() {
                                micChanged = true;
                                // A toast needs three things: the Mkf toast setting on, the app
                                // not in the foreground as DeviceUtils judges it, and a remind
                                // count above zero.
                                if (SettingsManager.getInstance().shouldShowMkfToast()
                                        && !DeviceUtils.isAppInForeground(MainApplication.getInstance())
                                        && SettingsManager.getInstance().getMkfRemindTimes() > 0) {
                                    ToastUtils.logAndShow(s);
                                }
                            }
                        });
                    } else if (SettingsManager.getInstance().shouldShowMkfToast()
                            && !DeviceUtils.isAppInForeground(MainApplication.getInstance())
                            && SettingsManager.getInstance().getMkfRemindTimes() > 0) {
                        ToastUtils.logAndShow(s);
                    }
                    // Posted right away in both branches, so subscribers hear of the change before
                    // the delayed toast check runs.
                    EventBus.getDefault().post(new SingEvent(available));
                }
            });
            DeviceStatusProxy.getInstance().setDeviceStatusChangeListener(new DeviceStatusChangeListener() {
                @Override
                public void onError(int errorCode, boolean isServerDied) {
                    // Neither errorCode nor isServerDied is passed on; subscribers only learn that
                    // an error happened.
                    EventBus.getDefault().post(new SingEventTag());
                }
            });

            ReportManager reportManager = ReportManager.getInstance();
            PluginConfig.getInstance();
            boolean supported = PluginConfig.isHardWareSupported();
            HashMap<String, String> supportMap = new HashMap<>();
            supportMap.put("support", supported ? "true" : "false");
            ReportAgent.onEvent(reportManager.context, "Support_KTV", supportMap);
        }
    }

    /**
     * Unloads the plugin if it is loaded and clears the reference so a later initPlugin loads it
     * again; the listeners registered in initPlugin are not removed here.
     */
    public final void releasePlugin() {
        if (ktvPlugin != null)
            ktvPlugin.onPluginUnload();
        ktvPlugin = null;
    }

    /**
     * Returns true at the first decoder whose name contains hevc (case-sensitive) and whose
     * supported types include video/hevc in any letter case; encoders are skipped. Before Jelly
     * Bean the codec list is not read and the result is false, and any exception while scanning is
     * printed and also yields false.
     */
    public static boolean isH265Supported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                    MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                    // 跳过编码器
                    if (mediaCodecInfo.isEncoder()) {
                        continue;
                    }

                    // 跳过非HEVC解码器
                    if (!mediaCodecInfo.getName().contains("hevc")) {
                        continue;
                    }

                    // 判断解码器是否支持H265
                    for (String type : mediaCodecInfo.getSupportedTypes()) {
                        if (type.equalsIgnoreCase("video/hevc")) {
                            Log.e("hyc-decoder", mediaCodecInfo.getName() + "----" + type);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("hyc-decoder", "do not support h265");

        return false;
    }

    /**
     * Notified only after ConfigManager.configInfo has been set, so reading it from the callback
     * sees the new entity.
     */
    public interface ConfigLoadedListener {
        void onConfigLoaded();
    }

    /**
     * Delivers the upload_cover action to UploadBackService through startService; the service
     * decides what that action does.
     */
    public static void startUploadCoverService() {
        Intent upload = new Intent(MainApplication.getContext(), UploadBackService.class);
        upload.setAction("upload_cover");
        MainApplication.getContext().startService(upload);
    }

    /**
     * Nothing is removed here: each host in the host_list string array is passed to
     * DnsCache.prefetchHost.
     */
    public static void clearHostCache() {
        Context cxt = MainApplication.getContext();
        String[] hostList = cxt.getResources().getStringArray(R.array.host_list);
        for (String host : hostList) {
            DnsCache.getInstance().prefetchHost(host);
        }
    }


    /**
     * Posts a ConfigRequest to baseUrl and handles the outcome in the callbacks below. Every
     * outcome stamps lastConfigTime and posts a GetConfigEvent, true only when the response
     * carries a ConfigInfoEntity and the whole success path ran, false for an empty result, a
     * failed response or a Volley error.
     */
    public final void requestConfig(final String baseUrl) {
        ConfigRequest configRequest = new ConfigRequest(baseUrl, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener<ResponseEntity>() {

            @Override
            public void onResponseSuccess(ResponseEntity response) {
                if (response != null && response.Result != null) {
                    ConfigInfoResult result = (ConfigInfoResult) response.Result;
                    final ConfigInfoEntity configInfoEntity = result.configInfoEntity;
                    if (configInfoEntity != null) {
                        final JumpPayManager jpm = JumpPayManager.getInstance();
                        jpm.setMode(result.payWayState);
                        // The order-show text is replaced only when non-blank, so a missing value
                        // keeps the one saved earlier.
                        if (!StringUtils2.isBlank(configInfoEntity.kSongOrderShow)) {
                            VipTimeManager.getInstance().orderShow = configInfoEntity.kSongOrderShow;
                            SettingsManager.getInstance().prefs.putString("k_song_order_show", configInfoEntity.kSongOrderShow);
                        }

                        //服务器地址
                        if (!TextUtils.isEmpty(configInfoEntity.baseurl)
                                && configInfoEntity.baseurl.endsWith("/"))
                            configInfoEntity.baseurl = configInfoEntity.baseurl.substring(0, configInfoEntity.baseurl.length() - 1);
                        // A single trailing slash has been trimmed just above. If the server's
                        // base URL then equals the one just queried, it is adopted and saved; if
                        // it differs and is not blank, the config is fetched again from it, while
                        // this response still goes on to apply its other settings. For example,
                        // querying X and receiving X/ trims to X and is saved, whereas receiving Y
                        // starts a second request against Y.
                        if (StringUtils2.isEqual(configInfoEntity.baseurl, baseUrl)) {
                            UrlConfig.updateBaseUrl(configInfoEntity.baseurl);
                            SettingsManager.getInstance().setBaseUrl(configInfoEntity.baseurl);
                        } else if (StringUtils2.isNotBlank(configInfoEntity.baseurl)) {
                            requestConfig(configInfoEntity.baseurl);
                        }


                        // Only the exact string 1 enables unsubscribing; null, empty or any other
                        // value disables it.
                        if (TextUtils.equals("1", configInfoEntity.billUnsubscribeShow)) {
                            SettingsManager.getInstance().setCanUnsubscribe(true);
                        } else {
                            SettingsManager.getInstance().setCanUnsubscribe(false);
                        }

                        Log.e("hyc233", String.valueOf(result.bgImage));
                        AdResourceManager adResourceManager = AdResourceManager.InstanceHolder.getInstance();
                        BgImage bgImage = result.bgImage;
                        // Each image is downloaded only when its URL is non-empty and differs from
                        // the value stored under the same key, so an unchanged URL is not fetched
                        // again; the four validity times are saved whenever bgImage is present.
                        if (bgImage != null) {
                            String splashUrl = bgImage.splashUrl;
                            String backgroundUrl = bgImage.backgroundUrl;

                            if (!TextUtils.isEmpty(splashUrl) && !splashUrl.equals(SettingsManager.getInstance().getValue("splashUrl")))
                                adResourceManager.downloadImage(splashUrl, "splashUrl");
                            if (!TextUtils.isEmpty(backgroundUrl) && !backgroundUrl.equals(SettingsManager.getInstance().getValue("backgroundUrl")))
                                adResourceManager.downloadImage(backgroundUrl, "backgroundUrl");
                            SettingsManager.getInstance().prefs.putLong("JUMP_BACKGROUND_IN_FORCE", bgImage.bgTimeInForce);
                            SettingsManager.getInstance().prefs.putLong("JUMP_BACKGROUND_OVER_FORCE", bgImage.bgTimeoverForce);
                            SettingsManager.getInstance().prefs.putLong("JUMP_SPLASH_IN_FORCE", bgImage.sTimeInForce);
                            SettingsManager.getInstance().prefs.putLong("JUMP_SPLASH_OVER_FORCE", bgImage.sTimeoverForce);
                        }
                        defaultBackgrounds = result.configInfoEntity.defaultBackground;
                        canPayRing = result.canPayRing;
                        // The live notice is set up only when the response carries a start time.
                        if (!TextUtils.isEmpty(result.huiLiveStartTime)) {
                            final H5ActivityManager h5ActivityManager = H5ActivityManager.InstanceHolder.getInstance();
                            String huiLiveStartTime = result.huiLiveStartTime;
                            long serverTime = response.ServerDate.getTime();
                            String huiFontColor = result.huiFontColor;
                            String huiFontBgColor = result.huiFontBgColor;
                            h5ActivityManager.startTime = DateUtils.parseTime(huiLiveStartTime, "yyyy-MM-dd HH:mm:ss");
                            long now = System.currentTimeMillis();
                            // 本地时间与服务器时间相差超过一小时时以服务器时间为准
                            if (Math.abs(serverTime - now) > 3600000L) {
                                now = serverTime;
                            }
                            // A start time already past does nothing. A start under two hours away
                            // starts the notice now; otherwise it is scheduled for two hours
                            // before the start. Example: a start five hours ahead gives 18000000 -
                            // 7200000 = 10800000 ms, a three-hour delay.
                            if (h5ActivityManager.startTime > now) {
                                if (h5ActivityManager.startTime - now < 7200000L) {
                                    h5ActivityManager.startNotice();
                                } else {
                                    h5ActivityManager.scheduleNotice(h5ActivityManager.startTime - now - 7200000L);
                                }
                            }
                            // Colors are copied even when no notice is started or scheduled.
                            h5ActivityManager.fontColor = huiFontColor;
                            h5ActivityManager.fontBgColor = huiFontBgColor;
                        }
                        // The login tip image URL is stored under this key; an empty stored value
                        // means no downloaded image matches yet.
                        final String kTipUrl = "login_tip_main";
                        String orgTip = result.configInfoEntity.loginTip;
                        // When the URL changed, the stored URL is emptied first, so the tip counts
                        // as not cached until CoverDownloadCallback writes the new URL on success.
                        if (!orgTip.equals(SettingsManager.getInstance().getValue(kTipUrl))) {
                            //删除已经缓存的图片
                            SettingsManager.getInstance().putString2(kTipUrl, "");
                            if (TextUtils.isEmpty(orgTip))
                                SettingsManager.getInstance().setLoginTipPhoto("");
                            // The two file names alternate: the new image goes to whichever name
                            // is not the current login tip photo, so the file in use is not
                            // deleted while the new one downloads. With photo1 current, the
                            // download writes login_tip_photo2.png and the callback then marks
                            // photo2 current.
                            String ext = "login_tip_photo1".equals(SettingsManager.getInstance().getLoginTipPhoto()) ? "login_tip_photo2" : "login_tip_photo1";
                            String fileName = CachePaths.tipsDir + ext + ".png";
                            final File logTipTailor = new File(fileName);
                            if (logTipTailor.exists()) {
                                logTipTailor.delete();
                            }
                            ClientHolder.getClient().download(UrlUtils.format(orgTip), fileName, new CoverDownloadCallback(ComponentConfigManager.this, kTipUrl, orgTip, ext));
                        }
                        // Lottery alert handling runs only when the map exists, fillPhone or
                        // channelActivity is set, and showAlert is on.
                        LotteryMapEntity lotteryMap = result.lotteryMap;
                        // Stays true only if neither alert image needed downloading; when one did,
                        // this response does not decide the alert, and a later response that finds
                        // both URLs already stored does.
                        boolean requestEnable = true;
                        if (lotteryMap != null && (lotteryMap.fillPhone || lotteryMap.channelActivity)) {
                            if (lotteryMap.showAlert) {
                                if (!lotteryMap.alertBtnUrl.equals(SettingsManager.getInstance().getValue("lottery_tip_btn"))) {
                                    //删除已经缓存的图片
                                    SettingsManager.getInstance().putString2("lottery_tip_btn", "");
                                    requestEnable = false;
                                    String orgBtn = lotteryMap.alertBtnUrl;
                                    String oldLotteryBtn = "lottery_tip_btn";
                                    // ext is null, so the file is named after the preference key
                                    // and the callback gets no photo key, leaving the login tip
                                    // photo untouched.
                                    String ext = null;
                                    String fileName = ext;
                                    if (TextUtils.isEmpty(fileName)) {
                                        fileName = CachePaths.tipsDir + oldLotteryBtn + ".png";
                                    } else {
                                        fileName = CachePaths.tipsDir + fileName + ".png";
                                    }
                                    final File logTipTailor = new File(fileName);
                                    if (logTipTailor.exists()) {
                                        logTipTailor.delete();
                                    }
                                    ClientHolder.getClient().download(UrlUtils.format(orgBtn), fileName, new CoverDownloadCallback(ComponentConfigManager.this, oldLotteryBtn, orgBtn, ext));
                                }
                                if (!lotteryMap.alertImageUrl.equals(SettingsManager.getInstance().getValue("lottery_tip_img"))) {
                                    //删除已经缓存的图片
                                    SettingsManager.getInstance().putString2("lottery_tip_img", "");
                                    requestEnable = false;
                                    String orgPhone = lotteryMap.alertImageUrl;
                                    String oldPhoneTip = "lottery_tip_img";
                                    // As with the button, the file is named after its key and no
                                    // photo key is passed.
                                    String ext = null;
                                    String fileName = ext;
                                    if (TextUtils.isEmpty(fileName)) {
                                        fileName = CachePaths.tipsDir + oldPhoneTip + ".png";
                                    } else {
                                        fileName = CachePaths.tipsDir + fileName + ".png";
                                    }
                                    final File logTipTailor = new File(fileName);
                                    if (logTipTailor.exists()) {
                                        logTipTailor.delete();
                                    }
                                    ClientHolder.getClient().download(UrlUtils.format(orgPhone), fileName, new CoverDownloadCallback(ComponentConfigManager.this, oldPhoneTip, orgPhone, ext));
                                }
                                if (requestEnable) {
                                    // An activity whose end time is not after the server's
                                    // unixTime is reported as unavailable with zero shows.
                                    if (lotteryMap.lotteryTimesEnd > lotteryMap.unixTime) {
                                        // A matching begin time and total alert count means the
                                        // same activity as before: the stored shown count is read
                                        // and, while below the total, rights are reported with the
                                        // next show number. For example a total of 3 with 1 stored
                                        // gives onRightsLoaded(true, 2), and 3 stored gives no
                                        // call. Otherwise the new activity's totals are saved and
                                        // rights are reported for show 1.
                                        if (lotteryMap.lotteryTimesBegin == SettingsManager.getInstance().prefs.getLong("activity_alert_begin_time", 0L) && lotteryMap.alertTimes == SettingsManager.getInstance().prefs.getInt("activity_alert_total_times", 0)) {
                                            int times = SettingsManager.getInstance().prefs.getInt("activity_alert_times", 0);
                                            Log.e("times", String.valueOf(times));
                                            if (lotteryMap.alertTimes > times)
                                                NewRightsManager.getInstance().onRightsLoaded(true, (times+1));
                                        } else {
                                            SettingsManager.getInstance().prefs.putInt("activity_alert_total_times", lotteryMap.alertTimes);
                                            SettingsManager.getInstance().prefs.putLong("activity_alert_begin_time", lotteryMap.lotteryTimesBegin);
                                            NewRightsManager.getInstance().onRightsLoaded(true, 1);
                                        }
                                        // The end time is saved for any running activity, new or
                                        // repeated.
                                        SettingsManager.getInstance().prefs.putLong("activity_alert_end_time", lotteryMap.lotteryTimesEnd);
                                    } else {
                                        NewRightsManager.getInstance().onRightsLoaded(false, 0);
                                    }
                                }
                            }
                        }
                        JumperManager jumperManager = JumperManager.getInstance();
                        TabSettings setting = result.setting;
                        if (setting != null) {
                            List fragments = setting.fragments;
                            // A null or empty fragment list leaves the previous tabs in
                            // JumperManager and the saved tab_config JSON unchanged.
                            if (fragments != null && fragments.size() != 0) {
                                jumperManager.fragments = fragments;
                                SettingsManager.getInstance().prefs.putString("tab_config", JsonUtils.toJson(setting));
                            }
                        }
                        MvPlayConfig mvPlayConfig = MvPlayConfig.Holder.getInstance();
                        int playTime = result.playTime;
                        // playTime is in seconds and only positive values are applied, so 30
                        // becomes 30000 ms; zero or a negative value keeps the previous setting.
                        if (playTime > 0) {
                            mvPlayConfig.playTimeMs = playTime * 1000;
                        }
                        // Unlike the guarded keys below, this one is overwritten with whatever the
                        // response holds.
                        SettingsManager.getInstance().prefs.putString("buy_vip", result.playCostDesc);
                        // connect_img is written only when phone connection is supported;
                        // otherwise the flag is turned off and the old image key is left as it
                        // was.
                        if (configInfoEntity.supportForConnectPhone) {
                            SettingsManager.getInstance().setShowConnect(true);
                            SettingsManager.getInstance().prefs.putString("connect_img", configInfoEntity.connectPhoneImage);
                        } else {
                            SettingsManager.getInstance().setShowConnect(false);
                        }
                        // Each of the following keys is written only when its new value is
                        // non-blank or non-empty, so an absent field keeps the stored value.
                        if (StringUtils2.isNotBlank(configInfoEntity.vipBackground)) {
                            SettingsManager.getInstance().prefs.putString("vip_background", configInfoEntity.vipBackground);
                        }

                        if (StringUtils2.isNotBlank(configInfoEntity.tvImage)) {
                            SettingsManager.getInstance().prefs.putString("mobile_url", configInfoEntity.tvImage);
                        }
                        if (StringUtils2.isNotBlank(configInfoEntity.tvimage2)) {
                            SettingsManager.getInstance().prefs.putString("qq_url", configInfoEntity.tvimage2);
                        }

                        if (StringUtils2.isNotBlank(configInfoEntity.mikeIcon)) {
                            SettingsManager.getInstance().prefs.putString("mike_icon_url", configInfoEntity.mikeIcon);
                        }
                        if (StringUtils2.isNotBlank(configInfoEntity.mikeQrCode)) {
                            SettingsManager.getInstance().prefs.putString("mike_sale_url", configInfoEntity.mikeQrCode);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.hdTopId)) {
                            SettingsManager.getInstance().prefs.putString("hq_top_id", configInfoEntity.hdTopId);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.funCornerId)) {
                            SettingsManager.getInstance().prefs.putString("fun_corner_id", configInfoEntity.funCornerId);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.selectness)) {
                            SettingsManager.getInstance().prefs.putString("selectness_id", configInfoEntity.selectness);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.mp3TopId)) {
                            SettingsManager.getInstance().prefs.putString("mp3_top_id", configInfoEntity.mp3TopId);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.rankId)) {
                            SettingsManager.getInstance().prefs.putString("migu_top_id", configInfoEntity.rankId);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.miguConcertImage)) {
                            SettingsManager.getInstance().prefs.putString("migu_concert_image", configInfoEntity.miguConcertImage);
                        }
                        if (!TextUtils.isEmpty(configInfoEntity.miguConcertTitle)) {
                            SettingsManager.getInstance().prefs.putString("migu_concert_title", configInfoEntity.miguConcertTitle);
                        }
                        // These three keys are written on every successful response, whatever the
                        // entity holds.
                        SettingsManager.getInstance().prefs.putBoolean("mike_is_sale", configInfoEntity.hasMike);
                        SettingsManager.getInstance().prefs.putInt("mobile_data_activity", configInfoEntity.mobileDataActivity);
                        SettingsManager.getInstance().prefs.putString("vip_prize_title", configInfoEntity.vipPrizeTilte);
                        // The entity is published before the listener runs, the same state
                        // setConfigListener checks to call a late listener at once.
                        ConfigManager.getInstance().configInfo = configInfoEntity;
                        // concert_time is replaced only by a positive end time.
                        if (result.concertEndTime > 0)
                            SettingsManager.getInstance().prefs.putInt("concert_time", result.concertEndTime);

                        if (configListener != null)
                            configListener.onConfigLoaded();

                        lastConfigTime = System.currentTimeMillis();
                        EventBus.getDefault().post(new GetConfigEvent(true));
                        return;
                    }
                }
                // Reached when the response, its result or its entity is null.
                lastConfigTime = System.currentTimeMillis();
                EventBus.getDefault().post(new GetConfigEvent(false));
            }

            @Override
            public void onResponseFailed(ResponseEntity response, boolean isFromCache) {
                // Failures and errors are logged under MainApp and then end the same way as an
                // empty result.
                Logger.getLogger("MainApp").error(response.toString());
                lastConfigTime = System.currentTimeMillis();
                EventBus.getDefault().post(new GetConfigEvent(false));
            }

            @Override
            public void onResponseError(VolleyError error) {
                Logger.getLogger("MainApp").error(error.toString());
                lastConfigTime = System.currentTimeMillis();
                EventBus.getDefault().post(new GetConfigEvent(false));
            }
        }, false));
        configRequest.postRequest();
    }

    public boolean isFirstLaunch = true;

    /**
     * Shuts the app down piece by piece: SDK exit, concert banners, music playback, reporting,
     * services, the page jumper, the TV command link, the network client, the play list, speech,
     * cached downloads, then the plugin and, on special devices or channels, a kill broadcast.
     */
    public final void exitApp() {
        MiguSdk.exitApp(MainApplication.getInstance());
        ConcertBannerManager bannerManager = ConcertBannerManager.getInstance();
        // The banner timer and list are torn down only when banners exist; the static instance is
        // cleared either way.
        if (bannerManager.banners != null) {
            bannerManager.timer.cancel();
            bannerManager.timer = null;
            bannerManager.banners.clear();
            bannerManager.banners = null;
        }
        ConcertBannerManager.instance = null;
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        // Playback is stopped only if something is current, and the player is released only if its
        // service is ready.
        if (musicPlayer.isServiceReady()) {
            if (musicPlayer.getCurrentBean() != null) {
                musicPlayer.stopPlayback();
            }
            musicPlayer.release();
        }
        ReportAgent.destroy(MainApplication.getContext());
        // upload_release is delivered to UploadBackService through startService, whereas
        // MicUsbService is stopped outright.
        Intent upload = new Intent(MainApplication.getContext(), UploadBackService.class);
        upload.setAction("upload_release");
        MainApplication.getContext().startService(upload);
        Intent micIntent = new Intent(MainApplication.getContext(), MicUsbService.class);
        MainApplication.getContext().stopService(micIntent);
        JumperManager jumperManager = JumperManager.getInstance();
        // The static instance is cleared before the old instance's page maps are emptied, so
        // anyone still holding that instance sees empty maps.
        JumperManager.instance = null;
        jumperManager.defaultPages.clear();
        jumperManager.overridePages.clear();
        TvCommandSender commandSender = TvCommandSender.getInstance();
        // The controller is detached in order: its handler is dropped, its manager quits and stops
        // observing it, then the sender forgets it.
        if (commandSender.controller != null) {
            RalleRaListener connection = commandSender.controller;
            connection.messageHandler = null;
            connection.manager.quit();
            connection.manager.removeObser(connection);
            commandSender.controller = null;
        }
        // This state message is sent even when no controller was attached.
        commandSender.stateHandler.sendEmptyMessage(404);
        NettyClient.getInstance().disconnect();
        PlayListManager playListManager = PlayListManager.getInstance();
        // Only an initialized play list manager is unwound: it leaves EventBus, its pending
        // messages 1 and 2 are removed, its executor is shut down with running tasks interrupted,
        // and its list is dropped; clearing initialized lets it be set up again.
        if (playListManager.initialized) {
            EventBus.getDefault().unregister(playListManager);
            playListManager.handler.removeMessages(1);
            playListManager.handler.removeMessages(2);
            playListManager.executor.shutdownNow();
            playListManager.playList = null;
            playListManager.initialized = false;
        }
        if (speechUtility != null)
            speechUtility.destroy();
        // The download directory is deleted on AsyncTask's serial executor, so exitApp returns
        // without waiting for the file system.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(CachePaths.downloadDir));
            }
        });
        isRunning = false;
        ktvPlugin.onPluginUnload();
        // The kill broadcast goes out only on a special device or a special channel.
        if (PluginConfig.getInstance().isSpecialDevice() || ChannelChecker.getInstance().isSpecialChannel()) {
            Intent killIntent = new Intent("com.iflytek.aichang.tv.action_kill");
            MainApplication.getContext().sendBroadcast(killIntent);
        }
    }

    public boolean canPayRing = true;

    /**
     * 停止所有后台服务
     */
    public static void stopAllServices() {
        // Unlike exitApp, nothing is stopped directly: MicUsbService receives a usb.stop action
        // and UploadBackService an upload_release action, each through startService, and the kill
        // broadcast, with its send time logged, goes out only on a special device or channel.
        Context context = MainApplication.getContext();
        //USB服务
        Intent microIntent = new Intent(context, MicUsbService.class);
        microIntent.setAction("com.iflytek.aichang.tv.usb.stop");
        context.startService(microIntent);

        //缓存图片服务
        Intent upload = new Intent(context, UploadBackService.class);
        upload.setAction("upload_release");
        context.startService(upload);

        //通知需要结束的进程退出
        if (PluginConfig.getInstance().isSpecialDevice() || ChannelChecker.getInstance().isSpecialChannel()) {
            Intent killIntent = new Intent("com.iflytek.aichang.tv.action_kill");
            MainApplication.getContext().sendBroadcast(killIntent);
            Log.e("hyc-sc", "send the kill and the time is  " + System.currentTimeMillis());
        }
    }
}
