/*
 * Pay entry contract: startPay opens a payment screen, and getIntent may supply an intent for it.
 */
package com.iflytek.aichang.tv.controller.pay;

import android.content.Context;
import android.content.Intent;

import com.iflytek.aichang.tv.model.IVipResource;

public interface PayStrategy {
    void startPay(Context context, IVipResource vipResource, String loginForm);

    Intent getIntent();

}
