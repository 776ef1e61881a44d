/*
 * Returns the text form of the first address of the first network interface that has any address,
 * in whatever order the system lists them, or "" when there is none or listing fails.
 */
package com.iflytek.network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import com.iflytek.log.Logger;

public final class LocalIp{

    public static String getLocalHostAddress() {

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> inetAddrs = networkInterface.getInetAddresses();
                // The return inside the loop means only the first address is looked at, with no
                // filter on loopback or address family.
                while (inetAddrs.hasMoreElements()) {
                    return inetAddrs.nextElement().getHostAddress();
                }
            }
        } catch (SocketException e) {
            Logger.getDefault().warn("get local ip failed");
            e.printStackTrace();
        }
        return "";
    }
}
