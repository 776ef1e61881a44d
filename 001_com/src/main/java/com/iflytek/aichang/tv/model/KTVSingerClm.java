/*
 * A serializable Gson model for a KTV singer column: sort order, name, and uuid, which maps to the
 * JSON key "id".
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KTVSingerClm implements Serializable {
    @Expose
    public int sort;
    @SerializedName("id")
    @Expose
    public String uuid;
    @Expose
    public String name;
}
