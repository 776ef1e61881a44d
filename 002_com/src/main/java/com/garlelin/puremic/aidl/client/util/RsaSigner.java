/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 text and returns a Base64
 * signature. sign loads the key through loadPrivateKey and passes it to signWithKey, which reads
 * signatureAlgorithm at each call. Checked failures in both helpers are rewrapped as plain
 * Exception with a short message, and sign reduces any exception to a printed stack trace and a
 * null result.
 */
package com.garlelin.puremic.aidl.client.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static String keyAlgorithm = "RSA";//算法
    /**
     * Public and not final, so assigning it changes the algorithm for every later signature and
     * for the message in the exception.
     */
    public static String signatureAlgorithm = "SHA1WithRSA";// 签名算法

    /**
     * 签名
     * @param strData 要被签名的字符串
     * @param privateKeyStr 私钥，用于签名
     * @return 签名之后的字符串
     */
    public static String sign(String strData, String privateKeyStr) {
        try {
            return signWithKey(strData, loadPrivateKey(privateKeyStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null for a bad key, a bad algorithm or a signing failure alike.
        return null;
    }

    /**
     * 签名
     * @param strData 要被签名的字符串
     * @param privateKey 私钥，用于签名
     * @return 签名之后的字符串
     * @throws Exception
     */
    private static String signWithKey(String strData, PrivateKey privateKey) throws Exception {
        try {
            // getBytes uses the platform default charset, so the signed bytes for non-ASCII text
            // depend on that charset.
            byte[] byteData = strData.getBytes();
            Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initSign(privateKey);
            signature.update(byteData);

            byte[] signed = signature.sign();

            // DEFAULT flags wrap long output into lines and add a trailing newline, which become
            // part of the returned string.
            return Base64.encodeToString(signed, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            // The original exception is not attached as a cause, so only this message survives.
            throw new Exception("Unknown signature algorithm " + signatureAlgorithm);
        } catch (InvalidKeyException e) {
            throw new Exception("Invalid key");
        } catch (SignatureException e) {
            throw new Exception("Signing failed: " + e.toString());
        }
    }

    /**
     * 加载私钥
     * @param key 字符串形式的密钥
     * @return
     * @throws Exception
     */
    public static PrivateKey loadPrivateKey(String key) throws Exception {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is not mapped here but is
            // caught by sign.
            byte[] decoded = Base64.decode(key, Base64.DEFAULT);
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(decoded);
            KeyFactory keyf = KeyFactory.getInstance(keyAlgorithm);
            PrivateKey pk = (RSAPrivateKey) keyf.generatePrivate(priPKCS8);
            return pk;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            // A null key string fails inside decoding with NullPointerException, which is reported
            // here as empty key data.
            throw new Exception("私钥数据为空");
        }
    }

}
