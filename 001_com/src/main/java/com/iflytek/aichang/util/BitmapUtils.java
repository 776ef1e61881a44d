package com.iflytek.aichang.util;

import android.graphics.Bitmap;

import com.iflytek.utils.image.Base64ImageUtils;

/**
 * Base64ImageUtils.decode under the name some callers use.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeBitmap(String base64) {
        return Base64ImageUtils.decode(base64);
    }
}
