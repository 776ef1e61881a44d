/*
 * Checks a payment by transfer number through the tvCheckPay service, wrapping transferNo in a
 * CheckPayParam and decoding the reply as CheckPayResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CheckPayParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayResult;

/**
 * 检查支付结果
 */
public class CheckPayRequest extends JsonRequest<CheckPayResult>
{
    static final String SERVICE_NAME = "tvCheckPay";

    /**
     * The delivery object receives both success and error, being passed for each listener.
     */
    public CheckPayRequest(String transferNo,
                           DefaultResponseDelivery1<CheckPayResult> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CheckPayParam(transferNo), defaultResponseDelivery,
                defaultResponseDelivery, CheckPayResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    /**
     * Fixes the version at 2.0.
     */
    @Override
    protected String getVersion() {
        return "2.0";
    }
}
