package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.OperatorPageListener;
import com.iflytek.aichang.tv.app.jumper.TvOperatorPageSettings;
import com.iflytek.aichang.tv.componet.CatchExceptionListener;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.UrlConfig;

public final class ServerConfigAction extends Action {
    /**
     * Starts only after JumperInitAction and ReportInitAction have finished.
     */
    public ServerConfigAction() {
        addDependency(JumperInitAction.class);
        addDependency(ReportInitAction.class);
    }
    @Override
    public final void execute() {
        ComponentConfigManager manager = ComponentConfigManager.getInstance();
        manager.requestConfig(UrlConfig.getBaseUrl());
        MainApplication.getApp().eventListener = new CatchExceptionListener(manager);
        manager.isRunning = true;
        // isPayEnabled follows the H.265 support check.
        manager.isPayEnabled = ComponentConfigManager.isH265Supported();
        JumperManager jumperManager = JumperManager.getInstance();
        TvOperatorPageSettings tvOperatorPageSettings = new TvOperatorPageSettings(new DefaultResponseDelivery1<>(
                new OperatorPageListener(jumperManager)));
        // The result arrives later through OperatorPagesCallback, not before execute returns.
        tvOperatorPageSettings.postRequest();
    }
}
