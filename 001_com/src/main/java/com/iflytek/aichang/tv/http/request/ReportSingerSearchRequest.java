/*
 * Reports a singer lookup by singer id through the singer search report service. It decodes the
 * reply as NullResult with that class's type token and passes one delivery for both success and
 * error callbacks.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReportSingerSearchParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

/**
 * Description: 歌手信息统计上报
 */
public class ReportSingerSearchRequest extends JsonRequest<NullResult> {

   /**
    * Also returned as this request's tag.
    */
   static final String SERVICE_NAME = "musicReportSingerSearch";
    
    public ReportSingerSearchRequest(int singerId,
                                     final DefaultResponseDelivery1<NullResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReportSingerSearchParam(singerId),
                responseDelivery, responseDelivery, NullResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
