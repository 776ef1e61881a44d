/*
 * Fetches a single cover's details by id from tvGetCoverInfoById as CoverGetByIdResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CoverGetByIdParam;
import com.iflytek.aichang.tv.http.entity.response.CoverGetByIdResult;

public class GetCoverInfoRequest extends JsonRequest<CoverGetByIdResult> {

    static final String SERVICE_NAME = "tvGetCoverInfoById";

    /**
     * The id alone goes into CoverGetByIdParam. The delivery is passed as both the success and the
     * error listener.
     */
    public GetCoverInfoRequest(String coverId, DefaultResponseDelivery1<CoverGetByIdResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new CoverGetByIdParam(coverId),
                responseDelivery,
                responseDelivery,
                CoverGetByIdResult.getTypeToken()
        );
    }

    /**
     * All instances share the service name as their tag.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
