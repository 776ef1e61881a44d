/*
 * Event carrying one flag that tells listeners whether loading is active.
 */
package com.iflytek.aichang.tv.app.events;

public class MainLoadingEvent {
    public boolean loading;

    public MainLoadingEvent(boolean loading){
        this.loading = loading;
    }
}
