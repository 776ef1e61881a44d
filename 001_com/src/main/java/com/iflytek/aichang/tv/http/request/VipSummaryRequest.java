/*
 * Asks TvPayVIP for a VIP summary. The integer vipType is wrapped in PayConfigParam and sent to
 * the common URL, and the reply is typed as VipSummary. No version is set here, and one listener
 * fills both callback slots.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PayConfigParam;
import com.iflytek.aichang.tv.model.VipSummary;

public class VipSummaryRequest extends JsonRequest<VipSummary> {

    static final String SERVICE_NAME = "TvPayVIP";

    public VipSummaryRequest(int vipType, DefaultResponseDelivery1<VipSummary> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new PayConfigParam(vipType), listener, listener,
                VipSummary.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
