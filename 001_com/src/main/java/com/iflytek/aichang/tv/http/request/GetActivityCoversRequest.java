/*
 * Asks the tvGetActivityCovers service for one page of an activity's covers, sorted by hot or by
 * time, decoded as CoverGetAllResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetActivityCoversParam;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;

public class GetActivityCoversRequest extends JsonRequest<CoverGetAllResult> {

    public static final String SERVICE_NAME = "tvGetActivityCovers";
    /**
     * Sort codes for the orderBy argument. The constructor forwards the string without checking
     * it, so any other value reaches the server as is.
     */
    public static final String SORT_BY_HOT = "0";
    public static final String SORT_BY_TIME = "1";

    /**
     * GetActivityCoversParam takes its arguments in a different order (uuid, page, pageSize,
     * orderBy) than this constructor does. The delivery serves as both listeners.
     */
    public GetActivityCoversRequest(String uuid, String orderBy, int page, int pageSize, DefaultResponseDelivery1<CoverGetAllResult> delivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new GetActivityCoversParam(uuid, page, pageSize, orderBy),
                delivery,
                delivery,
                CoverGetAllResult.getTypeToken()
        );
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
