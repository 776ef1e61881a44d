/*
 * Extracts a zip stored in the app's assets into a directory, entry by entry, and refuses any
 * entry whose resolved path falls outside that directory. Directories are created as they are met,
 * missing parent folders are made before each file, and each file is streamed through one shared 8
 * KB buffer.
 */
package com.iflytek.utils.zip;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 assets 中的 zip 文件
 */
public final class UnzipAssetsUtil {

    private UnzipAssetsUtil() {
    }

    /**
     * 把 assets/assetName 解压到 outputDirectory
     *
     * @param isReWrite 为 false 时已存在的文件保留不覆盖
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        File outDir = new File(outputDirectory);
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("cannot create " + outputDirectory);
        }
        // The trailing separator makes the prefix check exact; without it, an output directory
        // /data/out would also accept /data/outside/x.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        InputStream in = context.getAssets().open(assetName);
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x" lands outside
                // the directory and aborts the whole extraction with an IOException, while files
                // already written stay.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The file is skipped only after its parent folders are made; the next
                // getNextEntry call passes over the unread data of this entry.
                if (target.exists() && !isReWrite) {
                    continue;
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not of the archive, so
                    // each file gets only its own bytes.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
