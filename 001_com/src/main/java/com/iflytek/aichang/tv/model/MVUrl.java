/*
 * Holds one playable MV address with its definition and pay flag; the JSON key mvFileId fills
 * mvId.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MVUrl implements Serializable {

    @Expose
    @SerializedName("mvFileId")
    private int mvId;

    public int getMvId() {
        return mvId;
    }

    @Expose
    public int free;

    @Expose
    private String url;

    @Expose
    private int definition;

    /**
     * Unlike MV, the flag here is an int, and 1 marks VIP.
     */
    public boolean isVip(){
        return free == 1;
    }

    public String getUrl() {
        return url;
    }

    public int getDefinition() {
        return definition;
    }
}
