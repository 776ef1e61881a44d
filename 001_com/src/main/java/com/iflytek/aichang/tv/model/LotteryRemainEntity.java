/*
 * A serializable Gson model with the same lottery count, time window, unixTime, channel flag and
 * phone-form keys as LotteryMapEntity, minus the alert and toast fields; as there, the key
 * fillPhoneActivityId lands in activityId.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryRemainEntity implements Serializable{


    @SerializedName("lotteryTimes")
    @Expose
    public int lotteryTimes;

    @SerializedName("lotteryTimesBegin")
    @Expose
    public long lotteryTimesBegin;

    @SerializedName("lotteryTimesEnd")
    @Expose
    public long lotteryTimesEnd;

    @SerializedName("unixTime")
    @Expose
    public long unixTime;

    /**
     * These booleans stay false when their keys are missing from the JSON.
     */
    @SerializedName("channelActivity")
    @Expose
    public boolean channelActivity = false;

    /**
     * 是否填写号码
     */
    @SerializedName("fillPhone")
    @Expose
    public boolean fillPhone = false;
    /**
     * 要求填写位数
     */
    @SerializedName("fillPhoneNum")
    @Expose
    public int fillPhoneNum;
    /**
     * 填写的活动ID
     */
    @SerializedName("fillPhoneUuid")
    @Expose
    public String fillPhoneUuid;
    /**
     * 得到活动的ID
     */
    @SerializedName("fillPhoneActivityId")
    @Expose
    public String activityId;
}
