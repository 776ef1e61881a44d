/*
 * Hands out one Logger per tag from a shared map. Each logger prints to logcat and, when made by
 * log2File, also appends to a file under the app's files/log folder. Every output method funnels
 * into write, which drops messages below WARN unless enabled or logCollecting is set; warnings,
 * errors and asserts always pass. The many factory and method names resolve to the same few calls,
 * so equal tags give the same instance.
 */
package com.iflytek.log;

import android.content.Context;
import android.util.Log;

import com.iflytek.aichang.tv.BuildConfig;
import com.iflytek.app.MainApplication2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志工具：按标签输出到 android.util.Log，可选同时写入文件（log2File）。
 */
public class Logger {

    /** 调试日志开关 */
    public static boolean enabled = BuildConfig.DEBUG;
    /** 同 enabled，供第三方统计库的 printLog 使用 */
    public static boolean logEnabled = enabled;
    /**
     * Fixed at class load, unlike enabled, which callers may change at run time. logEnabled is
     * likewise a copy taken at load and does not follow later changes to enabled.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    /** 日志收集（上传）期间即使关闭开关也输出 */
    private static volatile boolean logCollecting = false;

    private static final String DEFAULT_TAG = "aichang";
    /**
     * Keys are tags for logcat-only loggers and "file:" plus the name for file loggers, so one
     * name can own both kinds without clashing.
     */
    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();

    private final String tag;
    /** 文件日志的文件名，为 null 时只输出到 logcat */
    private final String fileName;

    private Logger(String tag, String fileName) {
        this.tag = tag;
        this.fileName = fileName;
    }

    // ---------------------------------------------------------------- factories

