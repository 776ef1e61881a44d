/*
 * Describes a music subject list as read from JSON, using the keys topName, bgPic, topPic and
 * topDesc, and exposes it as a VIP resource of type "music_subject".
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MusicSubject implements IVipResource, Serializable {
    @Expose
    public String id;
    @Expose
    @SerializedName("topName")
    public String name;
    @Expose
    @SerializedName("bgPic")
    public String bgPic;
    @Expose
    @SerializedName("topPic")
    public String img;
    @Expose
    @SerializedName("topDesc")
    public String desc;
    @Expose
    public int isContainOne;

    @Expose
    private int payType;

    /**
     * justHaveOne is true only for isContainOne 1, and isAllVip only for payType 1; both ints
     * default to 0 when absent.
     */
    public boolean justHaveOne() {return isContainOne == 1;}

    public boolean isAllVip() {return payType == 1;}

    public MusicSubject (String id , String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getResourceType() {
        return "music_subject";
    }

    @Override
    public String getResourceID() {
        return id;
    }

    @Override
    public String getResourceName() {
        return name;
    }
}
