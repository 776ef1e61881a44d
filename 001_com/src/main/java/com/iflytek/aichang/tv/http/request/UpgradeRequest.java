/*
 * Asks tvVersionUpdate for configuration info, sending only the base parameters. Unlike most
 * requests here, it takes separate Volley success and error listeners. The success listener
 * receives a ResponseEntity wrapping ConfigInfoResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ConfigInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class UpgradeRequest extends JsonRequest<ConfigInfoResult> {

    static final String SERVICE_NAME = "tvVersionUpdate";

    public UpgradeRequest(Response.Listener<ResponseEntity<ConfigInfoResult>> listener, Response.ErrorListener errorListener) {
        // There is no getVersion override, so the version is whatever JsonRequest supplies.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new ReqBaseParam(), listener, errorListener,
                ConfigInfoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
