/*
 * Last source in the chain, with null as its next source; the IP is the second space-separated
 * word of the reply with an "IP：" prefix removed.
 */
package com.iflytek.network.export;

import android.text.TextUtils;

import com.iflytek.network.NetCheckHosts;

/**
 * https://myip.ipip.net/   -- 备
 */
public final class IpipIpSource extends IpSource {

    public IpipIpSource() {
        super(NetCheckHosts.get(NetCheckHosts.IP_IPIP, "https://myip.ipip.net/"), null);
    }

    @Override
    final String parseResponse(String response) {
        String ip = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                ip = response.split(" ")[1].replace("IP：", "");
            } catch (Exception ignore) {

            }
        }
        return ip;
    }
}
