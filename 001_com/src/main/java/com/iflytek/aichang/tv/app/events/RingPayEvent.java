/*
 * Carries the id of a ring to pay for, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class RingPayEvent {
    public String ringId;

    public RingPayEvent(String ringId) {
        this.ringId = ringId;
    }
}
