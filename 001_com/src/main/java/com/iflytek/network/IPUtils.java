/*
 * Gathers local network details as text. It reports the active connection's type and state from
 * ConnectivityManager, that connection's link properties fetched by reflection, and the first
 * non-loopback IPv4 address found on the device's interfaces. getNetworkInfo joins the connection
 * report and the address.
 */
package com.iflytek.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.aichang.util.ReflectHelper;
import com.iflytek.log.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class IPUtils {
    /**
     * 手机ip
     */
    public static String getLocalHostIp()

    {

        String ipaddress = "";

        try

        {

            // Interfaces and their addresses are walked in enumeration order and the first match
            // wins. IPv6 addresses are skipped even when they are the only ones.
            Enumeration<NetworkInterface> en = NetworkInterface

                    .getNetworkInterfaces();

            // 遍历所用的网络接口

            while (en.hasMoreElements())

            {

                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip

                Enumeration<InetAddress> inet = nif.getInetAddresses();

                // 遍历每一个接口绑定的所有ip

                while (inet.hasMoreElements())

                {

                    InetAddress ip = inet.nextElement();

                    if (!ip.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ip.getHostAddress()))

                    {

                        Logger.log().d(ip.getHostAddress());
                        ipaddress = ip.getHostAddress();
                        return ipaddress;

                    }

                }

            }

        }

        catch (SocketException e)

        {
            Logger.log().e("get local ip failed");
            e.printStackTrace();
        }


        // Empty string when no address matches or the interface list cannot be read.
        return ipaddress;

    }
    public static String getConnectInfo(Context context){
        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        StringBuilder sb = new StringBuilder();
        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        if (info!=null) {
            sb.append("type : ").append(info.getTypeName()).append("\n");
            sb.append("state : ").append(info.getState().toString()).append("\n");
            // getActiveLinkProperties is reached through reflection, so the call is made by method
            // name rather than through a compiled signature.
            Object linkProperties =ReflectHelper.invoke(connectMgr, "getActiveLinkProperties");
            // Every space becomes a newline, then ":\n" is joined back to ": ", so "Iface: wlan0
            // Routes: x" becomes "Iface: wlan0" and "Routes: x" on separate lines.
            sb.append(linkProperties.toString().replace(' ','\n').replace(":\n",": "));
        }else {
            sb.append("network error, no network!!");
        }

        return sb.toString();
    }
    /**
     * Takes the low byte first: 0x0100A8C0 gives 192.168.0.1.
     */
    private static String intToIp(int i) {

        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }

    public static String getNetworkInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getConnectInfo(context)).append("\n");
        sb.append("local IP : ").append(getLocalHostIp()) .append("\n");
        return sb.toString();
    }
}
