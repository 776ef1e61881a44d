/*
 * Runnable that runs the SDK start-up sequence when PqaManager.initState is still empty. If the
 * current process name contains the optional filter key, it does nothing. Otherwise it marks the
 * state, generates a session id and prepares, and then starts reporting unless PqaConfig.shutdown
 * is set.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.common.StringUtils;

final class StartOnceTask implements Runnable {

    final String filterKey;
    final Context context;
    final int channelId;
    final String userId;
    final int sourceType;

    StartOnceTask(String filterKey, Context context, int channelId, String userId, int sourceType) {
        this.filterKey = filterKey;
        this.context = context;
        this.channelId = channelId;
        this.userId = userId;
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        // The process-name check, the empty-state test and the change to "1" all sit inside this
        // block, so a run that finds "1" skips start-up.
        synchronized (PqaManager.initState) {
            // skip when the current process name contains the filter key
            if (!StringUtils.isNullOrEmpty(filterKey)) {
                String currentProcName = CommonUtils.getProcessName(context);
                if (!StringUtils.isNullOrEmpty(currentProcName) && currentProcName.contains(filterKey)) {
                    return;
                }
            }

            // initState is set before generateSessionId, prepare and startReporting, so a later
            // run returns here even if those steps throw.
            if (PqaManager.initState.equals("")) {
                PqaConfig.lastErrorCode = channelId;
                PqaManager.initState = "1";
                PqaManager.sessionId = PqaManager.generateSessionId(true, userId, context);
                PqaManager.prepare(userId, context);
                if (PqaConfig.shutdown == false) {
                    // sourceType is stored into maxRetries only when shutdown is false, while
                    // channelId goes into lastErrorCode unconditionally.
                    PqaConfig.maxRetries = sourceType;
                    PqaManager.startReporting(true, userId, context);
                    if (PqaConfig.offline) {
                    }
                }
            }
        }
    }
}
