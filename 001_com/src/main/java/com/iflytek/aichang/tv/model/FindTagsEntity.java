/*
 * A Gson model for one discovery tag: the tag text plus a tagtype string that tells a single tag
 * from a tag group.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindTagsEntity {

    @Expose
    @SerializedName("tag")
    public String tag = "";
    /**
     * 1标签
     * 2标签组
     */
    @Expose
    @SerializedName("tagtype")
    public String tagtype = "";
}
