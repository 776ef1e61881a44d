/*
 * Reports a song play: uid, song id, play id, source and duration go into a ReportPlayParam sent
 * at version 2.0, and the reply body is typed as a plain String.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReportPlayParam;

/**
 * 歌曲收听上报
 *
 */
public class ReportPlayRequest extends JsonRequest<String> {

    static final String SERVICE_NAME = "tvReportPlay";

    public ReportPlayRequest(String uid, String songid, String playId, String source,String duration,final DefaultResponseDelivery1<String> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReportPlayParam(uid,songid,playId,source,duration),
                responseDelivery, responseDelivery, getTypeToken());
    }

    /**
     * Private, unlike the public token helpers of the other requests; it returns a new token on
     * each call.
     */
    private static TypeToken<String> getTypeToken() {
        return new TypeToken<String>(){};
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }
}
