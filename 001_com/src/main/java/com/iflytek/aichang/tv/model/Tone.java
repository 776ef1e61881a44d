/*
 * Describes one ringtone with its display data and a list of ToneUrl entries. As an IVipResource
 * its type is always "tone", its ID is toneId and its name is toneName.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 铃声
 */

public final class Tone implements IVipResource, Serializable {
    //铃声名称
    @Expose
    public String toneName;
    //铃声pic
    @Expose
    public String pic;
    //铃声二维码
    @Expose
    public String qrcode;

    //铃声会所专题ID
    @Expose
    public String subjectNumber;

    //铃声ID
    @Expose
    public String toneId;

    //铃声歌手name
    @Expose
    public String toneSingerName;
    /**
     * Held as a String here, while ToneUrl.definition is an int.
     */
    @Expose
    public String definition;
    @Expose
    public int free;
    @Expose
    public String contentID;

    //url列表
    public List<ToneUrl> resourceList;

    @Override
    public final String getResourceType() {
        return "tone";
    }

    @Override
    public final String getResourceID() {
        return toneId;
    }

    @Override
    public final String getResourceName() {
        return toneName;
    }
}
