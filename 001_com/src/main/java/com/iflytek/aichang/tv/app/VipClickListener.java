/*
 * Reports a "lottery_to_vip" event, then passes the activity and a LotteryToVip resource to
 * JumpPayManager's payWithStrategy, with null as the last argument.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.model.IVipResource;

class VipClickListener implements View.OnClickListener {
    final LotteryActivity activity;

    VipClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReportAgent.onEvent(EventReporter.getInstance().application, "lottery_to_vip");
        JumpPayManager.getInstance().payWithStrategy(this.activity, new IVipResource.LotteryToVip(), null);
    }
}
