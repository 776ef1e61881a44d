/*
 * Keeps the lyrics key in a public static field and runs the keystream cipher over a whole byte
 * array; key stays null until init runs, and crypt takes its key bytes from the caller rather than
 * reading key itself.
 */
package com.iflytek.aichang.util;

/**
 * 歌词文件（exml 格式）内层加密：RC4，加密与解密是同一运算。
 * key 是本构建与其歌词来源（服务端）约定的密钥，由 init 设置。
 */
public final class CipherUtil {

    private static final String LYRICS_KEY = "exmlLyricsKey";

    public static String key;

    private CipherUtil() {
    }

    /**
     * Synchronized and guarded by the null check, so repeated or concurrent calls set key once and
     * never overwrite a value already assigned.
     */
    public static synchronized void init() {
        if (key == null) {
            key = LYRICS_KEY;
        }
    }

    public static byte[] crypt(byte[] data, byte[] keyBytes) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        // Key scheduling repeats the key bytes cyclically over 256 steps; & 0xff turns signed key
        // bytes into 0 to 255, and an empty key array makes i % 0 throw ArithmeticException.
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (keyBytes[i % keyBytes.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // The state is rebuilt on every call, so each call starts the keystream afresh: crypting a
        // buffer in two pieces gives different bytes than crypting it whole, while crypt(crypt(d,
        // k), k) returns d.
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
