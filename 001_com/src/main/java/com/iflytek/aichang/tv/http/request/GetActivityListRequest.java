/*
 * Requests one page of activities for a city from tvGetActivityList, decoded as
 * GetActivityListResult. Two constructors build the same request. One takes a
 * DefaultResponseDelivery1 that handles both outcomes, and the other takes separate Volley
 * listeners.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ActInfoParam;
import com.iflytek.aichang.tv.http.entity.response.GetActivityListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * 获取活动列表
 */
public class GetActivityListRequest extends JsonRequest<GetActivityListResult> {
    static final String SERVICE_NAME = "tvGetActivityList";
    public static final String WHOLE_COUNTRY = "0";
    public static final String USER_WHOLE_COUNTRY = "1";

    /**
     * City, page number and page size go into ActInfoParam. The delivery is passed as both the
     * success and the error listener.
     */
    public GetActivityListRequest(String city, int pageNum, int pageSize, DefaultResponseDelivery1<GetActivityListResult> responseDeliver) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new ActInfoParam(city, pageNum, pageSize),
                responseDeliver,
                responseDeliver,
                GetActivityListResult.getTypeToken()
        );
    }

    /**
     * The same request with the reply and the network error handled by separate listeners.
     */
    public GetActivityListRequest(String city, int pageNum, int pageSize, Response.Listener<ResponseEntity<GetActivityListResult>> listener,
                                  Response.ErrorListener errorListener) {
        // The listener receives the whole ResponseEntity wrapper, not just the result.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ActInfoParam(city, pageNum, pageSize), listener, errorListener,
                GetActivityListResult.getTypeToken());
    }

    /**
     * Both constructors yield the same tag, the service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
