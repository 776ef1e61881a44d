package com.iflytek.aichang.tv.app.events;

public class PlayStartEvent {
    public boolean autoStart;
    public int position;

    /**
     * Only this single-argument constructor sets autoStart to true; the other leaves it false.
     */
    public PlayStartEvent(int position) {
        this.position = position;
        this.autoStart = true;
    }

    // The byte parameter only selects this overload, which leaves autoStart false.
    public PlayStartEvent(int position, byte marker) {
        this.position = position;
    }
}
