/*
 * Fans each analytics call out to the reporting SDKs and writes a log line for it. KaraokeAgent
 * receives every call except onEventValue, and StatsAgent receives plain events, page events,
 * values and timed events. MiStatInterface receives setup and page tracking only when
 * SettingsManager reports a special channel, a check made afresh on each call. init sets up the
 * SDKs with the Application, and destroy shuts down only the KaraokeAgent side.
 */
package com.iflytek.aichang.reportlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.stats.agent.StatsAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.HashMap;

/**
 * 统计SDK调用的封装
 */
public class ReportAgent {

    public static void onEvent(Context context, String eventId) {
        // A plain event goes to both KaraokeAgent and StatsAgent, whereas the parameter variants
        // below reach KaraokeAgent alone.
        KaraokeAgent.onEvent(context, eventId);
        StatsAgent.onEvent(context, eventId);
        Logger.getLogger(ReportAgent.class).log("onEvent event : " + eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        onEventWithParams(context, eventId, map);
    }

    public static void onEventWithParams(Context context, String eventId, HashMap<String, String> map) {
        KaraokeAgent.onEvent(context, eventId, map);
        Logger.getLogger(ReportAgent.class).log("onEvent event : " + eventId + "has map");
        Logger.getLogger(ReportAgent.class).logMap(map);
    }

    public static void onEventTagged(Context context, String event, String value, HashMap<String, String> map) {
        // Passes an extra value string with the event id and map, to KaraokeAgent only.
        KaraokeAgent.onEvent(context, event, value, map);
        Logger.getLogger(ReportAgent.class).log("onEvent event : " + event + "event2　：" + value);
        Logger.getLogger(ReportAgent.class).logMap(map);
    }

    public static void onBindUser(Application application, String ucid, String phoneno, String nickname, int sex) {
        // The VIP state is obtained from LoginManager.refreshVipService at call time and passed
        // along with the user fields.
        KaraokeAgent.onBindUser(application, ucid, phoneno, nickname, sex, 1, LoginManager.getInstance().refreshVipService());
        Logger.getLogger(ReportAgent.class).log("onBindUser ucid : " + ucid + "phoneno　：" + phoneno + " nickname : " + nickname);
    }

    public static void onUnBindUser(Application application) {
        KaraokeAgent.onUnBindUser(application);
        Logger.getLogger(ReportAgent.class).log("onUnBindUser");

    }

    public static void getVipInfo(boolean isVip) {
        KaraokeAgent.onGetVipInfo(isVip);
    }

    public static void onPageStart(Activity activity, String pageName) {
        StatsAgent.onPageStart(activity);
        KaraokeAgent.onPageStart(activity, pageName);
        // Page start goes to StatsAgent by activity and to KaraokeAgent by name, and
        // MiStatInterface is added only on a special channel.
        if (SettingsManager.getInstance().isSpecialChannel()) {
            MiStatInterface.recordPageStart(activity, pageName);
        }
        Logger.getLogger(ReportAgent.class).log(
                "onPageStart  page : " + pageName);
    }

    public static void onPageEnd(Activity activity, String pageName) {
        StatsAgent.onPageEnd(activity);
        KaraokeAgent.onPageEnd(activity, pageName);
        if (SettingsManager.getInstance().isSpecialChannel()) {
            // MiStatInterface receives no page name here, so only the pairing of start and end
            // calls ties this end to a page.
            MiStatInterface.recordPageEnd();
        }
        Logger.getLogger(ReportAgent.class).log("onPageEnd  page : " + pageName);
    }

    public static void onEventValue(Application application, String event, int value) {
        // Numeric event values go to StatsAgent only.
        StatsAgent.onEventValue(application, event, value);
        Logger.getLogger(ReportAgent.class).log("onEventValue  event : " + event);
    }

    public static void onEventEndWithParams(Application application, String eventId, HashMap<String, String> map) {
        KaraokeAgent.onEventEnd(application, eventId, map);
        // StatsAgent ends the event by id alone, so the parameters reach only KaraokeAgent.
        StatsAgent.onEventEnd(eventId);
        Logger.getLogger(ReportAgent.class).log("onEventEnd  event : " + eventId);
        Logger.getLogger(ReportAgent.class).log("onEventEnd  event : " + map);
    }

    public static void onEventEnd(Application application, String event) {
        KaraokeAgent.onEventEnd(application, event);
        StatsAgent.onEventEnd(event);
        Logger.getLogger(ReportAgent.class).log("onEventEnd  event : " + event);
    }

    public static void onEventBegin(Application application, String event) {
        KaraokeAgent.onEventBegin(application, event);
        StatsAgent.onEventBegin(application, event);
        Logger.getLogger(ReportAgent.class).log("onEventBegin  event : " + event);
    }

    public static void onEventBegin(Context context, String event) {
        // The Application overload above is chosen whenever the argument's static type is
        // Application, as in EventReporter. This Context overload serves other callers and makes
        // the same two SDK calls.
        KaraokeAgent.onEventBegin(context, event);
        StatsAgent.onEventBegin(context, event);
        Logger.getLogger(ReportAgent.class).log("onEventBegin  event : " + event);
    }


    public static void init(Application application) {
        // The SDK is opened before init configures it with a platform id, the plugin hardware
        // level and a process name.
        KaraokeAgent.openSDK();
        KaraokeAgent.init(application,
                "3",//平台id
                PluginConfig.getInstance().getHardWareLevel(),//硬件等级
                ":remote");//进程名
        KaraokeAgent.printLog(Logger.logEnabled);//是否需要打印log
        // MiStat setup happens only on special channels, matching the channel checks in
        // onPageStart and onPageEnd, with the channel id taken from SettingsManager.
        if (SettingsManager.getInstance().isSpecialChannel()) {
            MiStatInterface.initialize(application, "MI_STAT_APP_ID",
                    "MI_STAT_APP_KEY", SettingsManager.getInstance().getMobChannelId());
            MiStatInterface.setUploadPolicy(0, 0L);
        }
        Logger.getLogger(ReportAgent.class).log("init");
    }

    public static void destroy(Application application) {
        // Only KaraokeAgent is torn down here; StatsAgent and MiStatInterface get no matching
        // call.
        KaraokeAgent.onDestroy(application);
    }
}
