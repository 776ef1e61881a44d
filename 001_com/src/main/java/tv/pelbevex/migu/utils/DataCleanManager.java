package tv.pelbevex.migu.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its cache directory (the image cache lives there) and, when there is one, the
 * external cache directory.
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * The cache size as text in KB below one megabyte and in MB from there on, e.g. "12.5KB" or
     * "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += sizeOf(external);
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        return String.format(Locale.US, "%.1fMB", kb / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }
}
