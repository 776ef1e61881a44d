/*
 * Sends an HTTP request through Volley and turns the JSON reply into an object of the given class
 * with Gson. In parseNetworkResponse, Volley hands over the raw response: the body is unzipped if
 * needed, decoded with the charset from the headers, parsed, and then checked as a BaseEntry,
 * where an oper_code of "0" becomes an error. Successful results carry cache metadata, falling
 * back to a fixed lifetime in minutes when the server supplies none. Volley then passes the result
 * to the listener through deliverResponse.
 */
package tv.pelbevex.migu.webservice.volley.toolbox;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.utils.zip.GZIPUtil;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class GsonRequest<T> extends Request<T> {

    /**
     * Default lifetime, in minutes, for locally cached responses when the server sends no usable
     * cache headers; setCacheTimeOut overrides it for each request.
     */
    private static final long DEFAULT_CACHE_TIME_IN_MINUTE = 30;
    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;
    private long mCacheTimeOut = DEFAULT_CACHE_TIME_IN_MINUTE;
    private Priority mPriority = Priority.NORMAL;

    /**
     * Headers passed here are returned unchanged by getHeaders; null falls back to Volley's
     * default headers.
     */
    public GsonRequest(int method, String url, Class<T> cls, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = cls;
        mHeaders = headers;
        mListener = listener;
    }

    // method 0 is a GET request
    public GsonRequest(String url, Class<T> cls, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(0, url, cls, headers, listener, errorListener);
    }

    public GsonRequest(String url, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, cls, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        Log.i("tesetset", "tesetset");
        // The body is gunzipped only when Content-Encoding mentions gzip; otherwise the raw bytes
        // are decoded directly.
        String gzipHeader = response.headers.get("Content-Encoding");
        boolean isGzip = gzipHeader != null && gzipHeader.contains("gzip");
        byte[] bs = isGzip ? GZIPUtil.decompressGZIP(response.data) : response.data;
        Log.i("tesetset", "tesetset:" + bs.length);
        try {
            String json = new String(bs, HttpHeaderParser.parseCharset(response.headers));
            Log.i("tesetset", "tesetset:" + json);
            T t = mGson.fromJson(json, mClazz);
            // A parsed object that is null or is not a BaseEntry counts as failure, so a success
            // needs T to be a BaseEntry type.
            if (t != null && t instanceof BaseEntry) {
                BaseEntry be = (BaseEntry) t;
                // An oper_code of "0" marks a failure reported by the server, and its message
                // becomes the error text.
                if (be.oper_code.equals("0")) {
                    VolleyLog.e("oper_code:0, message: %s", be.message);
                    result = Response.error(new VolleyError(be.message));
                } else {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    // server sent no usable cache headers: cache for mCacheTimeOut minutes
                    if (shouldCache() && (cacheEntry == null || cacheEntry.ttl == 0)) {
                        Cache.Entry e = new Cache.Entry();
                        e.data = response.data;
                        e.responseHeaders = response.headers;
                        // With the default of 30 minutes, the soft and hard TTL are both now + 30
                        // * 60 * 1000 = 1,800,000 ms, so the cache serves the entry for half an
                        // hour.
                        e.softTtl = System.currentTimeMillis() + (mCacheTimeOut * 60 * 1000);
                        e.ttl = e.softTtl;
                        result = Response.success(t, e);
                    } else {
                        result = Response.success(t,
                                HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
            } else {
                VolleyLog.e("Class %s is null or not instanceof BaseEntry", t != null ? t.getClass().getSimpleName() : "T");
                result = Response.error(new VolleyError("获取信息失败，请稍后重试！"));
            }
        } catch (Exception e) {
            VolleyLog.e("Exception:%s", e.getLocalizedMessage());
            result = Response.error(new VolleyError("获取信息失败，请稍后重试"));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener, a successful result is silently dropped.
        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    /**
     * The value is in minutes and is used only when the server's cache headers give no TTL.
     */
    public void setCacheTimeOut(long cacheTimeOut) {
        this.mCacheTimeOut = cacheTimeOut;
    }

}
