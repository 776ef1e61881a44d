/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. IOUtils: close
 * without throwing.
 */
package com.lidroid.xutils.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
