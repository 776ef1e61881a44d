/*
 * Carries one network call's outcome: result code, status code, message and raw response bytes,
 * plus mConverterData, which the constructor leaves null for a converter to fill.
 */
package com.zendarel.sdk.extension.identifier.tv.base.net;

public class BaseNetResponse {

    public static int RESULT_SUCCESS = 1;
    public static int RESULT_FAILURE = 0;

    public int resultCode;
    public int statusCode;
    public byte[] source;
    public String message;

    public Object mConverterData;

    public BaseNetResponse(int resultCode, int statusCode, String message, byte[] source) {
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.message = message;
        this.source = source;
    }
}
