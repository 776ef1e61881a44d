/*
 * Holds one comment's text and its tags from JSON, and tag stays null when the key is missing.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentsEntity implements Serializable {

    @Expose
    @SerializedName("content")
    public String content = "";

    @Expose
    @SerializedName("tag")
    public List<String> tag = null;
}
