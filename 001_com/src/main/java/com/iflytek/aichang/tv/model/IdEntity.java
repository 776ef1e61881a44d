/*
 * A Gson wrapper that sends a single id under the key "id". The constructor replaces the empty
 * default with whatever it is given, null included.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdEntity {
    @Expose
    @SerializedName("id")
    public String id = "";

    public IdEntity(String id) {
        this.id = id;
    }
}
