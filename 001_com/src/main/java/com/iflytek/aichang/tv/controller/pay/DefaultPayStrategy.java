/*
 * Opens the pay activity with the login-form tag and VIP resource. It uses the first starter
 * available in a fallback chain: the given context, BaseActivity.currentActivity, the lifecycle
 * tracker's current activity, and finally the application context.
 */
package com.iflytek.aichang.tv.controller.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.PayActivity_;
import com.iflytek.aichang.tv.controller.AppLifecycleTracker;
import com.iflytek.aichang.tv.model.IVipResource;

/**
 * 默认策略，跳转 PayActivity
 */
final class DefaultPayStrategy implements PayStrategy {

    @Override
    public final void startPay(Context context, IVipResource vipResource, String loginForm) {
        if (context == null) {
            context = BaseActivity.currentActivity;
        }
        if (context != null) {
            // A negative request code makes Android start the activity without delivering a result
            // back.
            PayActivity_.intentFor(context)
                    .loginForm(loginForm)
                    .resource(vipResource)
                    .startForResult(-1);
        } else {
            Activity activity = AppLifecycleTracker.getInstance().currentActivity;
            if (activity != null) {
                PayActivity_.intentFor(activity)
                        .loginForm(loginForm)
                        .resource(vipResource)
                        .startForResult(-1);
            } else {
                //最后的保底方案
                Intent intent = new Intent(MainApplication.getAppContext(), PayActivity_.class);
                // NEW_TASK is required because an activity started from the application context
                // has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On this path the builder is not used, so the two values go in as plain extras
                // under these keys.
                intent.putExtra("loginForm", loginForm);
                intent.putExtra("resource", vipResource);
                MainApplication.getAppContext().startActivity(intent);
            }
        }
    }

    /**
     * Always null here, so callers cannot get a prepared intent from this strategy.
     */
    @Override
    public final Intent getIntent() {
        return null;
    }
}
