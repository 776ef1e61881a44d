/*
 * A Gson model of the lottery state sent to the client. It holds the remaining lotteryTimes with
 * their begin and end, an optional alert with image, button url, count and time window, a toast
 * text, the server unixTime, and settings for a phone-number form. All times are kept as raw
 * longs, with no conversion here.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryMapEntity implements Serializable {
    @SerializedName("lotteryTimes")
    @Expose
    public int lotteryTimes;

    @SerializedName("showAlert")
    @Expose
    public boolean showAlert = false;

    @SerializedName("alertImageUrl")
    @Expose
    public String alertImageUrl;

    @SerializedName("alertBtnUrl")
    @Expose
    public String alertBtnUrl;

    @SerializedName("alertTimes")
    @Expose
    public int alertTimes;

    @SerializedName("alertBeginTime")
    @Expose
    public long alertBeginTime;

    @SerializedName("alertEndTime")
    @Expose
    public long alertEndTime;

    @SerializedName("toast")
    @Expose
    public String toast;

    @SerializedName("lotteryTimesBegin")
    @Expose
    public long lotteryTimesBegin;

    @SerializedName("lotteryTimesEnd")
    @Expose
    public long lotteryTimesEnd;

    @SerializedName("unixTime")
    @Expose
    public long unixTime;

    @SerializedName("channelActivity")
    @Expose
    public boolean channelActivity = false;

    @SerializedName("fillPhone")
    @Expose
    public boolean fillPhone = false;

    @SerializedName("fillPhoneNum")
    @Expose
    public int fillPhoneNum;//要求填写的手机号码位数

    @SerializedName("fillPhoneUuid")
    @Expose
    public String fillPhoneUuid;//填手机号码活动

    /**
     * The Java name differs from the JSON key: fillPhoneActivityId is read into activityId.
     */
    @SerializedName("fillPhoneActivityId")
    @Expose
    public String activityId;//幸运抽奖活动
}
