/*
 * Runnable that calls PqaManager.upload with the stored new-user flag and user id, adding
 * PqaConfig.lastErrorCode as read when the task runs rather than when it is built.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.common.PqaConfig;

final class UploadTask implements Runnable {

    final boolean isNewUser;
    final String userId;
    final Context context;

    UploadTask(boolean isNewUser, String userId, Context context) {
        this.isNewUser = isNewUser;
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void run() {
        PqaManager.upload(isNewUser, userId, context, PqaConfig.lastErrorCode);
    }
}
