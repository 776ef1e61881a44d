/*
 * A singleton that reports the active connected network as a NetworkInfo2. It holds a type label
 * and the platform's extra info. typeName maps Wi-Fi and Ethernet to fixed labels. Mobile
 * connections are bucketed into a generation by mobileGeneration. Any other type keeps its
 * platform name. Having no connectivity service, no permission or no connected network all give
 * null.
 */
package com.iflytek.utils.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public final class NetworkInfoHelper {

    private static NetworkInfoHelper instance;
    private final Context context;

    private NetworkInfoHelper(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity. Contexts passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized NetworkInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkInfoHelper(context);
        }
        return instance;
    }

    /**
     * @return 当前连接的网络；未连接时为 null
     */
    public NetworkInfo2 getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
        // A network that exists but is only connecting counts as not connected.
        if (info == null || !info.isConnected()) {
            return null;
        }
        NetworkInfo2 result = new NetworkInfo2();
        result.type = typeName(info);
        // Extra info can be null, for example on networks that have no APN.
        result.extra = info.getExtraInfo();
        return result;
    }

    private static String typeName(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            default:
                // Types not listed here use the platform's own type name.
                return info.getTypeName();
        }
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Every mobile subtype not listed above, including unknown ones, is reported as 3G.
            default:
                return "3G";
        }
    }

    /**
     * 网络类型（wifi、ethernet、2G、3G、4G、5G）与附加信息（如 APN）
     */
    public static class NetworkInfo2 {
        public String type;
        public String extra;
    }
}
