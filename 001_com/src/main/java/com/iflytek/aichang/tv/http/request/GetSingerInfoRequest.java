/*
 * Looks up one singer's details through tvGetKSingerInfoById, sending the singer id, keyword and
 * keyid together in a SingerInfoParam. The reply is decoded with GetSingerInfoResult's type token,
 * one listener object takes both outcomes, and the tag is the service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SingerInfoParam;
import com.iflytek.aichang.tv.http.entity.response.GetSingerInfoResult;

//通过歌手ID获取歌手信息
public class GetSingerInfoRequest extends JsonRequest<GetSingerInfoResult> {
    static final String SERVICE_NAME = "tvGetKSingerInfoById";

    public GetSingerInfoRequest(String singerId, String keyword, String keyid, DefaultResponseDelivery1<GetSingerInfoResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SingerInfoParam(singerId, keyword, keyid), listener, listener, GetSingerInfoResult.getTypeToken());
    }


    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
