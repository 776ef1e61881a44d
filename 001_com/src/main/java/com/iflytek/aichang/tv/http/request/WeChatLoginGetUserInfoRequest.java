/*
 * Fetches user info as raw text. The URL is built from the caller's base URL plus the openid and
 * access_token of an earlier WeChatWebResult. The inherited parse is replaced so the body,
 * unzipped when gzip, is delivered as a String with no JSON step.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.ParseError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.aichang.tv.http.entity.response.WeChatWebResult;
import com.iflytek.utils.string.StringUtils2;
import com.iflytek.utils.zip.ZipUtils;

public class WeChatLoginGetUserInfoRequest extends WebRequest<String> {
    public WeChatLoginGetUserInfoRequest(String requestUrl, WeChatWebResult param,
                                         Response.ErrorListener errorListener, Response.Listener<String> listener) {
        // Appends the query with '?', so requestUrl must not already carry one, and param must not
        // be null.
        super(Method.GET, requestUrl + "?openid=" + param.openid + "&access_token=" + param.access_token, errorListener, listener, String.class);
    }

    /**
     * Overridden because the inherited parse would run JsonUtils with String.class instead of
     * returning the text.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        if (StringUtils2.isEqual(response.headers.get(HeaderContentEncoding),
                GZIP)) {// 若gzip压缩
            data = ZipUtils.gunzip(response.data);
        }
        // Decodes with the platform default charset.
        String parsed = new String(data);
        // No JSON parse can fail here, so an error comes only from parseCacheHeaders throwing.
        try {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(response));
        }
    }
}
