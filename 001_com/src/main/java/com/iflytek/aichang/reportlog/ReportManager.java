/*
 * Singleton that holds the Context used for reporting; each getInstance call first reassigns
 * context to MainApplication2.getInstance(), so callers get that instance.
 */
package com.iflytek.aichang.reportlog;

import android.content.Context;

import com.iflytek.app.MainApplication2;

/**
 * 上报所用的 Context（应用实例）
 */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    /** 上报时传给 ReportAgent 的 Context */
    public Context context;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        INSTANCE.context = MainApplication2.getInstance();
        return INSTANCE;
    }
}
