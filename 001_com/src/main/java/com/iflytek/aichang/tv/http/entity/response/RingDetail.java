/*
 * Ringtone record parsed by Gson, mostly under renamed JSON keys, with helpers that turn its
 * userVoiceStatus string into an integer state. getState parses that status, and canSet and
 * getToastStr branch on the result against the constants declared here. The price getters turn
 * integer prices into one-decimal strings by dividing by 100. hasMore, id and isDiy carry no
 * @Expose, so a Gson instance that honours only exposed fields leaves them at their defaults.
 */
package com.iflytek.aichang.tv.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class RingDetail implements Serializable {

    /**
     * State codes compared against the integer from getState; 7 and 8 have no constant, and any
     * unlisted value falls to the default branch of getToastStr.
     */
    public static final int NOT_CHINA_MOBILE = 1;
    public static final int NO_BASIC = 2;
    public static final int NOT_PAYED = 3;
    public static final int SET = 4;
    public static final int PAYED_AND_NOT_SET = 5;
    public static final int NOT_LOGIN = 6;
    public static final int FERR_AND_NOT_SET = 9;
    public static final int RESOURCE_OFFLINE = 10;

    public boolean hasMore = true;
    @Expose
    public boolean isUsed;
    @Expose
    public int monthPkgPrice;
    @Expose
    public int basePkgPrice;
    @Expose
    @SerializedName(value = "toneID")
    public String toneID;

    @Expose
    @SerializedName(value = "toneName")
    public String name;
    @Expose
    @SerializedName(value = "cmsSingerName")
    public String singerName;
    @Expose
    @SerializedName(value = "auditFilePath")
    public String playUrl;
    @Expose
    public String playFilePath;
    @Expose
    @SerializedName(value = "toneValidDay")
    public String date;
    @Expose
    @SerializedName(value = "basePrice")
    public int basicPrice;
    @Expose
    @SerializedName(value = "tonePrice")
    public int price;
    @Expose
    @SerializedName(value = "posterUrl")
    public String imgUrl;
    @Expose
    @SerializedName(value = "orderTimes")
    public int payCount;
    /**
     * Gson matches keys by exact case, so this field reads a toneId key separately from the toneID
     * key above.
     */
    @Expose
    public String toneId;
    @Expose
    public String userVoiceStatus;
    /**
     * Set for the user's own DIY ringtones: the item id and whether it is a DIY video.
     */
    public String id;
    public boolean isDiy;

    /**
     * Builds a filled-in sample for UI work; only userVoiceStatus varies, so the caller picks
     * which state the helpers see, e.g. "4" gives getState 4 and canSet true.
     */
    public static RingDetail getTestBean(String userVoiceStatus)
    {
        RingDetail data = new RingDetail();
        data.name = "中餐厅(综艺《中餐厅";
        data.singerName = "黄晓明,秦海璐,王俊凯,杨紫";
        data.playUrl = "http://tyst.migu.cn/public/ringmaker01/n17/2017/07/2009%E5%B9%B406%E6%9C%8826%E6%97%A5%E5%8D%9A%E5%B0%94%E6%99%AE%E6%96%AF/%E6%AD%8C%E6%9B%B2%E4%B8%8B%E8%BD%BD/MP3_128_16_Stero/%E5%90%AC%E5%A6%88%E5%A6%88%E7%9A%84%E8%AF%9D-%E5%91%A8%E6%9D%B0%E4%BC%A6.mp3";
        data.date = "2019-09-01";
        data.imgUrl = "http://acmain.migu.cn/group1/M00/00/DF/ChmFo1sGEGeAc1H-AAOEd1GWXCY896.jpg";
        data.payCount = 12345;
        data.price = 250;
        data.basicPrice = 500;
        data.userVoiceStatus = userVoiceStatus;
        return data;
    }

    public static final TypeToken <RingDetail> getTypeToken(){
        return new TypeToken <RingDetail>() {
        };
    }

    public boolean isChinaMobile() {
        // Compares the raw string, so only the exact text 0001 yields false; null, an empty string
        // or "1" all return true, even though getState maps both "1" and "0001" to
        // NOT_CHINA_MOBILE.
        return !TextUtils.equals(userVoiceStatus, "0001");
    }

    public int getState() {
        int state = -1;
        try {
            // A null status maps to 0, which matches no constant; text that Integer.valueOf
            // rejects, such as "" or "abc", leaves -1 after the stack trace is printed, and "0004"
            // parses to 4 (SET).
            state = userVoiceStatus == null ? 0 : Integer.valueOf(userVoiceStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * The ring may be set (or cancelled) at once: it is set, or paid (or free) and not set.
     */
    public boolean canSet() {
        int state = getState();
        return state == SET || state == PAYED_AND_NOT_SET || state == FERR_AND_NOT_SET;
    }

    /**
     * Why the ring cannot be set now, for a toast.
     */
    public String getToastStr() {
        // SET, PAYED_AND_NOT_SET, FERR_AND_NOT_SET, 0, -1 and unknown codes all reach the default
        // message, so the specific messages come only for states where canSet is false.
        switch (getState()) {
            case NOT_CHINA_MOBILE:
                return "该号码不支持此业务，请使用中国移动手机号码订购";
            case NO_BASIC:
                return "请先开通彩铃基础功能";
            case NOT_PAYED:
                return "请先订购该彩铃";
            case NOT_LOGIN:
                return "请先登录";
            case RESOURCE_OFFLINE:
                return "该彩铃已下线";
            default:
                return "错误的彩铃信息";
        }
    }

    public String getYuanPrice() {
        // Divides the integer by 100 and rounds to one decimal, e.g. 250 gives 2.5 and 1999 gives
        // 20.0; String.format uses the default locale, so the decimal separator may differ.
        return String.format("%.1f", price / 100.f);
    }

    public String getYuanBasePrice() {
        // Falls back to basePkgPrice when basicPrice is 0 or negative, e.g. basicPrice 0 and
        // basePkgPrice 500 give 5.0.
        return basicPrice > 0 ? String.format("%.1f", basicPrice / 100.f) : String.format("%.1f", basePkgPrice / 100.f);
    }

    public String getYuanMonthPkgPrice(){
        // Same scaling as getYuanPrice, e.g. 300 gives 3.0.
        return String.format("%.1f", monthPkgPrice / 100.f);
    }
}
