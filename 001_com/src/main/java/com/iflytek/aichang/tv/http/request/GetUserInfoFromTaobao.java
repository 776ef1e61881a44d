/*
 * Looks up a user by Taobao id with a plain Volley GET to the user-centre path under UrlConfig's
 * base URL, rather than through the app's service-name JsonRequest. The id is URL-encoded into the
 * query, only an Accept header is sent, and the body is parsed with JsonUtils into
 * UserInfoFromTaobaoResult. Callers build the request, then call postRequest to queue it through
 * RequestController under its fixed tag; cancelRequest cancels by that same tag.
 */
package com.iflytek.aichang.tv.http.request;

import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.response.UserInfoFromTaobaoResult;
import com.iflytek.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 获取tao宝用户信息
 */
public class GetUserInfoFromTaobao extends JsonRequest<UserInfoFromTaobaoResult> {

    /**
     * The user centre path; it is served beside the app server (UrlConfig), so a run that points
     * the base URL at a local server reaches it there.
     */
    private static final String URL_FORMAT = "/uc/user/getUserInfoByTaobao?taobaoID=%1$s";

    public GetUserInfoFromTaobao(String taobaoID, Response.Listener<UserInfoFromTaobaoResult> listener, Response.ErrorListener errorListener) {
        // 0: GET
        super(0, UrlConfig.getBaseUrl() + String.format(Locale.getDefault(), URL_FORMAT, Uri.encode(taobaoID)), null, listener, errorListener);
        setTag("GetUserInfoFromTaobao");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns a fresh map on each call holding only the Accept header.
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        return header;
    }

    @Override
    protected Response<UserInfoFromTaobaoResult> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset from Content-Type and falls back to ISO-8859-1 when
            // none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(JsonUtils.fromJson(jsonString, UserInfoFromTaobaoResult.class, null),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public GetUserInfoFromTaobao postRequest() {
        RequestController.postRequest(this, getTag());
        return this;
    }

    /**
     * Each constructor call sets the same tag string, so this cancel is not limited to this one
     * request.
     */
    public void cancelRequest() {
        RequestController.cancelAllRequest(getTag());
    }

}
