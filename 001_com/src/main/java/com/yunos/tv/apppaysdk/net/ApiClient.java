/*
 * Sends signed GET requests through one shared OkHttp client and hands the results to an
 * ApiCallback on the Android main thread. request adds the common fields and a signature to the
 * caller's map, buildUrl turns the map into a query string, and the call runs asynchronously. On
 * OkHttp's thread the body is read and the outcome logged. The work is then posted to mHandler,
 * where the JSON is checked for an error_response before it is parsed into the callback's type.
 * Transport failures, non-2xx statuses, remote errors and parse errors each go to requestFailure
 * or responseFailure and are also sent to UTReporter.
 */
package com.yunos.tv.apppaysdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yunos.tv.apppaysdk.config.AppConfig;
import com.yunos.tv.apppaysdk.net.error.LocalError;
import com.yunos.tv.apppaysdk.net.response.ErrorResponse;
import com.yunos.tv.apppaysdk.ut.UTErrorCode;
import com.yunos.tv.apppaysdk.ut.UTReporter;
import com.yunos.tv.apppaysdk.utils.DateUtils;
import com.yunos.tv.apppaysdk.utils.ErrorCodeUtils;
import com.yunos.tv.apppaysdk.utils.LogUtils;
import com.yunos.tv.apppaysdk.utils.SignUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * Static, but assigned only in the private constructor, so it exists only after getInstance
     * has run once.
     */
    private static OkHttpClient mHttpClient;
    private static ApiClient mInstance;
    private Handler mHandler;

    private ApiClient(){
        // Connect and write time out after 50 seconds and reads after 30. TLS setup comes from
        // HttpsUtils.
        mHttpClient
                = new OkHttpClient().newBuilder().connectTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(HttpsUtils.getSslSocketFactory()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
        // Bound to the main looper, so every ApiCallback method this class invokes runs on the
        // main thread and may touch UI.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Created lazily on the first request and reused afterwards.
     */
    private static ApiClient getInstance(){
        if(null == mInstance) {
            mInstance = new ApiClient();
        }
        return mInstance;
    }

    /**
     * parameters must be a non-null, mutable map, because the common fields and the signature are
     * written into it before enqueueGet runs. The caller's map is changed in place.
     */
    public static <T> void request(String url, String method, Map<String, String> parameters, ApiCallback<T> callback) {
        addCommonParams(method, parameters);
        getInstance().enqueueGet(url, parameters, callback);
    }

    private static void addCommonParams(String method, Map<String, String> parameters) {
        // All six common fields go in before signing, so the signature covers them. The sign field
        // itself is added afterwards.
        parameters.put("method", method);
        parameters.put("app_key", AppConfig.appKey);
        parameters.put("timestamp", DateUtils.getTimestamp());
        parameters.put("v", "2.0");
        parameters.put("sign_method", "md5");
        parameters.put("format", "json");

        // If signing throws IOException, the failure is only logged and reported, and the request
        // is still sent without a sign field.
        try {
            String sign = SignUtils.sign(parameters, AppConfig.appSecret, "md5");
            parameters.put("sign", sign);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error("app_pay_sdk", "request sign generate failed!");
            UTReporter.reportError(UTErrorCode.UT_SIGN_PARAMS_ERROR.errorType, UTErrorCode.UT_SIGN_PARAMS_ERROR.errorCode, e.getMessage());
        }
    }

    private <T> void enqueueGet(String postUrl, Map<String, String> parameters, final ApiCallback<T> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        String url = buildUrl(postUrl, parameters);
        LogUtils.debug("app_pay_sdk", "get form async request:" + url);
        final Request request = new Request.Builder().url(url).build();

        // Runs on an OkHttp worker thread. No callback method is called here directly; each
        // outcome is posted to mHandler.
        mHttpClient.newCall(request).enqueue(new Callback() {  // okhttp3包下的 Callback 接口
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailure(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here, on the background thread, because string() does
                    // blocking I/O. Only the resulting text is passed on to the main thread.
                    String result = response.body().string();
                    handleResponse(result, callback);
                } else {
                    // For a non-2xx status the status is logged and reported, and requestFailure
                    // tells the callback on the main thread.
                    handleErrorResponse(response);
                    // This body is never read, so it is closed to release the connection.
                    response.body().close();
                    // The status code is captured as a final local so the posted Runnable can use
                    // it after the response is closed.
                    final int code = response.code();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.requestFailure(new IOException("response code:" + code));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs and reports the failure on OkHttp's thread, then calls requestFailure with the original
     * IOException on the main thread.
     */
    private void onRequestFailure(final Request request, final IOException e, final ApiCallback callback) {
        LogUtils.error("app_pay_sdk", "request fail,request url:" + request.url().toString() + ", error msg:" + e.getMessage());
        UTReporter.reportError(UTErrorCode.UT_REQUEST_FAIL_ERROR.errorType, UTErrorCode.UT_REQUEST_FAIL_ERROR.errorCode, e.getMessage());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.requestFailure(e);
                }
            }
        });
    }

    /**
     * The body is first parsed as an ErrorResponse. If it has an error_response that is not a
     * success, responseFailure gets sub_msg and the parsed sub_code when sub_msg is non-empty, or
     * else msg and code. Any other body is parsed into the callback's class and passed to
     * responseSuccess.
     */
    private <T> void handleResponse(final String jsonStr, final ApiCallback<T> callback) {
        LogUtils.debug("app_pay_sdk", "response result:" + jsonStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        ErrorResponse errorResponse = fromJson2(jsonStr, ErrorResponse.class);
                        // A body with no error_response, or one whose error_response reports
                        // success, falls through to the success branch.
                        if (errorResponse != null && errorResponse.getError_response() != null && !errorResponse.getError_response().isSuccess()) {
                            if (!TextUtils.isEmpty(errorResponse.getError_response().getSub_msg())) {
                                String msg = errorResponse.getError_response().getSub_msg();
                                int code = ErrorCodeUtils.parseErrorCode(errorResponse.getError_response().getSub_code());
                                callback.responseFailure(msg, code);
                                UTReporter.reportError(UTErrorCode.UT_RESPONSE_SUB_ERROR.errorType, code, msg);
                            } else {
                                String msg = errorResponse.getError_response().getMsg();
                                int code = ErrorCodeUtils.parseErrorCode(errorResponse.getError_response().getCode());
                                callback.responseFailure(msg, code);
                                UTReporter.reportError(UTErrorCode.UT_RESPONSE_REMOTE_ERROR.errorType, code, msg);
                            }
                        } else {
                                // Uses the class captured by the ApiCallback constructor as the
                                // Gson target type.
                                T result = fromJson2(jsonStr, callback.getClazz());
                            callback.responseSuccess(result);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        LogUtils.error("app_pay_sdk", "JsonSyntaxException ,e:" + e.getMessage());
                        callback.responseFailure("JsonSyntaxException", LocalError.JSON_PARSE_ERROR.errorCode);
                        UTReporter.reportError(UTErrorCode.UT_JSON_SYNTAX_ERROR.errorType, UTErrorCode.UT_JSON_SYNTAX_ERROR.errorCode, e.getMessage());
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        LogUtils.error("app_pay_sdk", "ClassCastException ,e:" + e.getMessage());
                        callback.responseFailure("ClassCastException", LocalError.JSON_PARSE_ERROR.errorCode);
                        UTReporter.reportError(UTErrorCode.UT_CLASS_CAST_ERROR.errorType, UTErrorCode.UT_CLASS_CAST_ERROR.errorCode, e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("app_pay_sdk", "parse response result occur error!,e:" + e.getMessage());
                        callback.responseFailure("unKnowException", LocalError.UNKNOWN_NET_ERROR.errorCode);
                        UTReporter.reportError(UTErrorCode.UT_UNCAUGHT_ERROR.errorType, UTErrorCode.UT_UNCAUGHT_ERROR.errorCode, e.getMessage());
                    }
                }
            }
        });
    }

    private <T> T fromJson2(String jsonStr, Class<T> strFromT) {
        // A new Gson is built on every call; nothing is cached between parses.
        Gson gson = new Gson();
        T result = gson.fromJson(jsonStr, strFromT);
        return result;
    }

    /**
     * Only logs and reports the status. The caller closes the body and notifies the callback.
     */
    private void handleErrorResponse(Response response) {
        LogUtils.debug("app_pay_sdk", "response body error,request url:" + response.request().url() + ",response code:" + response.code());
        UTReporter.reportError(UTErrorCode.UT_RESPONSE_FAIL_ERROR.errorType, UTErrorCode.UT_RESPONSE_FAIL_ERROR.errorCode, "response code:" + response.code());
    }

    /**
     * 拼接URL和参数
     */
    private static String buildUrl(String url, Map<String, String> paramsMap) {
        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (!isFirst || url.contains("?")) {
                sb.append("&");
            } else {
                isFirst = false;
                sb.append("?");
            }
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
