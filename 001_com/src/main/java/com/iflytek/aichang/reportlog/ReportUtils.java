/*
 * Static facade that forwards analytics calls to KaraokeAgent and MobclickAgent and logs each
 * call. When a CommonConfig build flag is set, page start, page end and initialisation also go to
 * MiStatInterface. Which agents receive a call varies by method: plain events reach both, while
 * map-carrying events reach only KaraokeAgent. Value events reach only MobclickAgent. The class
 * keeps no state, so each call depends only on its arguments and on the agents' own setup done in
 * init.
 */
package com.iflytek.aichang.reportlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.FeatureManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.HashMap;

public class ReportUtils {

    /**
     * Plain events go to both agents; the map-taking overloads below forward only to KaraokeAgent.
     */
    public static void onEvent(Context context, String event) {
        KaraokeAgent.onEvent(context, event);
        MobclickAgent.onEvent(context, event);
        Logger.getLogger(ReportUtils.class).i("onEvent event : " + event);
    }

    public static void onEvent(Context context, String event, HashMap<String, String> parameters) {
        KaraokeAgent.onEvent(context, event, parameters);
        Logger.getLogger(ReportUtils.class).i("onEvent event : " + event + "has map");
        Logger.getLogger(ReportUtils.class).logMap(parameters, Log.VERBOSE);
    }

    public static void onEvent(Context context, String event, String event2, HashMap<String, String> parameters) {
        KaraokeAgent.onEvent(context, event, event2, parameters);
        Logger.getLogger(ReportUtils.class).i("onEvent event : " + event + "event2　：" + event2);
        Logger.getLogger(ReportUtils.class).logMap(parameters, Log.VERBOSE);
    }

    public static void onBindUser(Application mApp, String ucid, String phoneno, String nickname, int mark) {

        // ucid, phone number and nickname are forwarded to KaraokeAgent and also written to the
        // log.
        KaraokeAgent.onBindUser(mApp, ucid, phoneno, nickname, mark, 1);
        Logger.getLogger(ReportUtils.class).i("onBindUser ucid : " + ucid + "phoneno　：" + phoneno + " nickname : " + nickname);
    }

    public static void onUnBindUser(Application mApp) {
        KaraokeAgent.onUnBindUser(mApp);
        Logger.getLogger(ReportUtils.class).i("onUnBindUser");
    }

    public static void onPageStart(Activity activity, String page) {
        // Page start also resumes the MobclickAgent session for the activity, and onPageEnd pauses
        // it, so the two should be called in pairs.
        MobclickAgent.onResume(activity);
        KaraokeAgent.onPageStart(activity, page);
        // MiStatInterface records the page only when the CommonConfig flag checked here is true.
        if(CommonConfig.globalInstance().isXiaomi()){
            MiStatInterface.recordPageStart(activity,page);
        }
        Logger.getLogger(ReportUtils.class).i("onPageStart  page : " + page);
    }

    public static void onPageEnd(Activity activity, String page) {
        MobclickAgent.onPause(activity);
        KaraokeAgent.onPageEnd(activity, page);
        if(CommonConfig.globalInstance().isXiaomi()){
            MiStatInterface.recordPageEnd();
        }
        Logger.getLogger(ReportUtils.class).i("onPageEnd  page : " + page);
    }

    public static void onEventValue(Application mApp, String event, int value) {

        // Value events go only to MobclickAgent, with a null attribute map.
        MobclickAgent.onEventValue(mApp, event, null, value);
        Logger.getLogger(ReportUtils.class).i("onEventValue  event : " + event);
    }

    public static void onEventEnd(Application mApp, String event, HashMap<String, String> parameters) {
        // The parameters reach only KaraokeAgent; MobclickAgent ends the event by name alone.
        KaraokeAgent.onEventEnd(mApp, event,parameters);
        MobclickAgent.onEventEnd(mApp, event);
        Logger.getLogger(ReportUtils.class).i("onEventEnd  event : " + event);

    }

    public static void onEventEnd(Application mApp, String event) {
        KaraokeAgent.onEventEnd(mApp, event);
        MobclickAgent.onEventEnd(mApp, event);
        Logger.getLogger(ReportUtils.class).i("onEventEnd  event : " + event);

    }

    public static void onEventBegin(Application mApp, String event) {
        // Pairs with onEventEnd by event name in both agents.
        KaraokeAgent.onEventBegin(mApp, event);
        MobclickAgent.onEventBegin(mApp, event);
        Logger.getLogger(ReportUtils.class).i("onEventBegin  event : " + event);
    }

    public static void init(Application Appction) {
        // openSDK is called before init; MiStatInterface setup follows only under the CommonConfig
        // flag, using CommonConfig's app id.
        KaraokeAgent.openSDK();
        KaraokeAgent.init(Appction, "2", FeatureManager.getInstance().getHardWareLevel(),  ":remote");
        KaraokeAgent.printLog(Logger.DEBUG);
        if(CommonConfig.globalInstance().isXiaomi()){
            MiStatInterface.initialize(Appction, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", CommonConfig.globalInstance().getAppId());
            MiStatInterface.setUploadPolicy(0,0L);
        }
        Logger.getLogger(ReportUtils.class).i("init");
    }
}
