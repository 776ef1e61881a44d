package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.app.MainApplication;
import com.tencent.smtt.sdk.QbSdk;

public class X5InitAction  extends Action {

    @Override
    public final void execute() {
        // Has no dependencies, so it is submitted in the first dispatch pass.
        QbSdk.initX5Environment(MainApplication.getApp(),null);
    }
}
