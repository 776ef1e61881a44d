/*
 * Percent-encodes a URL in one pass. Safe characters are kept as they are, and every other
 * character, or surrogate pair, becomes the %XX form of its UTF-8 bytes.
 */
package com.iflytek.utils.common;

import java.nio.charset.StandardCharsets;

/**
 * URL 编码：保留 URL 结构字符（: / ? & = # % 等），把空白、非 ASCII 及不安全字符按 UTF-8 转为 %XX。
 */
public final class UrlEncode {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final String UNSAFE = " \"<>\\^`{|}";

    private UrlEncode() {
    }

    public static String encodeUTF8(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = null;
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Printable ASCII outside UNSAFE is kept. Space, control characters, DEL and all
            // non-ASCII characters fall through to be escaped.
            if (c > 0x20 && c < 0x7f && UNSAFE.indexOf(c) < 0) {
                if (builder != null) {
                    builder.append(c);
                }
                continue;
            }
            // The builder is created at the first escaped character and copies the untouched
            // prefix. If nothing needs escaping, the same String instance is returned.
            if (builder == null) {
                builder = new StringBuilder(url.length() + 16);
                builder.append(url, 0, i);
            }
            int end = i + 1;
            // A valid surrogate pair is encoded as one code point, giving its four UTF-8 bytes. A
            // lone surrogate is encoded on its own.
            if (Character.isHighSurrogate(c) && end < url.length() && Character.isLowSurrogate(url.charAt(end))) {
                end++;
            }
            for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                // Example: a space gives %20, and é gives the bytes C3 A9, so %C3%A9. The 0xf
                // masks keep negative bytes in the 0–15 range.
                builder.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            i = end - 1;
        }
        return builder == null ? url : builder.toString();
    }
}
