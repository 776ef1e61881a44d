/*
 * Wraps a queued song's SongResourceEntity together with the local paths of its audio file, its
 * lyrics and its plain lyrics, and a flag saying the download has finished. The entity is fixed at
 * construction. The paths and flag start as null or false and are filled later through the
 * setters.
 */
package com.iflytek.aichang.tv.model;

import java.io.Serializable;

/**
 * 加入播放队列的歌曲
 */

public class ResourceItem implements Serializable {
    /**
     * Final, so an item keeps the entity it was built with for its whole life.
     */
    public final SongResourceEntity resourceEntity;
    private String localResourceUri;//歌曲本地文件路径
    private String localLyricUri;//歌词本地路径
    private String localPlainLyricUri;//无渐变歌词本地路径
    private boolean isLoadComplete = false;//歌让是否已经下载完成
    private int id;//ID

    public ResourceItem(SongResourceEntity resourceEntity) {
        this.resourceEntity = resourceEntity;
    }

    public String getLocalResourceUri() {
        return localResourceUri;
    }

    public void setLocalResourceUri(String localResourceUri) {
        this.localResourceUri = localResourceUri;
    }

    public String getLocalLyricUri() {
        return localLyricUri;
    }

    public void setLocalLyricUri(String localLyricUri) {
        this.localLyricUri = localLyricUri;
    }

    public String getLocalPlainLyricUri() {
        return localPlainLyricUri;
    }

    public void setLocalPlainLyricUri(String localPlainLyricUri) {
        this.localPlainLyricUri = localPlainLyricUri;
    }

    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        isLoadComplete = loadComplete;
    }

    /**
     * Prints the entity, the local paths and the flag, but not id.
     */
    @Override
    public String toString() {
        return "ResourceItem{" +
                "resourceEntity=" + resourceEntity +
                ", localResourceUri='" + localResourceUri + '\'' +
                ", localLyricUri='" + localLyricUri + '\'' +
                ", localPlainLyricUri='" + localPlainLyricUri + '\'' +
                ", isLoadComplete=" + isLoadComplete +
                '}';
    }
}
