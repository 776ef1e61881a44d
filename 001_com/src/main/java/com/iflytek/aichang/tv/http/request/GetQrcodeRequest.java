/*
 * Requests a QR code from the QR code service for a uid, an album id and an int type. The reply is
 * parsed as GetQrcodeResult at version 2.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetQrcodeParam;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;

public class GetQrcodeRequest extends JsonRequest<GetQrcodeResult> {

    //服务名
    static final String SERVICE_NAME = "tvCreateQrCode";

    public GetQrcodeRequest(String uid,String album_id,int type,
                            DefaultResponseDelivery1<GetQrcodeResult> delivery) {
        // GetQrcodeParam receives uid, type, album_id, which differs from the constructor's order,
        // so a change to either signature must keep this mapping.
        super(UrlConfig.getCommonUrl(), GetQrcodeRequest.SERVICE_NAME, new GetQrcodeParam(uid,type,album_id), delivery, delivery,
                GetQrcodeResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return GetQrcodeRequest.SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }
}
