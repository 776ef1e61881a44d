/*
 * Stand-in for the AliOTT "agile plugin" framework's system-call redirects (not served): outside a
 * plug-in host each call goes straight to the platform method.
 */
package com.aliott.agileplugin.redirect;

import android.content.Context;
import android.content.Intent;

public final class PendingIntent {

    private PendingIntent() {
    }

    public static android.app.PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return android.app.PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
