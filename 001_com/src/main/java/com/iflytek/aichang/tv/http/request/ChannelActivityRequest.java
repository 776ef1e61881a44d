/*
 * Fetches channel activity data as a JSON request to the common service URL under the service name
 * "tvChannelActivity", sending an empty ChannelActivityParam. The reply is parsed through
 * ChannelActivityResult's type token and delivered to the listener wrapped in a ResponseEntity, or
 * to the error listener.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ChannelActivityParam;
import com.iflytek.aichang.tv.http.entity.response.ChannelActivityResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class ChannelActivityRequest extends JsonRequest<ChannelActivityResult> {
    /**
     * Passed to the parent as the service name and also returned as the request tag.
     */
    static final String SERVICE_NAME = "tvChannelActivity";
    public ChannelActivityRequest(Response.Listener<ResponseEntity<ChannelActivityResult>> listener, Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ChannelActivityParam(), listener, errorListener, ChannelActivityResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        // The protocol version this request reports to the parent request class.
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
