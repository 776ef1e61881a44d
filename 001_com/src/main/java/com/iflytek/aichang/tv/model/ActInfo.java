/*
 * Describes one activity as read from JSON: its uuid, name and posters, status, time range, join
 * count, rule and prize text, linked song list and upload limit. Every field is a public string
 * that starts empty.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActInfo implements Serializable {


    @Expose
    @SerializedName("uuid")
    public String uuid = "";

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("poster")
    public String poster = "";

    @Expose
    @SerializedName("detailPoster")
    public String detailPoster = "";

    @Expose
    @SerializedName("status")
    public String status = "";

    /**
     * begin, end and the count fields stay strings here and are never parsed, so callers convert
     * them before doing arithmetic or comparisons.
     */
    @Expose
    @SerializedName("begin")
    public String begin = "";

    @Expose
    @SerializedName("end")
    public String end = "";

    @Expose
    @SerializedName("joincount")
    public String joincount = "";

    @Expose
    @SerializedName("rule")
    public String rule = "";

    @Expose
    @SerializedName("prize")
    public String prize = "";

    @Expose
    @SerializedName("songlistid")
    public String songlistid = "";

    @Expose
    @SerializedName("desc")
    public String desc = "";

    @Expose
    @SerializedName("maxupload")
    public String maxupload = "";

}
