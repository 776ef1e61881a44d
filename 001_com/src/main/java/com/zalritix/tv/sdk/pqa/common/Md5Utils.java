/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string when MD5 is
 * unavailable.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Hex(String str) {
        String md5str = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // The bytes come from the platform default charset, so the same text can hash
            // differently where the default differs.
            md.update(str.getBytes());

            byte[] result = md.digest();

            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < result.length; i++) {
                int tmp = result[i] & 0xFF;
                // Pads each byte to two digits, e.g. 0x0a becomes 0a, so the 16-byte digest gives
                // 32 characters.
                if (tmp < 0x10)
                    buffer.append("0");
                buffer.append(Integer.toHexString(tmp));
            }
            md5str = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.log("MD5Utility", "getMD5 error");
            e.printStackTrace();
        }

        return md5str;
    }

}
