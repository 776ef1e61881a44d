package com.iflytek.network;

import android.content.Context;

import com.iflytek.app.MainApplication2;

/**
 * The outside addresses the network check uses, each a setting (SharedPreferences "net_check",
 * key as named below) whose default is the address the check was written for.
 */
public final class NetCheckHosts {

    public static final String PREFS = "net_check";
    /** Public-IP services, tried in this order */
    public static final String IP_DYNDNS = "ip_dyndns";
    public static final String IP_CITYJSON = "ip_cityjson";
    public static final String IP_IPIP = "ip_ipip";
    /** Host pinged to tell whether the internet is reachable */
    public static final String PING = "ping";
    /** Resource host whose DNS records are looked up */
    public static final String RESOURCE_DNS = "resource_dns";
    /** Address the CDN test downloads */
    public static final String CDN_TEST = "cdn_test";

    private NetCheckHosts() {
    }

    /**
     * @return the address set under key, or defaultUrl when none is set
     */
    public static String get(String key, String defaultUrl) {
        Context context = MainApplication2.getInstance();
        if (context == null) {
            return defaultUrl;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultUrl);
    }
}
