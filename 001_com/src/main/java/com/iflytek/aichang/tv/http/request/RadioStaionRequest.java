/*
 * Fetches the list of radio station types, sending only a ReqBaseParam and decoding the reply as
 * RadioStationResult. One delivery is passed for both success and error, and the tag is the fixed
 * service name shared by every instance.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.RadioStationResult;

/**
 * Description: 电台类型列表
 */
public class RadioStaionRequest extends JsonRequest<RadioStationResult> {

    static final String SERVICE_NAME = "musicRadioTypeService";

    public RadioStaionRequest(final DefaultResponseDelivery1<RadioStationResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery,
                responseDelivery, RadioStationResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
