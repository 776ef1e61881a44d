/*
 * Fetches one page of covers from tvGetFamilyCovers, sorted by count or by time, decoded as
 * CoverGetAllResult, with version "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CoverGetAllParam;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;

public class GetCoversRequest extends JsonRequest<CoverGetAllResult> {

    public static final String SERVICE_NAME = "tvGetFamilyCovers";

    /**
     * Values for sortBy are "1" and "2". GetActivityCoversRequest uses "0" and "1" for its sorts,
     * so the two sets of constants are not interchangeable.
     */
    public static final String SORT_BY_COUNT = "1";

    public static final String SORT_BY_TIME = "2";

    /**
     * The arguments go into CoverGetAllParam in the same order. The delivery is passed as both
     * listeners.
     */
    public GetCoversRequest(String actUuid, int pageNo, int perPageCount, String sortBy,
                            DefaultResponseDelivery1<CoverGetAllResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CoverGetAllParam(actUuid, pageNo, perPageCount, sortBy),
                responseDelivery, responseDelivery, CoverGetAllResult.getTypeToken());
    }

    /**
     * getVersion is widened to public here, so callers outside the class hierarchy can read it.
     */
    @Override
    public String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