    public static Logger getLogger(String tag) {
        // An empty tag, which getSimpleName returns for anonymous classes, also falls back to the
        // default tag.
        if (tag == null || tag.length() == 0) {
            tag = DEFAULT_TAG;
        }
        Logger logger = LOGGERS.get(tag);
        if (logger == null) {
            logger = new Logger(tag, null);
            LOGGERS.put(tag, logger);
        }
        return logger;
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz == null ? DEFAULT_TAG : clazz.getSimpleName());
    }

    /**
     * A String is used as the tag and a Class by its simple name; any other object is named by its
     * own class, and null by the default tag.
     */
    public static Logger getLogger(Object object) {
        if (object instanceof String) {
            return getLogger((String) object);
        }
        if (object instanceof Class) {
            return getLogger((Class<?>) object);
        }
        return getLogger(object == null ? DEFAULT_TAG : object.getClass().getSimpleName());
    }

    public static Logger getLogger() {
        return getLogger(DEFAULT_TAG);
    }

    /**
     * The aliases from here through login all end in getLogger, so they share its cache and its
     * empty-tag rule.
     */
    public static Logger get(String tag) {
        return getLogger(tag);
    }

    public static Logger get(Object object) {
        return getLogger(object);
    }

    public static Logger withTag(String tag) {
        return getLogger(tag);
    }

    public static Logger of(Object object) {
        return getLogger(object);
    }

    public static Logger forObject(Object object) {
        return getLogger(object);
    }

    public static Logger with(Object object) {
        return getLogger(object);
    }

    public static Logger forClass(Class<?> clazz) {
        return getLogger(clazz);
    }

    public static Logger getInstance() {
        return getLogger(DEFAULT_TAG);
    }

    public static Logger getDefault() {
        return getLogger(DEFAULT_TAG);
    }

    public static Logger getDefaultLogger() {
        return getLogger(DEFAULT_TAG);
    }

    public static Logger log() {
        return getLogger(DEFAULT_TAG);
    }

    public static Logger common() {
        return getLogger("common");
    }

    public static Logger clluLog() {
        return getLogger("cllu");
    }

    public static Logger xlz4Log() {
        return getLogger("xlz4");
    }

    public static Logger getTrace() {
        return getLogger("trace");
    }

    public static Logger getDebugLogger() {
        return getLogger("debug");
    }

    public static Logger getMainLogger() {
        return getLogger("main");
    }

    public static Logger getScoreLogger() {
        return getLogger("score");
    }

    public static Logger getReportLogger() {
        return getLogger("report");
    }

    public static Logger getSecondary() {
        return getLogger("secondary");
    }

    public static Logger connection() {
        return getLogger("connection");
    }

    public static Logger login() {
        return getLogger("login");
    }

    /**
     * 同时写入文件 files/log/&lt;name&gt;.log 的日志
     */
    public static Logger log2File(String name) {
        String key = "file:" + name;
        Logger logger = LOGGERS.get(key);
        if (logger == null) {
            // The tag is the bare name, so logcat lines match those of getLogger(name); only
            // fileName differs.
            logger = new Logger(name, name + ".log");
            LOGGERS.put(key, logger);
        }
        return logger;
    }

    // ---------------------------------------------------------------- switches

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setLogCollecting(boolean collecting) {
        // While this is set, verbose, debug and info output passes even with enabled off, so a log
        // collection can capture it.
        logCollecting = collecting;
    }

    private static boolean isLoggable() {
        return enabled || logCollecting;
    }

    // ---------------------------------------------------------------- output

    private void write(int priority, String msg, Throwable tr) {
        // Android priorities rise from VERBOSE 2 to ASSERT 7, so WARN (5), ERROR (6) and ASSERT
        // (7) are written whatever the switches say.
        if (!isLoggable() && priority < Log.WARN) {
            return;
        }
        // A null message becomes "null" and any stack trace is added on a new line, so logcat and
        // the file get the same text.
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);
        if (fileName != null) {
            writeToFile(priority, text);
        }
    }

    private void writeToFile(int priority, String text) {
        MainApplication2 app = MainApplication2.getInstance();
        // Without the application instance there is no files folder, so the line goes to logcat
        // only.
        if (app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The class lock serialises appends from all file loggers, so lines from different threads
        // do not interleave.
        synchronized (Logger.class) {
            FileWriter writer = null;
            try {
                // The file is opened in append mode and closed after each line, so no handle is
                // held between calls. Each line reads like "<time> 6/score: text", with the
                // numeric priority.
                writer = new FileWriter(new File(dir, fileName), true);
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + priority + "/" + tag + ": " + text + "\n");
            } catch (IOException e) {
                Log.w(tag, "log2File failed: " + e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public void v(String msg) {
        write(Log.VERBOSE, msg, null);
    }

    public void d(String msg) {
        write(Log.DEBUG, msg, null);
    }

    public void i(String msg) {
        write(Log.INFO, msg, null);
    }

    public void w(String msg) {
        write(Log.WARN, msg, null);
    }

    public void e(String msg) {
        write(Log.ERROR, msg, null);
    }

    public void e(Throwable tr) {
        // A throwable with no message still logs, as "null" followed by its stack trace.
        write(Log.ERROR, tr == null ? null : tr.getMessage(), tr);
    }

    public void e(String msg, Throwable tr) {
        write(Log.ERROR, msg, tr);
    }

    public void wtf(String msg) {
        write(Log.ASSERT, msg, null);
    }

    public void debug(String msg) {
        d(msg);
    }

    public void debug(Throwable tr) {
        write(Log.DEBUG, tr == null ? null : tr.getMessage(), tr);
    }

    public void info(String msg) {
        i(msg);
    }

    public void warn(String msg) {
        w(msg);
    }

    public void warn(Throwable tr) {
        write(Log.WARN, tr == null ? null : tr.getMessage(), tr);
    }

    public void error(String msg) {
        e(msg);
    }

    public void error(Throwable tr) {
        e(tr);
    }

    public void error(String msg, Throwable tr) {
        e(msg, tr);
    }

    public void log(String msg) {
        d(msg);
    }

    public void print(String msg) {
        i(msg);
    }

    public void logText(String msg) {
        d(msg);
    }

    public void logException(Throwable tr) {
        e(tr);
    }

    public void logMap(Map<?, ?> map) {
        logMap(map, Log.DEBUG);
    }

    public void logMap(Map<?, ?> map, int priority) {
        if (map == null) {
            // A null map logs a marker line instead of throwing.
            write(priority, "map is null", null);
            return;
        }
        // Each entry goes out as its own "key = value" line at the given priority, in the map's
        // iteration order.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            write(priority, entry.getKey() + " = " + entry.getValue(), null);
        }
    }

    /**
     * 以指定级别输出，context 仅用于兼容调用方
     */
    public static void log(Context context, String msg, int priority) {
        // The context is not used. The message goes to the default-tag logger at the given
        // priority and is still subject to the WARN filter.
        getLogger(DEFAULT_TAG).write(priority, msg, null);
    }
}
