/*
 * Acts as the process-wide uncaught exception handler. Each crash's stack trace goes to an event
 * log and the error log, the application's registered listener is told, and then the process is
 * killed.
 */
package com.iflytek.app;

import com.iflytek.log.EventLogger;
import com.iflytek.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash 捕捉
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures whatever default handler is in place at the first getInstance() call, before this
     * one replaces it.
     */
    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the earlier handler is
        // called only in that case and only if it exists. Every other path kills the process.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // 保存到日志
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        String errmsg = writer.toString();
        new EventLogger("exitlog", "appexit").log(errmsg);
        Logger.getInstance().error(errmsg);

        MainApplication2.getInstance().dispatchEvent();
        return true;
    }
}
