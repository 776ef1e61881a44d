/*
 * Carries a music index and a position, both ints set together at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class MusicIndexChangeEvent {
    public int index;
    public int position;

    public MusicIndexChangeEvent(int index, int position) {
        this.index = index;
        this.position = position;
    }
}
