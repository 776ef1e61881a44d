/*
 * Starts the IP source chain used by IpExporter; the raw reply body is the IP, and
 * DyndnsFallbackIpSource, on the same URL, comes next.
 */
package com.iflytek.network.export;

import com.iflytek.network.NetCheckHosts;

/**
 * http://members.3322.org/dyndns/getip   -- 主
 */
public final class DyndnsIpSource extends IpSource {

    public DyndnsIpSource() {
        super(NetCheckHosts.get(NetCheckHosts.IP_DYNDNS, "http://members.3322.org/dyndns/getip"), new DyndnsFallbackIpSource());
    }

    @Override
    final String parseResponse(String response) {
        return response;
    }
}
