/*
 * Carries the name of a tab to show, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class ShowTabEvent {
    public String tabName;

    public ShowTabEvent(String tabName) {
        this.tabName = tabName;
    }
}
