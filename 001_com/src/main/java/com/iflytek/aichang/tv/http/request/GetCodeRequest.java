/*
 * Asks tvGetVerificationCode to issue a verification code for a phone number, decoded as
 * GetCodeResult, with version "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetCodeParam;
import com.iflytek.aichang.tv.http.entity.response.GetCodeResult;

public class GetCodeRequest extends JsonRequest<GetCodeResult> {

    static final String SERVICE_NAME = "tvGetVerificationCode";

    /**
     * queryType goes through unchanged alongside the phone inside GetCodeParam. The delivery
     * serves as both the success and the error listener.
     */
    public GetCodeRequest(String phone, String queryType, DefaultResponseDelivery1<GetCodeResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new GetCodeParam(phone, queryType),
                responseDelivery,
                responseDelivery,
                GetCodeResult.getTypeToken()
        );
    }

    /**
     * Fixed tag, shared by all instances.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }
}
