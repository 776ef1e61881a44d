/*
 * Deletes files or whole directory trees, and stores or reads a single line of text as the entire
 * content of a file. Text is always handled as UTF-8. Failures are reported as false or null
 * rather than as exceptions.
 */
package com.iflytek.utils.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 文件删除与单行读写
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 删除文件或整个目录；不存在视为成功
     */
    public static boolean Delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The children's results are ignored; only the final delete of file itself
                    // decides the return value. A directory with a child that could not be removed
                    // stays non-empty, so its own delete returns false.
                    Delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 把 line 写成文件的全部内容（覆盖）
     */
    public static boolean writeline(File file, String line) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored. If the parent still cannot be created, opening the
            // stream throws an IOException and the method returns false.
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // Append is false, so the old content is truncated. A null line leaves a zero-length
            // file.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
            writer.write(line == null ? "" : line);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读出文件第一行；文件不存在或读失败时为 null
     */
    public static String readline(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            // This gives the first line without its terminator. An empty file also gives null, the
            // same as a missing file.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
