/*
 * Event carrying the made count (hasMake) and the total count, both set by the constructor.
 */
package com.iflytek.aichang.tv.app.events;

public class VideoRingCountUpdateEvent {

    public int ringCount;
    public int totalCount;

    public VideoRingCountUpdateEvent(int hasMake, int total) {
        ringCount = hasMake;
        totalCount = total;
    }
}
