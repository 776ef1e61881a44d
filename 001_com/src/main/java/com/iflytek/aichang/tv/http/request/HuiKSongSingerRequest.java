/*
 * Fetches singer information from the common URL's miguhuiStarInfoService with only the base
 * parameters and parses it with HuiKSongSingerResult's token. Its tag is the service name, so
 * every request of this kind shares one tag, and its version override reports 1.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.HuiKSongSingerResult;

public class HuiKSongSingerRequest extends JsonRequest<HuiKSongSingerResult> {

    static final String SERVICE_NAME = "miguhuiStarInfoService";

    public HuiKSongSingerRequest( DefaultResponseDelivery1<HuiKSongSingerResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), responseDelivery1, responseDelivery1, HuiKSongSingerResult.getTypeToken());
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
