/*
 * Posts a PlayRecordParam built by the caller to playbackRecordService and parses the reply into a
 * CollectResult with a code and a message. Unlike most requests here, the parameter object is
 * passed in whole rather than built from arguments.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PlayRecordParam;

public class PlayRecordRequest extends JsonRequest<CollectResult> {

    final static String SERVICE_NAME = "playbackRecordService";

    public PlayRecordRequest(PlayRecordParam param, DefaultResponseDelivery1<CollectResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                param,
                delivery,
                delivery,
                CollectResult.getTypeToken());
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
