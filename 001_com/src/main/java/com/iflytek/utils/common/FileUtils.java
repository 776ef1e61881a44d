/*
 * Deletes through FileUtil.Delete and copies an assets directory tree to a filesystem path.
 * initDirectory makes the destination, then copyAssetDir walks the asset listing recursively and
 * calls copyAsset for each leaf. A failed mkdirs only marks the result false and moves on to the
 * next entry. An IOException from listing or copying aborts the whole walk and makes initDirectory
 * return false.
 */
package com.iflytek.utils.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件删除与 assets 目录复制
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean delete(File file) {
        return FileUtil.Delete(file);
    }

    public static boolean deleteFile(File file) {
        return FileUtil.Delete(file);
    }

    public static boolean deleteDir(File dir) {
        return FileUtil.Delete(dir);
    }

    /**
     * 把 assets 下的目录 assetDir 复制到 destPath（含子目录），目标已存在且大小相同的文件跳过。
     *
     * @return 复制完成（assetDir 不存在或为空也算完成）
     */
    public static boolean initDirectory(Context context, String assetDir, String destPath) {
        File dest = new File(destPath);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        try {
            return copyAssetDir(context.getAssets(), assetDir, dest);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copyAssetDir(AssetManager assets, String assetDir, File dest) throws IOException {
        String[] names = assets.list(assetDir);
        if (names == null) {
            return true;
        }
        boolean ok = true;
        for (String name : names) {
            String assetPath = assetDir + "/" + name;
            String[] children = assets.list(assetPath);
            File target = new File(dest, name);
            // An entry whose own listing is empty is treated as a file to copy. Only entries that
            // list children are recursed into as directories.
            if (children != null && children.length > 0) {
                if (!target.exists() && !target.mkdirs()) {
                    ok = false;
                    continue;
                }
                // The &= keeps copying after a failed entry; the overall result is false if any
                // entry failed.
                ok &= copyAssetDir(assets, assetPath, target);
            } else {
                ok &= copyAsset(assets, assetPath, target);
            }
        }
        return ok;
    }

    private static boolean copyAsset(AssetManager assets, String assetPath, File target) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            // available() stands in for the asset's length. A target of equal size is kept even if
            // its content differs.
            if (target.exists() && target.length() == in.available()) {
                return true;
            }
            // This opens the target without append, so an existing file of a different size is
            // overwritten from the start.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
            return true;
        } finally {
            in.close();
        }
    }
}
