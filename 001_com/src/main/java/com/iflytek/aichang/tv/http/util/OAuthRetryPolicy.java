/*
 * Volley retry policy that handles authentication failures by re-syncing OAuthHelper's clock
 * offset from the server's Date header, then letting the request retry. It allows at most two such
 * retries per policy instance. All other errors follow DefaultRetryPolicy's timeout and backoff
 * counting.
 */
package com.iflytek.aichang.tv.http.util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Date;

/**
 * Volley重试(当网络层发生鉴权错误的时候，按服务器时间校正时间差)
 */
public class OAuthRetryPolicy extends DefaultRetryPolicy {
    /**
     * Counts auth retries apart from the inherited retry count and is never reset.
     */
    private int oAuthCurrentRetryCount = 0;
    private final int oAuthMaxNumRetries = 2;

    public OAuthRetryPolicy() {
        super();
    }

    public OAuthRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (error instanceof AuthFailureError && error.networkResponse != null) {
            oAuthCurrentRetryCount++;
            // The third auth failure gives 3 > 2 and rethrows; returning normally tells Volley to
            // retry.
            if (oAuthCurrentRetryCount > oAuthMaxNumRetries) {
                throw error;
            }

            String dateStr = error.networkResponse.headers.get("Date");
            long serverTime = 0;
            if (dateStr != null) {
                serverTime = HttpHeaderParser.parseDateAsEpoch(dateStr);
            }
            // A missing or unparsable Date header leaves serverTime at 0, so the old offset is
            // kept.
            if (serverTime > 0) {
                // Local 1,000,010,000 ms against server 1,000,000,000 stores 10,000, which the
                // next getAuthParameters subtracts.
                OAuthHelper.setMistiming(new Date().getTime() - serverTime);
            }
        } else {
            // Reached for non-auth errors and for auth errors with no response, so no offset is
            // changed.
            super.retry(error);
        }
    }
}
