/*
 * Carries a resource path and an autoPlay flag; the one-argument constructor leaves autoPlay
 * false, so only the two-argument one can turn it on.
 */
package com.iflytek.aichang.tv.app.events;

public class PlayKtvResourceEvent {
    public boolean autoPlay;
    public String resourcePath;

    public PlayKtvResourceEvent(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public PlayKtvResourceEvent(String resourcePath, boolean autoPlay) {
        this.resourcePath = resourcePath;
        this.autoPlay = autoPlay;
    }
}
