package com.iflytek.utils.common;

import android.content.Context;

/**
 * AppContext under the name some callers use.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
