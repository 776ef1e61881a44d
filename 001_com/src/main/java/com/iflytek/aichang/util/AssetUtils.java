/*
 * Reads an asset whole into a string, or copies it byte for byte to a file path. Each returns null
 * or false on an I/O error instead of throwing. Both open their streams inside try and close them
 * in finally through closeQuietly, so the streams are closed whether the work succeeds or fails.
 */
package com.iflytek.aichang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets 文件读取与复制
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * 以 UTF-8 读出 assets 文件的全部文字；读失败时为 null
     */
    public static String readAssetText(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns −1 at the end of the stream; only count bytes are written, because the
            // last read may fill part of the buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The text is decoded only after all bytes are gathered, so a multi-byte UTF-8
            // character split across two 4096-byte reads is joined correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 把 assets 文件复制为 destPath（覆盖），需要时建立上级目录
     *
     * @return 是否复制成功
     */
    public static boolean copyAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            // If the directories cannot be made, opening the FileOutputStream below throws, and
            // the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = context.getAssets().open(assetName);
            // FileOutputStream truncates an existing file, which is how the copy overwrites it.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts null for a stream that was never opened, and ignores errors on close.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
