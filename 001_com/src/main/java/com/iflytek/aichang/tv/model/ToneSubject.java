/*
 * Describes a ringtone subject as Gson maps it, exposed as an IVipResource of type "tone_subject"
 * with subjectName as its name.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public final class ToneSubject implements IVipResource {
    //铃声会所专辑主键
    @Expose
    public String id;
    //铃声会所专辑编号
    @Expose
    public String subjectNumber;
    //铃声会所专辑名字
    @Expose
    public String subjectName;
    //铃声会所专辑pic
    @Expose
    public String subjectPic;
    //铃声会所专辑描述
    @Expose
    public String desc;
    @Expose
    public String createAt;
    @Expose
    public int payType;

    @Override
    public final String getResourceType() {
        return "tone_subject";
    }

    @Override
    public final String getResourceID() {
        // The resource ID is the key id, not subjectNumber, which Tone also carries.
        return id;
    }

    @Override
    public final String getResourceName() {
        return subjectName;
    }
}
