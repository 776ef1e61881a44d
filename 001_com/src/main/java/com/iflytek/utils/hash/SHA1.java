/*
 * Computes SHA-1 digests. The stream method reads in 8 KB chunks and does the work; the File
 * method opens a stream for it; createSha1String turns the digest into lowercase hex. Failures
 * give null from the byte methods and an empty string from createSha1String.
 */
package com.iflytek.utils.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public final class SHA1 {

    private SHA1() {
    }

    /**
     * 读完并关闭流，返回其 SHA-1；读失败时为 null
     */
    public static byte[] createSha1(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return digest.digest();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // The stream is closed on every path, including a stream the caller passed in, so
            // callers must not use it afterwards.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] createSha1(File file) {
        try {
            // A missing or unreadable file throws FileNotFoundException, which is an IOException.
            // The stream opened here is closed by the stream method.
            return createSha1(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 文件 SHA-1 的小写十六进制串；读失败时为 ""
     */
    public static String createSha1String(File file) {
        byte[] hash = createSha1(file);
        if (hash == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte gives two hex digits, high nibble first. For example, 0x0a gives "0a", so
            // a 20-byte digest becomes 40 characters.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
