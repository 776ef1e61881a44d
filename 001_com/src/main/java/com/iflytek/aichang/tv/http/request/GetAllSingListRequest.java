/*
 * Fetches one page of the top recommended songs from tvGetTopRecommendSongs as SongProgramResult,
 * with the request version set to "3.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AllSingParam;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;

public class GetAllSingListRequest extends JsonRequest<SongProgramResult> {

    public static final String SERVICE_NAME = "tvGetTopRecommendSongs";

    /**
     * Page and page size are wrapped in AllSingParam. The delivery is passed as both the success
     * and the error listener.
     */
    public GetAllSingListRequest(int page, int pageSize, DefaultResponseDelivery1<SongProgramResult> delivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new AllSingParam(page, pageSize),
                delivery,
                delivery,
                SongProgramResult.getTypeToken()
        );
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * Fixed tag, the service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
