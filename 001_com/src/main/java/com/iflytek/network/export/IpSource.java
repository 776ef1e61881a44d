package com.iflytek.network.export;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One public-IP service: fetch asks it and, when it gives no answer, asks the next source in the
 * chain.
 */
public abstract class IpSource {

    private final String url;
    private final IpSource next;

    IpSource(String url, IpSource next) {
        this.url = url;
        this.next = next;
    }

    /**
     * @return the IP in the service's answer, or null when there is none
     */
    abstract String parseResponse(String response);

    /**
     * @return the public IP from this source or, failing that, from the rest of the chain; null
     * when none answers
     */
    public String fetch(OkHttpClient client) {
        String ip = null;
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    ip = parseResponse(body.string().trim());
                }
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            ip = null;
        }
        if ((ip == null || ip.length() == 0) && next != null) {
            return next.fetch(client);
        }
        return ip;
    }
}
