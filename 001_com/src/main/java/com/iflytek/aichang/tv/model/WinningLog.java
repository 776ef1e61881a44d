/*
 * Records one prize win as Gson maps it: uuid, win count, prize name, phone and a boolean type,
 * each with a non-null starting value.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 中奖日志
 */
public class WinningLog implements Serializable {

    /**
     * uuid
     */
    @Expose
    @SerializedName("uuid")
    public String uuid = "";
    /**
     * 所中奖次数
     */
    @Expose
    @SerializedName("num")
    public int num = 0;
    /**
     * 所中奖品名称
     */
    @Expose
    @SerializedName("prizeName")
    public String prizeName = "";
    /**
     * 电话号码
     */
    @Expose
    @SerializedName("phone")
    public String phone = "";

    /**
     * Stays false when the JSON has no "type" key, because Gson keeps the field's initial value.
     */
    @Expose
    @SerializedName("type")
    public boolean type = false;

}
