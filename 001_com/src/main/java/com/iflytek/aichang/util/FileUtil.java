/*
 * Reads a whole file into an in-memory byte stream in 20 KB chunks. A missing file gives null, and
 * a read failure returns whatever bytes were copied before it.
 */
package com.iflytek.aichang.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtil {
    public static ByteArrayOutputStream readFileBytes(String path) {
        File f = new File(path);
        if (!f.exists()) return null;

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        FileInputStream in = null;
        
        try {
            in = new FileInputStream(f);

            byte[] buf = new byte[20480];

            int size = 0;

            while ((size = in.read(buf)) != -1) {
                output.write(buf, 0, size);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both the normal and the failing path.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return output;
    }
}
