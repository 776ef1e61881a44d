/*
 * Fetches a page of MVs for one singer from musicMvService and decodes GetSingerMVResult. It sends
 * singer id, singer name, page index and page size in a GetMVBySingerParam and reports version
 * "1.0". Its tag matches GetShortVideoRequest's because both use the same service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetMVBySingerParam;
import com.iflytek.aichang.tv.http.entity.response.GetSingerMVResult;

//获取歌手MV
public class GetSingerMVRequest extends JsonRequest<GetSingerMVResult> {
    static final String SERVICE_NAME = "musicMvService";

    public GetSingerMVRequest(String singerId, String singerName, int pageIndex, int pageSize, DefaultResponseDelivery1<GetSingerMVResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new GetMVBySingerParam(singerId, singerName, pageIndex, pageSize), listener, listener, GetSingerMVResult.getTypeToken());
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
