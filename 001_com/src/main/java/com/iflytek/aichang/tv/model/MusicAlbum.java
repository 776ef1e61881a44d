package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Plain Gson model for an album. Its id is numeric, while most other models use string ids.
 */
public class MusicAlbum implements Serializable {
    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String singerName;

    @Expose
    public String pic;

    /**
     * The digital-album sale of this album; null (or isNull()) when it is not sold as one.
     */
    @Expose
    public DigitalAlbum digitalInfo;
}
