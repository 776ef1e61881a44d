package com.iflytek.aichang.tv.starter.action;

import android.content.Context;

import com.iflytek.aichang.tv.app.MainApplication;
import com.zendarel.unionsdk.api.InitMonkeySdk;

 /**
  * The three calls must stay in this order. MiguInitAction waits for this action.
  */
 public class ThirdPartySdkAction extends Action {
    @Override
    public final void execute() {
        Context context = MainApplication.getAppContext();
        /**
         * 第一步 初始化
         */
        InitMonkeySdk.loadInit(context);
        /**
         * 第二步 执行夹垫或加固
         */
        InitMonkeySdk.loadShell(context);
        /**
         * 第三部 执行ex插件注入
         */
        InitMonkeySdk.loadAmber(context);
    }
}
