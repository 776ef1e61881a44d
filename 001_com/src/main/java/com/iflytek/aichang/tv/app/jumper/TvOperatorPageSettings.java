/*
 * Fetches the operator page settings from the common endpoint under the service name
 * tvOperatorPageSetting, sending only the base request parameters at version 3.0. The same
 * listener fills both listener slots, and the reply is parsed as TvOperatorPageSettingResult.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

public class TvOperatorPageSettings extends JsonRequest<TvOperatorPageSettingResult> {
    public TvOperatorPageSettings(DefaultResponseDelivery1<TvOperatorPageSettingResult> listener) {
        super(UrlConfig.getCommonUrl(), "tvOperatorPageSetting", new ReqBaseParam(), listener, listener, TvOperatorPageSettingResult.getTypeToken());
    }

    @Override
    public Object getTag() {
        return "tvOperatorPageSetting";
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }
}
