/*
 * Opens the SC pay activity directly, without passing the VIP resource or tag. When no context is
 * given it uses BaseActivity.currentActivity.
 */
package com.iflytek.aichang.tv.controller.pay;

import android.content.Context;
import android.content.Intent;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.SCPayActivity_;
import com.iflytek.aichang.tv.model.IVipResource;

/**
 * 直接跳转支付页
 */
public final class SCPayStrategy implements PayStrategy {
    @Override
    public final void startPay(Context context, IVipResource vipResource, String tag) {
        SCPayActivity_.intent(context != null ? context : BaseActivity.currentActivity).startForResult(-1);
    }

    @Override
    public final Intent getIntent() {
        // Depends on BaseActivity.currentActivity being set when this is called.
        return new Intent(BaseActivity.currentActivity, SCPayActivity_.class);
    }

}
