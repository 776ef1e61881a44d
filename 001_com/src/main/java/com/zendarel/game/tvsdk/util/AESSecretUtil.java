/*
 * Wraps javax.crypto AES in two forms: text encryption with AES/CBC/PKCS5Padding, whose ciphertext
 * travels as Base64 text, and raw byte encryption with AES/ECB/PKCS7Padding. The one-argument
 * encryption and decryption methods pass the class's fixed key and IV into Encrypt and Decrypt. As
 * a result, text produced by encryption(String) can be restored by decryption(String).
 */
package com.zendarel.game.tvsdk.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESSecretUtil {
	private static String ENCRYPTION = "AES";
	private static String SCHEME = "CBC";
	private static String COMPLEMENTWAY = "PKCS5Padding";
	private static String ENCRYPT_KEY = "YOUR_AES_KEY_16B";
	private static String ENCRYPT_CBC_KEY = "YOUR_AES_IV_16BY";

	/**
	 * The transformation string is built from the three static parts. The key must be 16, 24 or 32
	 * bytes and the IV 16 bytes, or init throws, and the exception reaches the caller.
	 */
	public static String Encrypt(String src, String key, String iv)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ENCRYPTION);
		Cipher cipher = Cipher
				.getInstance(ENCRYPTION + "/" + SCHEME + "/" + COMPLEMENTWAY);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				iv.getBytes()));
		String enData = Base64.encodeToString(cipher.doFinal(src.getBytes()),
				Base64.DEFAULT);
		return enData;
	}

	/**
	 * Every failure, such as bad Base64, a wrong key or bad padding, is caught here and turns into
	 * an empty string. Nothing is thrown.
	 */
	public static String Decrypt(String src, String key, String iv) {
		String originString = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ASCII"),
					ENCRYPTION);
			Cipher cipher = Cipher.getInstance(ENCRYPTION + "/" + SCHEME + "/"
					+ COMPLEMENTWAY);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
					iv.getBytes()));
			byte[] originBytes = cipher.doFinal(Base64.decode(src,
					Base64.DEFAULT));
			originString = new String(originBytes);
		} catch (Exception e) {
			e.printStackTrace();
			originString = "";
		}
		return originString;
	}

	/**
	 * 使用给定的密钥以AES/ECB方式加密, 失败时返回null
	 */
	public static byte[] encryption(byte[] content, byte[] password) {
		SecretKeySpec key = new SecretKeySpec(password, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = cipher.doFinal(content);
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * If Encrypt throws, the input string is returned unchanged, so the result is not always
	 * Base64 ciphertext.
	 */
	public static String encryption(String str) {
		try {
			str = Encrypt(str, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Decrypt already catches its own failures, so a failed decryption comes back as an empty
	 * string, not as the input.
	 */
	public static String decryption(String str) {
		try {
			str = Decrypt(str, ENCRYPT_KEY, ENCRYPT_CBC_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
