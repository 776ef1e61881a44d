/*
 * Holds one singer's numeric id, name and picture as read from JSON.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class MusicSinger {
    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String pic;
}
