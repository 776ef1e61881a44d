/*
 * Holds a ringOn flag; there is no constructor, so it starts false.
 */
package com.iflytek.aichang.tv.app.events;

public class MusicRingEvent {
    public boolean ringOn;
}
