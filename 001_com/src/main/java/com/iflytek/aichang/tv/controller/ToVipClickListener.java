/*
 * Click handler that starts a VIP resource check through LoginManager for the current activity
 * with no particular resource, whatever view was clicked.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;
import android.view.View;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.model.IVipResource;

public final class ToVipClickListener implements View.OnClickListener {


     final VipTimeManager manager;

    public ToVipClickListener(VipTimeManager timeManager) {
        this.manager = timeManager;
    }

    @Override
    public final void onClick(View view) {
        LoginManager.getInstance().checkVipResource((Context) BaseActivity.currentActivity, (IVipResource) null);
    }
}
