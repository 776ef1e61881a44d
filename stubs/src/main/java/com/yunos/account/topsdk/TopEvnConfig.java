/*
 * Stand-in for the shop API's server settings (com.yunos.account.topsdk.TopEvnConfig), which are not in
 * the repository. The shop API cannot be reached from here, so each environment has no URL.
 */
package com.yunos.account.topsdk;

import java.util.HashMap;
import java.util.Map;

public final class TopEvnConfig {
    public static final Map<String, TopEvnConfig> sTopEvnConfig = new HashMap<String, TopEvnConfig>();

    static {
        sTopEvnConfig.put("online", new TopEvnConfig(""));
    }

    private final String topApiUrl;

    private TopEvnConfig(String topApiUrl) {
        this.topApiUrl = topApiUrl;
    }

    public String getTopApiUrl() {
        return topApiUrl;
    }
}
