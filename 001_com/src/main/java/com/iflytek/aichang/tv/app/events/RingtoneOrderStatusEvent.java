/*
 * Event carrying a ringtone order's success flag and ringtone id; only the flag is public.
 */
package com.iflytek.aichang.tv.app.events;

/**
 * 订购铃音完成事件
 */
public class RingtoneOrderStatusEvent {
    public boolean success;
    private String ringtoneId;


    public RingtoneOrderStatusEvent(String id, boolean success) {
        this.success = success;
        this.ringtoneId = id;
    }
}
