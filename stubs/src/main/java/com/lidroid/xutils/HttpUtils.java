/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served: downloads to a
 * file (with resume and server-given names), plain requests and multipart uploads, over okhttp 3.12.
 * Requests run on a small pool; every callback comes on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.Transfer;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils {

    public static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final OkHttpClient client;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout * 4L, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout * 4L, TimeUnit.MILLISECONDS)
                .build();
    }

    // ---------------------------------------------------------------- download

    public HttpHandler<java.io.File> download(String url, String target, RequestCallBack<java.io.File> callback) {
        return download(HttpMethod.GET, url, target, false, false, callback);
    }

    public HttpHandler<java.io.File> download(String url, String target, boolean autoResume,
                                              RequestCallBack<java.io.File> callback) {
        return download(HttpMethod.GET, url, target, autoResume, false, callback);
    }

    public HttpHandler<java.io.File> download(String url, String target, boolean autoResume, boolean autoRename,
                                              RequestCallBack<java.io.File> callback) {
        return download(HttpMethod.GET, url, target, autoResume, autoRename, callback);
    }

    /**
     * Downloads url into the file target.
     *
     * @param autoResume an existing target is continued with a Range request (a server answer of
     *                   416 is reported as a failure with that code)
     * @param autoRename the file is renamed to the name in the answer's Content-Disposition, if any
     */
    public HttpHandler<java.io.File> download(HttpMethod method, String url, String target, boolean autoResume,
                                              boolean autoRename, RequestCallBack<java.io.File> callback) {
        return Transfer.download(EXECUTOR, client, method, url, target, autoResume, autoRename, callback);
    }

    // ---------------------------------------------------------------- text requests

    /**
     * A request without a body whose answer is read as text.
     */
    public HttpHandler<String> send(HttpMethod method, String url, RequestCallBack<String> callback) {
        return Transfer.text(EXECUTOR, client, method, url, null, null, null, callback);
    }

    /**
     * A multipart/form-data POST: the text fields, then every file as a part named fileField;
     * upload progress is reported through onLoading(total, current, true).
     */
    public HttpHandler<String> upload(String url, Map<String, String> fields, String fileField,
                                      List<java.io.File> files, RequestCallBack<String> callback) {
        return Transfer.text(EXECUTOR, client, HttpMethod.POST, url, fields, fileField, files, callback);
    }
}
