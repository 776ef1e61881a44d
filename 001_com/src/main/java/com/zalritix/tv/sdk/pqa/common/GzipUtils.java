/*
 * Gzip-compresses a whole byte array in memory. compress wraps the input and an in-memory output
 * in streams, and gzipCopy pumps the bytes through a gzip stream in 1024-byte chunks.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public  abstract class GzipUtils {
    private static void gzipCopy(InputStream from, OutputStream to) throws IOException {
        GZIPOutputStream zipTo = null;
        try {
            zipTo = new GZIPOutputStream(to);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = from.read(buffer, 0, buffer.length)) != -1) {
                zipTo.write(buffer, 0, count);
            }
            // finish writes the gzip trailer, so the bytes that compress reads afterwards form a
            // complete gzip stream.
            zipTo.finish();
            zipTo.flush();
        } finally {
            if (zipTo != null) {
                zipTo.close();
            }
        }
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayInputStream byteIn = null;
        ByteArrayOutputStream byteOut = null;
        byte[] out = null;
        try {
            byteIn = new ByteArrayInputStream(data);
            byteOut = new ByteArrayOutputStream();
            gzipCopy(byteIn, byteOut);
            // Closing the gzip stream in gzipCopy also closes byteOut, but a ByteArrayOutputStream
            // still returns its bytes after close.
            out = byteOut.toByteArray();
            byteOut.flush();
        } finally {
            byteOut.close();
            byteIn.close();
        }
        return out;
    }
}
