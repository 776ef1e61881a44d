/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served; the app names it as com.d.a.*):
 * a local HTTP proxy that caches what a player streams. This stand-in runs no proxy: a file that
 * is already in the cache directory is found and touched, and the ping answers false, so
 * music.ProxyCacheManager hands the player the source URL.
 */
package com.danikula.videocache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public final class ProxyCacheUtils {
    public static String encode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    static String computeMD5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
