/*
 * Fetches one page of covers under a tag within an activity from tvGetCoversByTag, decoded as
 * CoverGetAllResult, with version "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CoverGetByTagParam;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;

/**
 * 获取街头标签下的作品
 */
public class GetCoversByTagRequest extends JsonRequest<CoverGetAllResult> {

    static final String SERVICE_NAME = "tvGetCoversByTag";

    /**
     * The tag argument is a filter value sent to the server, separate from the request tag
     * returned by getTag. Tag, activity uuid, page number and page size go into CoverGetByTagParam
     * in that order.
     */
    public GetCoversByTagRequest(String tag, String actUuid, int pageNum, int pageSize, DefaultResponseDelivery1<CoverGetAllResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new CoverGetByTagParam(tag, actUuid, pageNum, pageSize),
                responseDelivery,
                responseDelivery,
                CoverGetAllResult.getTypeToken()
        );
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * Returns the fixed service name, not the tag passed to the constructor.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
