package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.app.MainApplication2;
import com.iflytek.plugin.PluginConfig;

 /**
  * InitAppAction and ServerConfigAction wait for this action.
  */
 public class ReportInitAction extends Action {

    @Override
    public final void execute() {
        MainApplication2 application = MainApplication.getApp();
        EventReporter.getInstance().application = application;
        EventReporter.getInstance().context = application;
        ReportAgent.init(application);
        ThirdPartyLog.getInstance().init(application);
        com.iflytek.aichang.util.ThirdPartyLog.getInstance().application = application;
        ReqBaseParamManager instanceAndUpdate = ReqBaseParamManager.getInstanceAndUpdate();
        // Result discarded; the call only ensures the instance exists before the static getter is
        // used.
        SettingsManager.getInstance();
        String mobChannelId = SettingsManager.getMobChannelId();
        // A missing property gives an empty string.
        String protocalVersion = SettingsManager.getInstance().configStore.properties.getProperty("protocol_version", "");
        PluginConfig.getInstance();
        // The hardware level is passed in its string form.
        instanceAndUpdate.initTvFromCommonConfig(mobChannelId, protocalVersion, "" + PluginConfig.getHardWareLevel());
        ComponentConfigManager.getInstance().initPlugin();
        LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null);
    }
}
