/*
 * Singleton that forwards an audio-output click to EventReporter's output report, so both are
 * reported as the same event.
 */
package com.iflytek.aichang.reportlog;

/**
 * 设置类点击的上报
 */
public final class ReportLogger {

    private static final ReportLogger INSTANCE = new ReportLogger();

    private ReportLogger() {
    }

    public static ReportLogger getInstance() {
        return INSTANCE;
    }

    /**
     * 选择音频输出：与天猫输出设置的上报相同
     */
    public void reportSinkClick(String sink) {
        EventReporter.getInstance().reportTmallOutput(sink);
    }
}
