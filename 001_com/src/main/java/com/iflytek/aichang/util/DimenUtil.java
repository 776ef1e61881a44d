package com.iflytek.aichang.util;

/**
 * DimenUtils under the name some callers use.
 */
public final class DimenUtil extends DimenUtils {

    private DimenUtil() {
    }
}
