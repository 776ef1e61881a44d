/*
 * Manages one of a user's ringback tones: uid, tone id and an integer status go into a
 * RingManageParam, and the reply is decoded as RingManageResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingManageParam;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;

/**
 * 回铃管理
 *
 */
public class RingManageRequest extends JsonRequest<RingManageResult> {

    static final String SERVICE_NAME = "userToneManageService";

    /**
     * The status is passed through unchecked; this class gives no meaning to its values.
     */
    public RingManageRequest(String uid, String toneId, int status, final DefaultResponseDelivery1<RingManageResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RingManageParam(uid, toneId, status),
                responseDelivery, responseDelivery, RingManageResult.getTypeToken());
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
