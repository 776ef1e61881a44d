package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 中奖日志实体
 */
public class WinningLogEntity implements Serializable {
    /**
     * 渠道
     */
    @Expose
    @SerializedName("channel")
    public String channel = "";
    /**
     * mac地址
     */
    @Expose
    @SerializedName("mac")
    public String mac = "";
    /**
     * 活动ID
     */
    @Expose
    @SerializedName("activityId")
    public String activityId = "";
    /**
     * 电话号码
     */
    @Expose
    @SerializedName("phone")
    public String phone = "";
    /**
     * 所中奖品名称
     */
    @Expose
    @SerializedName("prizeName")
    public String prizeName = "";
    /**
     * 所中奖次数
     */
    @Expose
    @SerializedName("num")
    public int num;
    /**
     * 中奖时间
     */
    @Expose
    @SerializedName("dateTime")
    public long dateTime;
}
