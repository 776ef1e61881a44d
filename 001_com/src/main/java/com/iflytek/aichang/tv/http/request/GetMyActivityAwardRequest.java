/*
 * Requests one page of activity award records from the service named below. The page number and
 * size are passed in GetActivityAwardParam, and the reply is parsed as GetWinningLogResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetActivityAwardParam;
import com.iflytek.aichang.tv.http.entity.response.GetWinningLogResult;

public class GetMyActivityAwardRequest extends JsonRequest<GetWinningLogResult> {

    //服务名
    static final String SERVICE_NAME = "tvGetActivityAwardByMac";

    public GetMyActivityAwardRequest(int pageNo, int pageSize, DefaultResponseDelivery1<GetWinningLogResult> delivery) {
        // The third GetActivityAwardParam value is always null here. With no getVersion override,
        // the version comes from JsonRequest.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new GetActivityAwardParam(pageNo, pageSize, null), delivery,
                delivery, GetWinningLogResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
