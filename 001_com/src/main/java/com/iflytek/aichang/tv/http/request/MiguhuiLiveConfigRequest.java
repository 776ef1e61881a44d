/*
 * Loads configuration from the common URL's tvGetMiguhuiILiveConfig service, sending only the base
 * parameters and parsing the reply with MiguhuiLiveConfigResult's token. It reports version 1.0
 * and uses the service name as its tag, so all instances share one tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.MiguhuiLiveConfigResult;

public class MiguhuiLiveConfigRequest extends JsonRequest<MiguhuiLiveConfigResult> {
    static final String SERVICE_NAME = "tvGetMiguhuiILiveConfig";

    public MiguhuiLiveConfigRequest(DefaultResponseDelivery1<MiguhuiLiveConfigResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, MiguhuiLiveConfigResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
