package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

/**
 * Plain Gson model for an album. Its id is numeric, while most other models use string ids.
 */
public class MusicAlbum {
    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String singerName;

    @Expose
    public String pic;
}
