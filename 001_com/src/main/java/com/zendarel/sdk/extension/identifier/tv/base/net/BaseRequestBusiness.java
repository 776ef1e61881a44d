/*
 * Base for request helpers that also act as data converters. start() makes a request builder
 * through createBuilder and passes it to addBaseHeader so subclasses can add shared headers, and
 * encodeParametersString turns a parameter map into a URL-encoded query string.
 */
package com.zendarel.sdk.extension.identifier.tv.base.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class BaseRequestBusiness implements IDataConverter {

    private NetRequest.Builder builder;

    public final void start() {
        builder = createBuilder();
        addBaseHeader(builder);
    }

    protected NetRequest.Builder createBuilder() {
        return null;
    }

    public void addBaseHeader(NetRequest.Builder builder) {
    }

    @Override
    public void convertTo(BaseNetResponse mResponse) {

    }

    /**
     * Joins each entry as encodedKey=encodedValue in the map's iteration order, e.g. {a: "1 2", b:
     * "x"} with "UTF-8" gives "a=1+2&b=x"; an empty map gives "", and an unknown encoding name
     * becomes a RuntimeException.
     */
    public String encodeParametersString(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            int totalEntry = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                totalEntry++;
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                if (totalEntry < params.entrySet().size()) {
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
