/*
 * Checks a mobile number through the checkMobilePhone service, wrapping mobileNum in a
 * CheckPhoneParam and decoding the reply as PhoneCheckResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CheckPhoneParam;
import com.iflytek.aichang.tv.http.entity.response.PhoneCheckResult;

/**
 * 检查手机号码
 */
public class CheckPhoneChinaMobile extends JsonRequest<PhoneCheckResult>{

    static final String SERVICE_NAME = "checkMobilePhone";

    /**
     * A single delivery object serves as listener and error listener alike.
     */
    public CheckPhoneChinaMobile(String mobileNum,
                                 DefaultResponseDelivery1<PhoneCheckResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CheckPhoneParam(mobileNum),
                defaultResponseDelivery, defaultResponseDelivery, PhoneCheckResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    /**
     * Reports version 2.0 in place of the base class's value.
     */
    @Override
    protected String getVersion() {
        return "2.0";
    }
}
