/*
 * Holds a radio station as parsed from JSON: id and type under their own keys, and the name,
 * picture and description under topname, toppic and topdes.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A radio station (a music column): its id and content type, with the name, picture and
 * description shown for it.
 */
public class MusicStation implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The type is kept as the string the server sends, not as a number.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("topname")
    private String topName;
    @Expose
    @SerializedName("toppic")
    private String topPic;
    @Expose
    @SerializedName("topdes")
    private String topDes;

    /**
     * Getters and setters reach the private fields; Gson fills these fields by reflection, not
     * through the setters.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    public void setTopDes(String topDes) {
        this.topDes = topDes;
    }
}
