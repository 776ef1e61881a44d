/*
 * Fetches happiness configuration from the common URL's tvHappinessInfo service for a tag id and a
 * source id, and parses it with HappinessConfig's token. The tag is the service name, and with no
 * getVersion override the base class version is kept.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.HappinessParam;
import com.iflytek.aichang.tv.http.entity.response.HappinessConfig;

public class HappinessRequest extends JsonRequest<HappinessConfig> {

    static final String SERVICE_NAME = "tvHappinessInfo";

    public HappinessRequest(String tagId,String sourceId, DefaultResponseDelivery1<HappinessConfig> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new HappinessParam(tagId,sourceId), responseDelivery1, responseDelivery1, HappinessConfig.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
