/*
 * Compresses and decompresses byte arrays in GZIP format entirely in memory. Both methods report
 * failure by returning an empty array instead of throwing, and close their streams in a finally
 * block whose own IOExceptions are ignored.
 */
package com.iflytek.utils.compression;

import com.iflytek.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具类
 */
public final class GzipUtils {

    /**
     * 对数据进行 GZIP 压缩
     * @param data 需要压缩的数据
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(baos);
            // A null array throws NullPointerException here, which escapes because only
            // IOException is caught.
            gzip.write(data, 0, data.length);
            // finish writes the remaining deflated data and the GZIP trailer before the buffer is
            // read; without it the returned bytes would be incomplete.
            gzip.finish();
            return baos.toByteArray();
        } catch (IOException e) {
            Logger.getInstance().error("compressGZIP failed!", e);
            return new byte[0];
        } finally {
            try {
                if (gzip != null) gzip.close();
                baos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 对数据进行 GZIP 解压
     * @param data 需要解压的数据
     */
    public static byte[] decompress(byte[] data) {
        // Null or empty input short-circuits, so an empty result can mean empty input, corrupt
        // data or a read error.
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            // Reads in 100 KB chunks until -1, appending only the bytes actually read on each
            // pass.
            byte[] bytes = new byte[100 * 1024];
            int read;
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            try {
                if (null != in) in.close();
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

}
