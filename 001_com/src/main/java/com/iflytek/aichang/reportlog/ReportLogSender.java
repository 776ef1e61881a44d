package com.iflytek.aichang.reportlog;

import android.content.Context;

/**
 * 发送一条事件上报（ReportAgent.onEvent）
 */
public final class ReportLogSender {

    private ReportLogSender() {
    }

    public static void send(Context context, String eventId) {
        if (eventId != null) {
            ReportAgent.onEvent(context, eventId);
        }
    }
}
