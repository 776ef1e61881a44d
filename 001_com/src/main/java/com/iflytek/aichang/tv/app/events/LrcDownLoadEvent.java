/*
 * Carries the lrcUrl string given at construction, for a download.
 */
package com.iflytek.aichang.tv.app.events;

public class LrcDownLoadEvent {
    public String lrcUrl;

    public LrcDownLoadEvent(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }
}
