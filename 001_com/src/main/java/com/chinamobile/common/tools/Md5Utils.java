/*
 * Turns strings, byte arrays and files into hex MD5 digests. Each method feeds bytes into a
 * MessageDigest and then writes every one of the 16 digest bytes as two hex digits, adding a
 * leading zero when the value is below 16. The file method that takes start and end lengths either
 * falls back to the whole-file digest or joins a head slice and a tail slice and passes them to
 * the byte-array method. Errors are printed and turned into a null return instead of being thrown.
 */
package com.chinamobile.common.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class Md5Utils {
	/**
	 * Null or empty input returns null before any hashing; any other input gets the full 32-digit
	 * lowercase digest, because a length of 0 skips truncation.
	 */
	public static final String getMD5String(String source) {
		if (null == source || source.length() == 0)
			return null;
		return getMD5String(source, 0, false);
	}

    /**
     * @param source 需要生成MD5摘要的源字符串数据
     * @param length 生成的MD5摘要字符串长度，0-32，小于等于0时返回完整摘要
     * @param uppercase 生成的MD5摘要字符串是否为大写
     * @return source的MD5摘要字符串，生成失败返回null
     */
	public static String getMD5String(String source, int length, boolean uppercase) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text can give a different
            // digest where that charset differs.
            messageDigest.update(source.getBytes());
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Example: the byte -1 masks to 255 and prints as "ff", while 10 prints as "a" and
                // so gets the zero pad to "0a".
                int value = digest[i] & 0xFF; // 把低于0的部分加256转成正数
                if (value < 16) {  // 转完只有 0-15的数，只需要在为真时加0。
                    stringBuffer.append("0"); // value < 16时十六进制只有一位
                }
                stringBuffer.append(uppercase ? Integer.toHexString(value).toUpperCase() : Integer.toHexString(value));
            }
            // Only positive lengths truncate; for example, length 8 keeps the first eight hex
            // digits. A length above 32 makes substring throw, and the catch below then returns
            // null.
            if (length != -1 && length > 0) {
                return stringBuffer.substring(0, length); // 截取需要的长度。
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

	public static String getMD5String(byte[] source) {
        try {
            byte[] bytes = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The array is read in chunks of up to 1024 bytes; a null array throws here and the
            // catch returns null.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(source);
            int length;
            while ((length = inputStream.read(bytes, 0, 1024)) != -1) {
                messageDigest.update(bytes, 0, length);
            }
            inputStream.close();
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i] & 0xFF; // 把低于0的部分加256转成正数
                if (value < 16) {  // 转完只有 0-15的数，只需要在为真时加0。
                    stringBuffer.append("0"); // value < 16时十六进制只有一位
                }
                // This method always returns lowercase hex, unlike the string method, which can
                // return uppercase.
                stringBuffer.append(Integer.toHexString(value).toLowerCase());
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

    /**
     * 如果文件长度不大于两段长度之和，对整个文件生成MD5摘要；否则
     * 从文件头读取若干字节数据和从文件尾读取若干字节数据进行摘要运算。
     * @param file 要生成MD5摘要的源文件
     * @param startLength 摘要数据从文件读起始的字节数
     * @param endLength 摘要数据从文件末尾读起始的字节数
     * @return file的MD5摘要字符串
     */
	public static String getFileMD5String(File file, int startLength, int endLength) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        RandomAccessFile randomAccessFile = null;
        String digest = null;
        try {
            if (file != null && !file.isDirectory() && file.exists()) {
                // Example with 1024 and 1024: a 2,000-byte file is hashed whole, while a
                // 10,000-byte file hashes bytes 0–1023 followed by bytes 8976–9999.
                if (file.length() <= startLength + endLength) {
                    digest = getFileMD5String(file);
                    return digest;
                }
                byte[] start = new byte[startLength];
                byte[] end = new byte[endLength];
                randomAccessFile = new RandomAccessFile(file, "r");
                randomAccessFile.read(start, 0, startLength);
                randomAccessFile.seek(file.length() - endLength);
                randomAccessFile.read(end, 0, endLength);
                outputStream.write(start, 0, startLength);
                outputStream.write(end, 0, endLength);
                outputStream.flush();
                // Head and tail are joined in that order before hashing, so swapping the two
                // writes changes the digest.
                digest = getMD5String(outputStream.toByteArray());
                return digest;
            } else {
                // The catch below handles this exception, so a missing file, a directory or a null
                // file returns null, because digest is still unset.
                throw new IllegalArgumentException("'file' is null or not exist or is directory.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return digest;
        } finally {
            // This cleanup runs on every path, including the early return for small files, where
            // randomAccessFile is still null.
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}

    public static String getFileMD5String(File file) {
        try {
            String digest = null;
            if (file == null || file.isDirectory() || !file.exists()) {
                throw new IllegalArgumentException("'file' is null or not exist or is directory.");
            }
            byte[] bytes = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream inputStream = new FileInputStream(file);
            try {
                int length;
                while ((length = inputStream.read(bytes, 0, 1024)) != -1) {
                    messageDigest.update(bytes, 0, length);
                }
            } finally {
                // The stream is closed even when a read fails; that exception then reaches the
                // outer catch and the method returns null.
                inputStream.close();
            }
            byte[] hash = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int value = hash[i] & 0xFF; // 把低于0的部分加256转成正数
                if (value < 16) {  // 转完只有 0-15的数，只需要在为真时加0。
                    stringBuffer.append("0"); // value < 16时十六进制只有一位
                }
                stringBuffer.append(Integer.toHexString(value).toLowerCase());
            }
            digest = stringBuffer.toString();
            return digest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
