/*
 * Gson model for the reply about the ringtone base package, with userVoiceStatus and basePkgPrice
 * as its exposed fields. The string constants are status codes that userVoiceStatus can be
 * compared with.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class RingtoneBaseVipStatusResult {

    public static final String BASE_VIP_STATUS_DISPLAY_ON = "0008";
    public static final String BASE_VIP_STATUS_DISPLAY_OFF = "0007";
    public static final String BASE_VIP_STATUS_NULL_PHONE_NUM = "0006";
    public static final String BASE_VIP_STATUS_OPENED_TONE_NOT_SET = "0005";
    public static final String BASE_VIP_STATUS_OPENED_TONE_SET = "0004";
    public static final String BASE_VIP_STATUS_NOT_BOUGHT = "0009";

    /**
     * This code has six digits while the others have four, so only comparing whole strings with
     * equals tells them apart.
     */
    public static final String BASE_VIP_STATUS_BUYED = "000000";
    public static final String BASE_VIP_STATUS_NOT_MOBILE_PHONE = "0001";
    public static final String BASE_VIP_STATUS_NO_BASE_TONE = "0002";
    public static final String BASE_VIP_STATUS_NO_MONTHLY_TONE = "0003";
    /**
     * 离线
     */
    public static final String BASE_VIP_STATUS_OFFLINE = "0010";

    public static final String BASE_VIP_STATUS_UNKNOWN_ERROR = "0011";

    /**
     * Compare this as text against the constants above. For example, "0008" equals
     * BASE_VIP_STATUS_DISPLAY_ON.
     */
    @Expose
    public String userVoiceStatus;

    @Expose
    public String basePkgPrice;

    public static final TypeToken<RingtoneBaseVipStatusResult> getTypeToken(){
        return new TypeToken<RingtoneBaseVipStatusResult>(){};
    }

}
