/*
 * Sends one POST whose body is a multipart form of OAuth parameters built from the JSON of a
 * ReqBaseParam, optionally gzipped. The reply becomes a ResponseEntity whose RawData is decrypted
 * and parsed into Result through a TypeToken. getBodyContentType reads the boundary of the entity
 * that getBody built, so getBody must run first. The Date header of each parsed reply updates
 * RequestController.serverTime. In debug mode a single httpLog buffer collects the url, service,
 * sent data, auth parameters and reply, and is printed when parsing ends.
 */
package com.iflytek.aichang.tv.http;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.aichang.tv.http.util.OAuthRetryPolicy;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;
import com.iflytek.utils.zip.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class JsonRequest<T> extends Request<ResponseEntity<T>> {
    /**
     * Read once when the class loads, so changing Logger.enabled later does not switch this
     * request logging on or off.
     */
    private static boolean debug = Logger.enabled;
    private final ReqBaseParam mRequestEntity;
    private final TypeToken<T> mTypeToken;
    private final Response.Listener<ResponseEntity<T>> mListener;

    private Request.Priority mPriority;

    public static Logger logger = Logger.getLogger("JsonRequest");
    /**
     * Created only when debug is true; every use below is guarded by debug, so otherwise it stays
     * null and unused.
     */
    private StringBuilder httpLog;
    private MultipartEntity mMultipartEntity;
    /**
     * Cache of the URL with the query parameters appended; cleared by setQueryParameters.
     */
    private String mUrlInternal;
    private Map<String, String> mQueryParameters;

    private String mService;
    private final boolean mRequestCompress;
    private final boolean mResponseCompress;

    public JsonRequest(String url, String service, ReqBaseParam requestEntity, Response.Listener<ResponseEntity<T>> listener,
                       Response.ErrorListener errorListener, TypeToken<T> typeToken) {
        // Uses no query parameters, and through the next constructor sends an uncompressed body
        // while accepting gzip replies.
        this(url, service, requestEntity, listener, errorListener, typeToken, Collections.EMPTY_MAP);
    }

    /**
     * request compress is disabled by default. {@link #JsonRequest(String, String, ReqBaseParam, Response.Listener,
     * Response.ErrorListener, TypeToken, Map, boolean, boolean)} replace this with extras parameters settings.
     */
    public JsonRequest(String url, final String service, final ReqBaseParam requestEntity, Response.Listener<ResponseEntity<T>> listener,
                       final Response.ErrorListener errorListener, TypeToken<T> typeToken, Map<String, String> queryParameters) {
        this(url, service, requestEntity, listener, errorListener, typeToken, queryParameters, false, true);
    }

    /**
     * @param url
     * @param requestEntity
     * @param listener
     * @param errorListener
     * @param typeToken
     * @param queryParameters
     * @param requestCompress  请求数据是否压缩
     * @param responseCompress 返回数据是否是压缩数据
     */
    public JsonRequest(String url, final String service, final ReqBaseParam requestEntity, Response.Listener<ResponseEntity<T>> listener,
                       final Response.ErrorListener errorListener, TypeToken<T> typeToken, Map<String, String> queryParameters, boolean requestCompress, boolean responseCompress) {
        // Method 1 is Volley's POST. The anonymous listener wraps the caller's one: in debug mode
        // it logs url, service, the request JSON and the error, then forwards the error, so
        // errorListener must not be null.
        super(1, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (debug) {
                    StringBuilder builder = new StringBuilder();
                    String sentJson = JsonUtils.toJson(requestEntity);
                    builder.append("url: ").append(url).append("\n")
                            .append("service:").append(service).append("\n")
                            .append("send:").append(sentJson).append("\n")
                            .append("error: ").append(error);
                    logger.print(builder.toString());
                }
                errorListener.onErrorResponse(error);
            }
        });
        if (debug) {
            httpLog = new StringBuilder();
            httpLog.append("\n");
            httpLog.append("url: ").append(url).append("\n");
            httpLog.append("service: ").append(service).append("\n");
        }
        // 设置网络重试机制
        mService = service;
        setRetryPolicy(new OAuthRetryPolicy(20000, 2, 1.0F));
        // Volley orders queued requests by getPriority; NORMAL holds unless setPriority changes
        // it.
        this.mPriority = Request.Priority.NORMAL;

        mListener = listener;
        mRequestEntity = requestEntity;
        mTypeToken = typeToken;
        mQueryParameters = queryParameters;

        mRequestCompress = requestCompress;
        mResponseCompress = responseCompress;
    }

    public boolean isLog() {
        return false;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A new MultipartEntity is made on each call and kept in the field because
        // getBodyContentType must report this same entity's boundary.
        mMultipartEntity = new MultipartEntity();
        String data = JsonUtils.toJson(mRequestEntity);

        if (debug) {
            httpLog.append("send: ").append(data).append("\n");
            httpLog.append("authMap：\n");
        }
        // The JSON text, service name, interface version and isLog() flag go to OAuthHelper, and
        // each returned key/value pair becomes one text part in the charset from
        // getParamsEncoding.
        Map<String, String> mMultipartParams = OAuthHelper.getAuthParameters(mService, data, getVersion(), isLog());

        for (Map.Entry<String, String> param : mMultipartParams.entrySet()) {
            try {
                mMultipartEntity.addPart(param.getKey(), new StringBody(param.getValue(), Charset.forName(getParamsEncoding())));
                // The "data" part is left out of the log because the sent JSON is already logged
                // above.
                if (debug && !"data".equals(param.getKey()))
                    httpLog.append("    ").append(param.getKey()).append("：").append(param.getValue()).append("\n");
            } catch (Exception e) {
                // A part that fails to be added is skipped, and the body is still sent without it.
                if (debug) {
                    httpLog.append(param.getKey() + "addPart error: ").append(e.getMessage()).append("\n");
                }
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
        byte[] postorder;
        try {
            mMultipartEntity.writeTo(bos);
            postorder = bos.toByteArray();
        } catch (Exception e) {
            if (debug) {
                httpLog.append("mMultipartEntity.writeTo error: ").append(e.getMessage()).append("\n");
            }
            // If writing fails, the body is empty rather than the request failing here.
            postorder = new byte[0];
        }
        // The whole multipart body, boundaries included, is gzipped, which matches the
        // Content-Encoding header added in getHeaders.
        if (mRequestCompress) {
            postorder = ZipUtils.gzip(postorder);
        }
        return postorder;
    }

    /**
     * A qualified reference to a constant declared below; because it is a compile-time constant it
     * resolves to "2.0".
     */
    public static final String VERSION_DEFAULT = JsonRequest.VERSION_2_0;
    public static final String VERSION_1_0 = "1.0";
    public static final String VERSION_2_0 = "2.0";
    public static final String VERSION_3_0 = "3.0";

    /**
     * 接口版本，参与OAuth参数的生成
     *
     * @return
     */
    protected String getVersion() {
        // Subclasses can override this to return VERSION_1_0 or VERSION_3_0, which changes the
        // parameters built in getBody.
        return VERSION_DEFAULT;
    }

    @Override
    public String getUrl() {
        // Once built, the URL with its query parameters is reused until setQueryParameters resets
        // the cache.
        if (StringUtils2.isNotEmpty(mUrlInternal)) {
            return mUrlInternal;
        }

        if (mQueryParameters.isEmpty()) {
            return super.getUrl();
        } else {
            // Each entry is appended and encoded by Uri.Builder, so a base ending in /api with
            // {id=7} becomes /api?id=7. mQueryParameters must not be null, because isEmpty is
            // called on it above.
            Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
            for (String key : mQueryParameters.keySet()) {
                builder.appendQueryParameter(key, mQueryParameters.get(key));
            }
            mUrlInternal = builder.toString();
            return mUrlInternal;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Accept is always set. The two gzip headers follow the compress flags, so the shorter
        // constructors send a plain body and ask for gzip replies.
        headers.put(HeaderAccept, "application/json");
        if (mRequestCompress) {
            headers.put(HeaderContentEncoding, GZIP);
        }
        if (mResponseCompress) {
            headers.put(HeaderAcceptEncoding, GZIP);
        }
        return headers;
    }

    public final static String HeaderAccept = "accept";
    public final static String HeaderAcceptEncoding = "Accept-Encoding";
    public final static String HeaderContentEncoding = "Content-Encoding";
    public final static String GZIP = "gzip";

    @Override
    public String getBodyContentType() {
        // Depends on getBody having already run for this request; before that mMultipartEntity is
        // null.
        return mMultipartEntity.getContentType().getValue();
    }

    public void setQueryParameters(Map<String, String> queryParameters) {
        mQueryParameters = queryParameters;
        // Clearing the cache makes the next getUrl rebuild the URL from the new map.
        this.mUrlInternal = null;
    }

    @Override
    protected void deliverResponse(ResponseEntity<T> response) {
        // With a null listener the parsed response is dropped; errors still go to the error
        // listener.
        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    protected Response<ResponseEntity<T>> parseNetworkResponse(NetworkResponse response) {
        byte[] data;
        // 判断是否进行压缩过
        String contentEncoding = response.headers.get(HeaderContentEncoding);
        // The reply is unzipped only when its Content-Encoding header contains "gzip", whatever
        // mResponseCompress was set to.
        boolean useCompress = StringUtils2.containsSafe(contentEncoding, GZIP);
        if (useCompress) {
            data = ZipUtils.ungzip(response.data);
        } else {
            data = response.data;
        }
        String json = new String(data);
        if (debug) {
            httpLog.append("statusCode: ").append(response.statusCode).append("\n");
        }
        Exception cause = null;
        try {
            // 解析数据
            ResponseEntity<T> responseEntity = JsonUtils.fromJson(json, ResponseEntity.class, null);
            if (responseEntity != null) {
                // 设置服务器时间
                responseEntity.ServerDate = new Date(HttpHeaderParser.parseDateAsEpoch((response.headers.get("Date"))));
                // Published for RequestController.getTime, which returns the later of this server
                // time and the local clock.
                RequestController.serverTime = responseEntity.ServerDate;

                // 解密
                responseEntity.RawData = OAuthHelper.decrypt(responseEntity.RawData, responseEntity.Salt);

                // RawData was decrypted with the Salt from the same reply. Result is parsed only
                // when the decrypted text is non-empty; otherwise the response still succeeds and
                // Result is left untouched.
                if (StringUtils2.isNotEmpty(responseEntity.RawData))
                    responseEntity.Result = JsonUtils.fromJson(responseEntity.RawData, mTypeToken, null);
                if (debug) {
                    httpLog.append("recv: ").append(responseEntity.toString()).append("\n");
                    logger.print(httpLog.toString());
                }
                // The reply's cache headers are passed on, so Volley's cache rules apply to this
                // entity.
                return Response.success(responseEntity, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception ex) {
            cause = ex;
        }
        // A null entity or any exception while parsing ends here, and the exception is kept as
        // the cause of the error.
        ParseError error = new ParseError(response);
        if (cause != null) {
            error.initCause(cause);
        }
        if (debug) {
            // Logs the raw bytes as they arrived, not the unzipped text.
            httpLog.append("Parse Error: ").append(new String(response.data));
            logger.print(httpLog.toString());
        }
        return Response.error(error);
    }

    public void setPriority(Request.Priority priority) {
        this.mPriority = priority;
    }

    @Override
    public Request.Priority getPriority() {
        return this.mPriority;
    }

    public JsonRequest<T> postRequest() {
        // Queues this request under its current tag, so a tag must be set with setTag beforehand
        // for cancelRequest to work.
        RequestController.postRequest(this, getTag());
        return this;
    }

    public void cancelRequest() {
        // Cancels every queued request that shares this tag, not only this one; RequestController
        // throws IllegalArgumentException when the tag is null.
        RequestController.cancelAllRequest(getTag());
    }

    /**
     * Reads an integer retCode from a JSON object string: {"retCode":5} gives 5, while a missing
     * key, invalid JSON or a value that cannot be read as an int all give 0, the same as a real
     * zero.
     */
    public static int getRetCode(String response) {

        try {
            JSONObject jo = new JSONObject(response);
            if (jo.has("retCode")) {
                return jo.getInt("retCode");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }
}
