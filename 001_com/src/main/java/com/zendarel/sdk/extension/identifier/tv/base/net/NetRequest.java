/*
 * Describes one request: URL, method, body, headers, query parameters, result listener and data
 * converter. The constructor is protected, so outside its package and subclasses a request is made
 * through Builder.build(). newBuilder starts a Builder from an existing request, taking its field
 * values; the header and query maps are shared by reference, not duplicated.
 */
package com.zendarel.sdk.extension.identifier.tv.base.net;

import android.text.TextUtils;

import java.util.HashMap;

public class NetRequest {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    protected String requestUrl;
    protected String postData;
    protected String method = METHOD_GET;

    protected HashMap<String, String> headers = new HashMap<>();
    protected HashMap<String, String> queries = new HashMap<>();
    protected IRequestListener listener;

    protected IDataConverter converter;

    /**
     * A null builder leaves the defaults: GET, empty header and query maps, and null URL, body,
     * listener and converter.
     */
    protected NetRequest(Builder builder) {
        if (builder != null) {
            this.requestUrl = builder.requestUrl;
            this.postData = builder.postData;
            this.queries = builder.queries;
            this.listener = builder.listener;
            this.headers = builder.headers;
            this.method = builder.method;
            this.converter = builder.converter;
        }
    }

    public String getPostData() {
        return postData;
    }

    public String getMethod() {
        return method;
    }

    public String url() {
        return requestUrl;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, String> getQuerys() {
        return queries;
    }

    public IRequestListener getListener() {
        return listener;
    }

    public IDataConverter getIDataConverter() {
        return converter;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        private String requestUrl;
        private String postData;
        private String method = METHOD_GET;

        private HashMap<String, String> headers = new HashMap<>();
        private HashMap<String, String> queries = new HashMap<>();
        private IRequestListener listener;

        private IDataConverter converter;

        public Builder(NetRequest request) {
            if (request != null) {
                this.requestUrl = request.requestUrl;
                this.postData = request.postData;
                this.method = request.method;
                // The Builder takes the request's own map objects, so addHeader or addQuery on a
                // builder from newBuilder() also changes the request it came from.
                this.headers = request.headers;
                this.queries = request.queries;
                this.listener = request.getListener();
                this.converter = request.converter;
            }
        }

        public Builder url(String url) {
            this.requestUrl = url;
            return this;
        }

        /**
         * Switches to POST and stores the body; calling GET() afterwards changes only the method
         * and leaves this body in place.
         */
        public Builder POST(String postData) {
            method = NetRequest.METHOD_POST;
            this.postData = postData;
            return this;
        }

        public Builder GET() {
            method = NetRequest.METHOD_GET;
            return this;
        }

        /**
         * Empty or null keys are skipped silently; a repeated key replaces the earlier value, so
         * the last addHeader wins.
         */
        public Builder addHeader(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                headers.put(key, value);
            }
            return this;
        }

        /**
         * Same rules as addHeader, applied to the query map.
         */
        public Builder addQuery(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                queries.put(key, value);
            }
            return this;
        }

        public Builder setRequestListener(IRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIDataConverter(IDataConverter converter) {
            this.converter = converter;
            return this;
        }

        /**
         * The new request holds the builder's maps themselves, so adding to this builder after
         * build() also changes the built request.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
