package com.iflytek.network.export;

import android.text.TextUtils;

/**
 * http://pv.sohu.com/cityjson
 */

public final class CityJsonIpSource extends IpSource {

    public CityJsonIpSource() {
        super("http://pv.sohu.com/cityjson", new IpipIpSource());
    }

    @Override
    final String parseResponse(String s) {
        String ip = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                ip = s.split("\"")[3];
            } catch (Exception ignore) {

            }
        }
        return ip;
    }

}
