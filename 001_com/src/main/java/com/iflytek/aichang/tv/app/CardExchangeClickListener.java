/*
 * Opens CardExchangeActivity for a result with request code 100; PayActivity.onActivityResult
 * reloads the VIP state when it gets 101 back.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.view.View;

class CardExchangeClickListener implements View.OnClickListener {
    final PayActivity activity;

    CardExchangeClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CardExchangeActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }
}
