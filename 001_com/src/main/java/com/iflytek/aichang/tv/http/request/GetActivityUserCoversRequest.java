/*
 * Asks tvGetActivityUserCovers for one page of covers sorted by orderBy. It uses the same
 * parameter class as GetActivityCoversRequest, but with no activity uuid.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetActivityCoversParam;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;

/**
 * 与GetActivityCoversRequest类似，但不传活动uuid
 *
 * @see GetActivityCoversRequest
 */
public class GetActivityUserCoversRequest extends JsonRequest<CoverGetAllResult> {

    public static final String SERVICE_NAME = "tvGetActivityUserCovers";

    /**
     * The uuid slot of GetActivityCoversParam is filled with null, and the arguments are
     * rearranged to uuid, page, pageSize, orderBy. The delivery serves as both listeners.
     */
    public GetActivityUserCoversRequest(String orderBy, int page, int pageSize, DefaultResponseDelivery1<CoverGetAllResult> delivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new GetActivityCoversParam(null, page, pageSize, orderBy),
                delivery,
                delivery,
                CoverGetAllResult.getTypeToken()
        );
    }

    /**
     * The tag is the service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
