/*
 * Reads the public IP from a JSON-like reply by taking the text inside the second pair of double
 * quotes, passing an IpipIpSource as the next source.
 */
package com.iflytek.network.export;

import android.text.TextUtils;

import com.iflytek.network.NetCheckHosts;

/**
 * http://pv.sohu.com/cityjson
 */

public final class CityJsonIpSource extends IpSource {

    public CityJsonIpSource() {
        super(NetCheckHosts.get(NetCheckHosts.IP_CITYJSON, "http://pv.sohu.com/cityjson"), new IpipIpSource());
    }

    @Override
    final String parseResponse(String response) {
        String ip = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                // For {"a": "b"} the pieces are {, a, : , b, } and index 3 is b; fewer than four
                // pieces throws, so null is returned.
                ip = response.split("\"")[3];
            } catch (Exception ignore) {

            }
        }
        return ip;
    }

}
