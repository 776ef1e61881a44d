/*
 * Carries an MV index and a position, both ints fixed at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class MVIndexChangeEvent {
    public int index;
    public int position;

    public MVIndexChangeEvent(int index, int position) {
        this.index = index;
        this.position = position;
    }
}
