/*
 * Sends a GET to a URL the caller supplies, and WebRequest parses the JSON reply into
 * WeChatWebResult. This class only fixes the method and the result class.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.entity.response.WeChatWebResult;

public class WeChatLoginGetTokenRequest extends WebRequest<WeChatWebResult> {

    public WeChatLoginGetTokenRequest(String requestUrl,
                                      Response.ErrorListener errorListener, Response.Listener<WeChatWebResult> listener) {
        super(Method.GET, requestUrl, errorListener, listener, WeChatWebResult.class);
    }
}
