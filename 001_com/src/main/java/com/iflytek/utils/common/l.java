package com.iflytek.utils.common;

/**
 * URL helper (obfuscated name kept by its caller): a(url) = the url with its spaces as %20.
 */
public final class l {

    private l() {
    }

    public static String a(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}
