/*
 * Encrypts a UTF-8 string and decrypts raw bytes with Triple DES in ECB mode and PKCS5 padding,
 * deriving the key from the UTF-8 bytes of a caller string. Both methods rebuild the key and
 * cipher on every call, print the stack trace on any failure and return null.
 */
package com.iflytek.utils.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密工具类
 */
public final class TripleDesUtils {

    /**
     * 用指定的字符串给数据进行加密
     * @param keyString 密钥
     * @param value 字符串
     */
    public static byte[] encrypt(String keyString, String value) {

        byte[] finalByte = null;
        try {

            byte[] keyBytes = keyString.getBytes("utf-8");
            byte[] valeBytes = value.getBytes("utf-8");

            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
            // string throws and the method returns null.
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding rounds output up to the next 8-byte block; e.g. a 5-byte value
            // encrypts to 8 bytes, and an 8-byte value to 16.
            finalByte = cipher.doFinal(valeBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalByte;
    }

    /**
     * 用指定的字符串给数据进行解密
     * @param keyString 密钥
     * @param value 字符串
     */
    public static byte[] decrypt(String keyString, byte[] value) {

        byte[] finalByte = null;
        try {
            byte[] keyBytes = keyString.getBytes("utf-8");
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key or bad padding makes doFinal throw, giving null; on success the caller
            // receives the plain bytes and must decode them itself.
            finalByte = cipher.doFinal(value);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalByte;
    }

}
