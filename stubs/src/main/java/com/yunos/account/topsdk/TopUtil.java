/*
 * Stand-in for the shop API's request helpers (com.yunos.account.topsdk.TopUtil), which are not in the
 * repository. The signature is the API's md5 over the secret and the sorted parameters; getResult
 * answers null, as the shop API cannot be reached from here.
 */
package com.yunos.account.topsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class TopUtil {
    private TopUtil() {
    }

    /** Upper-case hex md5 of secret + key1value1key2value2... (keys sorted) + secret. */
    public static String md5Signature(TreeMap<String, String> params, String secret) {
        StringBuilder text = new StringBuilder(secret == null ? "" : secret);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getResult(String url, String query) {
        return null;
    }
}
