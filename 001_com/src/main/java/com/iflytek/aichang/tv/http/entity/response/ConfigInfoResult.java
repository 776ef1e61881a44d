/*
 * Bundles app configuration read from one JSON object: pay settings, a background image, page tab
 * settings, a nested config entity, concert and live timing, font colours, a lottery map and
 * play-cost text. Several Java names differ from their JSON keys through SerializedName. A field
 * can be renamed without touching the JSON, but each annotation value must match its key.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.BgImage;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public class ConfigInfoResult {
    @Expose
    public int payWayState;
    /**
     * This field is read from the JSON key useTone, not canPayRing.
     */
    @Expose
    @SerializedName("useTone")
    public boolean canPayRing;

    @Expose
    @SerializedName("bgImage")
    public BgImage bgImage;

    /**
     * The JSON key pages is parsed into a TabSettings object.
     */
    @Expose
    @SerializedName("pages")
    public TabSettings setting;

    @Expose
    @SerializedName("config")
    public ConfigInfoEntity configInfoEntity;
    /**
     * concertEndTime is an int, while huiLiveStartTime is a string, so the two times arrive in
     * different forms.
     */
    @Expose
    @SerializedName("concertEndTime")
    public int concertEndTime;
    @Expose
    @SerializedName("huiFontBgColor")
    public String huiFontBgColor;
    @Expose
    @SerializedName("huiFontColor")
    public String huiFontColor;

    @Expose
    @SerializedName("lottery")
    public LotteryMapEntity lotteryMap;

    @Expose
    @SerializedName("huiLiveStartTime")
    public String huiLiveStartTime;

    @Expose
    @SerializedName("playtime")
    public int playTime;

    @Expose
    @SerializedName("playCostDesc")
    public String playCostDesc;


    public static final TypeToken<ConfigInfoResult> getTypeToken() {
        return new TypeToken<ConfigInfoResult>() {
        };
    }
}
