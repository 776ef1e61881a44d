/*
 * Runnable that defers PqaManager.init, with the stored app key and context, until a handler or
 * thread runs it.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

final class InitTask implements Runnable {

    final String appKey;
    final Context context;

    InitTask(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public void run() {
        PqaManager.init(appKey, context);
    }
}
