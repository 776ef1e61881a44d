package com.iflytek.aichang.tv.controller.pay;

/**
 * Set-top-box identity used by the phone-bill pay screens: the box id and its token, as the server
 * sent them with the user. Both are "" while unknown, and the pay screens then sell the plain
 * (non-box) goods.
 */
public final class StbManager {

    private static final StbManager instance = new StbManager();

    private volatile String stbId = "";
    private volatile String token = "";

    private StbManager() {
    }

    public static StbManager getInstance() {
        return instance;
    }

    public String getStbId() {
        return stbId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null values are kept as "".
     */
    public void update(String stbId, String token) {
        this.stbId = stbId == null ? "" : stbId;
        this.token = token == null ? "" : token;
    }
}
