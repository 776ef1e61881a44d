/*
 * On click, opens WebActivity_ on a fixed VIP info page. Request code -1 means Android delivers no
 * result back.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class OpenVipInfoClickListener implements View.OnClickListener {
    final PayActivity activity;

    OpenVipInfoClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        WebActivity_.intent(this.activity).url("http://vip.example/tv/vip/#/vipInfo3").startForResult(-1);
    }
}
