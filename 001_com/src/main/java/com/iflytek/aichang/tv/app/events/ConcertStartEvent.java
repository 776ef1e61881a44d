/*
 * Carries the id of a concert being started, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class ConcertStartEvent {
    public String concertId;

    public ConcertStartEvent(String concertId) {
        this.concertId = concertId;
    }
}
