/*
 * Closes a Closeable if it is non-null and swallows any IOException, so it can be called from
 * finally blocks; runtime exceptions still propagate.
 */
package com.iflytek.utils.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略异常
 */
public final class CloseableUtil {

    private CloseableUtil() {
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
