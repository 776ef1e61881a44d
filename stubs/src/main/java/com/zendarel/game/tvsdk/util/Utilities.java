/*
 * Stand-in for the game-hall SDK's helpers (com.zendarel.game.tvsdk.util.Utilities), which are not in
 * the repository.
 */
package com.zendarel.game.tvsdk.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class Utilities {
    private Utilities() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** First IPv4 address that is not loopback, "" when there is none. */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
