/*
 * Carries the id of an album to fetch, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class GetAlbumEvent {
    public String albumId;

    public GetAlbumEvent(String albumId) {
        this.albumId = albumId;
    }
}
