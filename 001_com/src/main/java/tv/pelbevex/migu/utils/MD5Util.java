/*
 * Computes MD5 digests as lowercase hexadecimal strings for byte arrays, strings, files, the app's
 * own installed package file and its first signing certificate, and logs whether the CRC-32 of the
 * package's classes.dex entry equals a given value. Some methods create a fresh MessageDigest per
 * call. getFileMD5String and both getMD5String overloads instead share the static messagedigest
 * set up at class load, and rely on digest() resetting it between uses. There are two hex
 * encoders: encryptionMD5 pads the output of Integer.toHexString, while the private bufferToHex
 * and appendHexPair pair looks up each nibble in hexDigits.
 */
package tv.pelbevex.migu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.utils.io.CloseableUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MD5Util {

    /**
     * Lowercase nibble table, indexed 0 to 15 by appendHexPair.
     */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 
            'f' };
    /**
     * Shared digest. It stays null if MD5 is unavailable at class load, and then the methods that
     * use it throw NullPointerException.
     */
    protected static MessageDigest messagedigest = null;
    static {
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            System.err.println(MD5Util.class.getName()
                    + "初始化失败，MessageDigest不支持MD5Util。");
            nsaex.printStackTrace();
        }
    }

    public static String datamd5(Context context) {
        String value = "";
        // Path of the installed package file the app runs from; the whole file is hashed in
        // 1024-byte chunks.
        String apkPvckage = context.getPackageCodePath();
        try {
            MessageDigest digist = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[1024];
            int len = 0;
            File file = new File(apkPvckage);
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(bytes)) > 0) {
                digist.update(bytes, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digist.digest());
            // Padded to 32 digits: BigInteger drops leading zeros, so a digest whose first byte is
            // 0x0a would give 31.
            value = String.format("%032x", bigInt);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreadable file, yields the empty string rather than a
            // partial hash.
            value = "";
        }

        return value;
    }

    /**
     * Compares the CRC-32 recorded for the classes.dex entry with hhh and only logs the outcome; a
     * mismatch returns nothing and throws nothing.
     */
    public static void data(Context context, long hhh) {
        String apkPvckage = context.getPackageCodePath();

        ZipFile zf = null;
        try {
            zf = new ZipFile(apkPvckage);
            ZipEntry ze = zf.getEntry("classes.dex");

            android.util.Log.i("md5 hasha2222222", ze.getCrc() + "");
            if (ze.getCrc() != hhh) {
                android.util.Log.i("verification", "Dex" + "has been modified!");
            } else {
                android.util.Log.i("verification",
                        "Dex" + "hasn't been modified!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseableUtil.closeQuietly(zf);
        }

    }

    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(byteStr);

            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                // Single-digit values need a leading zero: byte 0x05 gives "5" from toHexString
                // and is appended as "05", so a successful digest yields 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Empty when MD5 is unavailable.
        return md5StrBuff.toString();
    }

    /**
     * 获取签名字符串 签名字符串是通过MD5不可逆算法加密得到的
     */
    public static String getSignMd5Str(Context context) {
        String flag = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. The result is the 32-digit lowercase hex MD5 of
            // its encoded bytes, or empty if the package lookup fails.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            flag = encryptionMD5(cert);
        } catch (PackageManager.NameNotFoundException pe) {
            pe.printStackTrace();
        }
        return flag;
    }

    public static String getMD5String(String s) {
        // Encodes the string with the platform default charset before hashing.
        return getMD5String(s.getBytes());
    }

    public static boolean checkMd5Code(String requestCode, String signCode) {
        // Exact, case-sensitive comparison; requestCode must be non-null.
        return requestCode.equals(signCode);
    }

    public static String getFileMD5String(File file) throws IOException {
        InputStream fis;
        fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        // digest() also resets the shared digest, so the next call starts from a clean state.
        return bufferToHex(messagedigest.digest());
    }

    public static String getMD5String(byte[] bytes) {
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * m is the start offset and n the number of bytes; each byte becomes two characters, hence the
     * 2 * n capacity.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking before shifting keeps sign extension out of the index: byte 0xAB (-85) gives
        // (0xAB & 0xf0) >> 4 = 10, which is 'a', and 0xAB & 0xf = 11, which is 'b'.
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

}
