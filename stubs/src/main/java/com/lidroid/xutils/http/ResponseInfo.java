/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. ResponseInfo: the
 * outcome of a finished request.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The downloaded file or the response text. */
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    /** Length of the whole entity in bytes, -1 when the server did not say. */
    public final long contentLength;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentLength = contentLength;
    }
}
