/*
 * Base Volley request for plain web calls to a full URL. It sends JSON-accept and gzip headers,
 * gunzips a reply marked gzip, and parses the text into the given class with JsonUtils. A parsed
 * result goes to the success listener, while a thrown exception or a null result becomes a
 * ParseError. postRequest queues the request through RequestController under its tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.ParseError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;
import com.iflytek.utils.zip.ZipUtils;

import java.util.HashMap;
import java.util.Map;

public class WebRequest<T> extends Request<T> {
    public static final String HeaderAccept = "accept";
    public static final String HeaderContentEncoding = "Content-Encoding";
    public static final String GZIP = "gzip";
    public static final String HeaderAcceptEncoding = "Accept-Encoding";
    /**
     * Success callback; the error listener is held by the Volley Request base instead.
     */
    Response.Listener<T> mListener;
    /**
     * Class the reply is parsed into; a subclass passing String.class must override parsing, as
     * WeChatLoginGetUserInfoRequest does.
     */
    Class<T> mResultClass;

    /**
     * @param method            请求方式
     * @param requestUrl        请求Url
     * @param mErrorListener    异常监听器
     * @param listener          成功监听器
     * @param requestResultType 结果类型
     */
    public WebRequest(int method, String requestUrl,
                      Response.ErrorListener mErrorListener, Response.Listener<T> listener, Class<T> requestResultType) {
        super(method, requestUrl, mErrorListener);
        this.mListener = listener;
        this.mResultClass = requestResultType;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put(HeaderAccept, "application/json");
        headers.put(HeaderContentEncoding, GZIP);    // 请求是否使用gzip压缩

        headers.put(HeaderAcceptEncoding, GZIP);    // 默认压缩格式是gzip
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        // Unzips only when the reply's Content-Encoding header equals gzip; any other reply is
        // read as it came.
        if (StringUtils2.isEqual(response.headers.get(HeaderContentEncoding),
                GZIP)) {// 若gzip压缩
            data = ZipUtils.gunzip(response.data);
        }
        // Decoded with the platform default charset before the JSON parse.
        String parsed = new String(data);
        T result = null;
        try {
            result = JsonUtils.fromJson(parsed, mResultClass, null);
            // A null parse result is not delivered; it falls through to the ParseError below.
            if (result != null) {
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            return Response.error(new ParseError(response));
        }
        return Response.error(new ParseError(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this with the non-null result from parseNetworkResponse.
        mListener.onResponse(response);
    }


    /**
     * Hands the request and its getTag value to RequestController, then returns this for chaining.
     */
    public WebRequest postRequest() {
        RequestController.postRequest(this, getTag());
        return this;
    }
}
