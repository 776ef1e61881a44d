/*
 * Fetches one page of MV items from the musicMvService service and decodes the reply as a
 * PageResult of MV. It sends a PageParam built from the page index and page size, and passes the
 * single requestError argument as both the success and the error listener.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PageParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MV;

public class GetShortVideoRequest extends JsonRequest<PageResult<MV>> {
    static final String SERVICE_NAME = "musicMvService";

    public GetShortVideoRequest(int pageIndex, int pageSize,
                                DefaultResponseDelivery1<PageResult<MV>> requestError) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PageParam(pageIndex, pageSize), requestError, requestError, getTypeToken());
    }

    /**
     * The anonymous subclass keeps the MV type argument, which a plain PageResult class object
     * would lose to erasure.
     */
    public static final TypeToken<PageResult<MV>> getTypeToken() {
        return new TypeToken<PageResult<MV>>() {
        };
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
