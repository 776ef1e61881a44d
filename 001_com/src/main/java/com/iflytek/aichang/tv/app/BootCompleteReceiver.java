/*
 * Starts MicUsbService for any broadcast this receiver gets, without checking the intent's action.
 */
package com.iflytek.aichang.tv.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MicUsbService.class);
        context.startService(service);
    }

}
