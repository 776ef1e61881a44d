/*
 * Reports whether an ad download succeeded, through its success flag.
 */
package com.iflytek.aichang.tv.app.events;

public class ADDownloadEvent {
    public boolean success;

    public ADDownloadEvent(boolean success) {
        this.success = success;
    }
}
