/*
 * Holds one extra recommended product as read from JSON, with a name, possibly several pictures, a
 * summary and a poster. The text fields default to empty and pic to null.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 追加推荐商品
 */

public class RecommendProduct implements Serializable {
    //名称
    @Expose
    @SerializedName("name")
    public String name = "";

    //图片  有可能多张
    @Expose
    @SerializedName("pic")
    public List<String> pic;
    //简介
    @Expose
    @SerializedName("desc")
    public String desc = "";
    //海报
    @Expose
    @SerializedName("poster")
    public String poster = "";

    /**
     * Returns a new anonymous TypeToken on each call so that Gson keeps the generic type.
     */
    public static final TypeToken<RecommendProduct> getTypeToken() {

        return new TypeToken<RecommendProduct>() {
        };
    }
}
