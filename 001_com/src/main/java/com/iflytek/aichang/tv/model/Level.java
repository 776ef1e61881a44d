package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's growth level as the server sends it in the user info ("growthInfo").
 */
public class Level implements Serializable {

    /**
     * The level code, for example "3".
     */
    @Expose
    @SerializedName("level")
    private String level;

    /**
     * The level shown to the user; SelfFragment reads it as a number.
     */
    @Expose
    @SerializedName("levelname")
    private String levelName;

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }
}
