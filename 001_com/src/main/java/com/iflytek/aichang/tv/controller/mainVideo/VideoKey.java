package com.iflytek.aichang.tv.controller.mainVideo;

/**
 * Names one home-screen video cell: the content id, its type ("mv" or "concert") and the cell's
 * view id, so that MainVideoManager keeps one PlaySource per cell.
 */
public final class VideoKey {
    public final String id;
    public final String type;
    public final int index;

    public VideoKey(String id, String type, int index) {
        this.id = id;
        this.type = type;
        this.index = index;
    }
}
