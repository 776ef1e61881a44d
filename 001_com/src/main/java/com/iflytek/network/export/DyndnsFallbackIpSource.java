/*
 * Second source: it uses the same host key and default URL as DyndnsIpSource, treats the reply
 * body as the IP, and chains to CityJsonIpSource.
 */
package com.iflytek.network.export;

import com.iflytek.network.NetCheckHosts;

/**
 * http://members.3322.org/dyndns/getip   -- 备
 */
public final class DyndnsFallbackIpSource extends IpSource {

    public DyndnsFallbackIpSource() {
        super(NetCheckHosts.get(NetCheckHosts.IP_DYNDNS, "http://members.3322.org/dyndns/getip"), new CityJsonIpSource());
    }

    @Override
    final String parseResponse(String response) {
        return response;
    }
}
