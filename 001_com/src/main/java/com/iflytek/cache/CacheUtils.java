/*
 * Picks a cache directory on external or internal storage, hashes strings to MD5 hex and reports
 * free space for a directory. The methods are static and keep no state. getDiskCacheDir falls back
 * to the app's internal files directory whenever external storage looks unusable or any step
 * throws.
 */
package com.iflytek.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.iflytek.utils.common.CompatUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility functions used in disk cache.
 */
public final class CacheUtils {

    /**
     * Returns cachePath/uniqueName without creating it, except that the pre-23 probe below creates
     * that directory. External storage is tried when it is mounted, when the platform predates
     * Gingerbread, or when it is not removable.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        File file = null;

        try {

            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !CompatUtils.isAtLeastGingerbread() || !Environment.isExternalStorageRemovable()) {
                Log.e("hyc-sd", "外置储存存在");
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    cachePath = context.getExternalFilesDir(null).getPath();
                    Log.e("hyc-sd", "获取到存储路径");
                    // Zero free space on external storage switches to internal storage, but the
                    // probe below still runs, now against the internal path.
                    if (Environment.getExternalStorageDirectory().getFreeSpace() <= 0) {
                        cachePath = context.getFilesDir().getPath();
                        Log.e("hyc-sd", "剩余空间不足");
                    }
                    // Below API 23 it creates and deletes test.txt to check that the directory is
                    // writable; only an exception switches to internal storage.
                    if (Build.VERSION.SDK_INT < 23) {
                        // 测试创建文件
                        try {
                            File temp = new File(cachePath + File.separator + uniqueName + File.separator);
                            if (!temp.exists()) {
                                temp.mkdirs();
                                Log.e("hyc-sd", "文件夹不存在---");
                            }
                            temp = new File(cachePath + File.separator + uniqueName + File.separator + "test.txt");
                            if (temp.exists()) {
                                temp.delete();
                                Log.e("hyc-sd", "temp文件存在---");
                            }
                            temp.createNewFile();
                            Log.e("hyc-sd", "temp文件创建成功---");
                            temp.delete();
                            Log.e("hyc-sd", "temp文件删除成功---");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("hyc-sd", "创建test文件失败");
                            cachePath = context.getFilesDir().getPath();
                        }
                    }

                } else {
                    cachePath = context.getFilesDir().getPath();
                    Log.e("hyc-sd", "获取不到存储路径");
                }
            } else {
                cachePath = context.getFilesDir().getPath();
                Log.e("hyc-sd", "外置储存不存在");
            }
            file = new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
            Log.e("hyc-sd", context.getFilesDir().getPath() + "======异常最终路径");
            file = new File(context.getFilesDir().getPath() + File.separator + uniqueName);
        }
        return file;
    }


    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * characters. If MD5 is unavailable, the decimal hashCode is returned instead, which is
     * shorter and may be negative.
     */
    public static String md5(String string) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte[] byteData = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives "ff" rather
                // than "ffffffff". Single digits get a leading zero, so 10 becomes "0a".
                String hex = Integer.toHexString(0xFF & aByteData);
                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf((string.hashCode()));
        }
        return hash;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getAvailableSize(File dir) {
        long size = 0;
        try {
            if (CompatUtils.isAtLeastGingerbread()) {
                size = dir.getUsableSpace();
            } else {
                StatFs statFs = new StatFs(dir.getPath());
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                size = availableBlocks * blockSize;
            }
        } catch (Exception e) {
        }
        return size;
    }


}
