/*
 * Read-only accessors for a start time, an end time and a duration, all as long values.
 */
package com.iflytek.aichang.tv.mv;

public interface TimeInfo {
    public long getStartTime();

    public long getEndTime();

    public long getDurationMillis();
}
