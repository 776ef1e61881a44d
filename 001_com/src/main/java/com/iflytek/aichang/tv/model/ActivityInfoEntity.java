/*
 * Carries an activity's display setup as read from JSON. This covers background, prize and tip
 * images, start and end times, a prize list, and image URLs for the rule, winner, broadcast and
 * VIP buttons in their normal and focused states. Most strings start empty, but a few start as
 * null.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoEntity implements Serializable {
    @Expose
    @SerializedName("uuid")
    public String uuid = "";

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("bgImage")
    public String bgImage = "";

    @Expose
    @SerializedName("cycle")
    public String cycle = "";

    @Expose
    @SerializedName("prizeImage")
    public String prizeImage = "";

    /**
     * These primitive longs read 0 when their key is missing, and callers cannot tell that apart
     * from an explicit 0.
     */
    @Expose
    @SerializedName("beginTime")
    public long beginTime;

    @Expose
    @SerializedName("endTime")
    public long endTime;

    @Expose
    @SerializedName("tipImage")
    public String tipImage = "";

    /**
     * Null when the key is absent, because no empty-list default is set.
     */
    @Expose
    @SerializedName("prizeMapList")
    public List<PrizeEntity> prizeMapList;

    /**
     * 活动上面两个按钮 活动规则、中奖名单
     */
    @Expose
    @SerializedName("strategyBtnActive")
    public String strategyBtnActive = "";

    @Expose
    @SerializedName("strategyBtnNormal")
    public String strategyBtnNormal = "";

    @Expose
    @SerializedName("strategyInfoImage")
    public String strategyInfoImage = "";

    @Expose
    @SerializedName("showWinnerBtnActive")
    public String showWinnerBtnActive = "";

    @Expose
    @SerializedName("showWinnerBtnNormal")
    public String showWinnerBtnNormal = "";


    /**
     * 开播、准备上面的弹幕
     */
    @Expose
    @SerializedName("openNormal")
    public String openNormal;

    /**
     * Like openNormal, these four broadcast images have no initial value, so they stay null when
     * their keys are missing, unlike the empty-string fields around them.
     */
    @Expose
    @SerializedName("openFocus")
    public String openFocus;

    @Expose
    @SerializedName("packetNormal")
    public String packetNormal;

    @Expose
    @SerializedName("packetFocus")
    public String packetFocus;

    /**
     * ktv专区倒计时下面两个按钮
     */

    @Expose
    @SerializedName("focusOutVipImage")
    public String buyVipImage = "";

    /**
     * The JSON keys focusOutVipImage and focusOnVipImage fill buyVipImage and buyVipImageFocus, so
     * search by the key, not by the field name.
     */
    @Expose
    @SerializedName("focusOnVipImage")
    public String buyVipImageFocus = "";

    /**
     * 该字段表示送礼榜的tab
     */
    @Expose
    @SerializedName("sendPrizeInfo")
    public String sendPrizeInfo = "";


    @Expose
    @SerializedName("awardColor")
    public String awardColor = "";

}
