/*
 * Writes each message, prefixed with its event name, at error level through a file logger, so it
 * is kept even when debug logging is off.
 */
package com.iflytek.log;

/**
 * 事件日志：以 "category/event" 为标签，输出并写入文件 files/log/&lt;category&gt;.log。
 */
public class EventLogger {
    private final String event;
    private final Logger logger;

    public EventLogger(String category, String event) {
        this.event = event;
        this.logger = Logger.log2File(category);
    }

    public void log(String msg) {
        logger.e(event + ": " + msg);
    }
}
