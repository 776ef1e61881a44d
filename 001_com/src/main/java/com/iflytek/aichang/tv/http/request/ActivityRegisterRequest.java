/*
 * Wraps the tvActivityRegister call on the common URL, sending uid and title in an
 * ActRegisterParam and decoding the reply as ActUserInfo.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ActRegisterParam;
import com.iflytek.aichang.tv.model.ActUserInfo;

/**
 * 活动报名
 */
public class ActivityRegisterRequest extends JsonRequest<ActUserInfo>
{
    static final String SERVICE_NAME = "tvActivityRegister";

    public ActivityRegisterRequest(String uid, String title, DefaultResponseDelivery1<ActUserInfo> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ActRegisterParam(uid, title),
                defaultResponseDelivery, defaultResponseDelivery, ActUserInfo.getTypeToken());
    }

    /**
     * Returns the service name, so every instance of this class carries the same tag.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
