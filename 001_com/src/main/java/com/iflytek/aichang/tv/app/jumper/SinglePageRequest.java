/*
 * Requests one named page's settings from the common endpoint under the service name that also
 * serves as its tag, at version 1.0, and parses the reply as SinglePageResult.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;

public class SinglePageRequest extends JsonRequest<SinglePageResult> {
    public SinglePageRequest(String pageName, DefaultResponseDelivery1<SinglePageResult> listener) {
        super(UrlConfig.getCommonUrl(), "tvGetPageSetInfoService", new SinglePageParam(pageName), listener, listener, SinglePageResult.getTypeToken());
    }

    @Override
    public Object getTag() {
        return "tvGetPageSetInfoService";
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
