/*
 * Resolves a host name to a textual IP address through InetAddress, returning null whenever
 * resolution throws.
 */
package com.iflytek.utils.io;

import java.net.InetAddress;

/**
 * 域名解析工具类
 */
public final class IpResolver {

    /**
     *  解析IP地址
     * @param host 主机名
     */
    public static String resolveIp(String host) {
        String address = null;
        try {
            address = InetAddress.getByName(host).getHostAddress();
        } catch (Exception ignored) {
        }
        return address;
    }

}
