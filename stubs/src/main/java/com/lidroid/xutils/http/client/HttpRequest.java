/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. HttpRequest only
 * carries the request method names.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
    }
}
