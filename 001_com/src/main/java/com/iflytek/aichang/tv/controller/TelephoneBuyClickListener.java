/*
 * Opens the telephone purchase dialog on the current activity for the first VIP goods item, or for
 * no item when the list is missing or empty.
 */
package com.iflytek.aichang.tv.controller;

import android.view.View;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import java.util.List;

public final class TelephoneBuyClickListener implements View.OnClickListener {

     final VipTimeManager manager;

    public TelephoneBuyClickListener(VipTimeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        VipTimeManager manager = this.manager;
        List list = manager.goodsList;
        MoneyServiceGoods goods;
        if (list != null && list.size() != 0) {
            goods = (MoneyServiceGoods) list.get(0);
        } else {

            goods = null;

        }

        // BaseActivity.currentActivity must be non-null when this is clicked.
        VipTimeManager.showTelephoneBuyDialog(goods, BaseActivity.currentActivity.getSupportFragmentManager());
    }
}
