/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.iflytek.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils2 {

    /**
     * 对字符进行 MD5 加密并返回
     *
     * @param data 需要加密的字符串
     * @return MD5 结果
     */
    public static String md5(String data) {
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default encoding, so the bytes hashed
            // for non-ASCII text follow that setting.
            messageDigest.update(data.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte aByteArray : byteArray) {
                // Masking turns the signed byte into 0–255; e.g. byte -1 becomes 255, hex ff,
                // while 10 becomes a and is padded to 0a so every byte takes two characters.
                int tmp = 0xff & aByteArray;
                String tmpStr = Integer.toHexString(tmp);
                if (tmpStr.length() == 1) {
                    md5StrBuff.append("0").append(tmpStr);
                } else {
                    md5StrBuff.append(tmpStr);
                }
            }
            result = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal String.hashCode is returned instead, which is not
            // 32 hex characters.
            result = String.valueOf(data.hashCode());
        }
        return result;
    }

}
