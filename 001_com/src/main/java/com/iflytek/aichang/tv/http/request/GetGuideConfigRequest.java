/*
 * Builds the request for the guide configuration service. The constructor sends a bare
 * ReqBaseParam to the common URL and parses the reply with GetGuideConfigResult's type token.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetGuideConfigResult;

public class GetGuideConfigRequest extends JsonRequest<GetGuideConfigResult> {

    //服务名
    static final String SERVICE_NAME = "tvGuideConfig";

    public GetGuideConfigRequest(DefaultResponseDelivery1<GetGuideConfigResult> delivery) {
        // The same delivery object is passed for both callback arguments of the base request, so
        // one object receives whatever JsonRequest reports back.
        super(UrlConfig.getCommonUrl(), GetGuideConfigRequest.SERVICE_NAME, new ReqBaseParam(), delivery, delivery, GetGuideConfigResult.getTypeToken());
    }

    /**
     * Overrides the inherited version string, so this service is called at 3.0.
     */
    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return GetGuideConfigRequest.SERVICE_NAME;
    }

}
