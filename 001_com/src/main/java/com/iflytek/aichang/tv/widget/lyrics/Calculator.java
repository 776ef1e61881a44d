/*
 * Declares a motion stepper: begin starts a run, getCurrentChangeDis returns distance increments.
 */
package com.iflytek.aichang.tv.widget.lyrics;

public interface Calculator {
    float getCurrentChangeDis();

    void begin();
}
