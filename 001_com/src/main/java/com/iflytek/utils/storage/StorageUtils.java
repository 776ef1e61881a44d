/*
 * Builds a File for a named cache entry. It uses the external cache directory when external
 * storage seems usable, and the internal cache directory otherwise. If anything in that first
 * attempt throws, it retries with the internal directory.
 */
package com.iflytek.utils.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import com.iflytek.utils.common.CompatUtils;

import java.io.File;

/**
 * 存储工具集
 */
@TargetApi(9)
public final class StorageUtils {

    /**
     * 获取缓存文件<br>
     * 如果存在sd卡，且环境正常，返回sd卡中的cache文件夹<br>
     * 否则返回应用中的cache文件夹
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @return 缓存文件
     */
    public static File getCacheFile(Context context, String fileName) {
        File file;
        try {
            final String cachePath;
            // The external path is taken when media is mounted, on pre-Gingerbread devices, or
            // when external storage is not removable.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || (!CompatUtils.hasGingerbread() || !Environment.isExternalStorageRemovable())) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            file = new File(cachePath + File.separator + fileName);
        } catch (Exception e) {
            // Any exception, such as getExternalCacheDir returning null, falls back to the
            // internal cache directory.
            file = new File(context.getCacheDir().getPath() + File.separator + fileName);
        }
        return file;
    }

}
