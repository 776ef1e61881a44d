/*
 * Carries an int pop type chosen at construction for an H5 popup.
 */
package com.iflytek.aichang.tv.app.events;

public class ShowH5ActivityPopEvent {
    public int popType;

    public ShowH5ActivityPopEvent(int popType) {
        this.popType = popType;
    }
}
