package com.iflytek.utils.io;

/**
 * IpResolver under the name some callers use.
 */
public final class NetUtils {

    private NetUtils() {
    }

    public static String host2Ip(String host) {
        return IpResolver.resolveIp(host);
    }
}
