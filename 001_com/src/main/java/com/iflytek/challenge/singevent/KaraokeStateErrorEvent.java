/*
 * Event type without fields, so the event's class alone signals a karaoke state error.
 */
package com.iflytek.challenge.singevent;

/**
 * 表示K歌状态错误事件
 *
 */
public class KaraokeStateErrorEvent {

    public KaraokeStateErrorEvent() {
    }
}
