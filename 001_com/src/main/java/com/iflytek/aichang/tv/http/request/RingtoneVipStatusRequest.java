/*
 * Sends the phone number to diyVideoBaseVip and parses the reply into a
 * RingtoneBaseVipStatusResult. Its userVoiceStatus can then be compared with that class's status
 * constants.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingtoneBaseVipParam;
import com.iflytek.aichang.tv.http.entity.response.RingtoneBaseVipStatusResult;

/**
 * 根据手机号校验是否开通彩铃基础包
 */
public class RingtoneVipStatusRequest extends JsonRequest<RingtoneBaseVipStatusResult> {

    final static String SERVICE_NAME = "diyVideoBaseVip";

    public RingtoneVipStatusRequest(String phoneNum, DefaultResponseDelivery1<RingtoneBaseVipStatusResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new RingtoneBaseVipParam(phoneNum),
                delivery,
                delivery,
                RingtoneBaseVipStatusResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * The tag is the service name, returned as an Object.
     */
    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }
}
