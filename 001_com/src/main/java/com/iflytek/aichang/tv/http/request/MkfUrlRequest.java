/*
 * Requests the mikeCodeService reply and parses it into an MkfUrlResult. The constructor takes no
 * input besides the delivery object and sends a fresh ReqBaseParam.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.MkfUrlResult;

public class MkfUrlRequest extends JsonRequest<MkfUrlResult> {

    final static String SERVICE_NAME = "mikeCodeService";

    public MkfUrlRequest(DefaultResponseDelivery1<MkfUrlResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new ReqBaseParam(),
                delivery,
                delivery,
                MkfUrlResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * The service name is also used as the tag.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
