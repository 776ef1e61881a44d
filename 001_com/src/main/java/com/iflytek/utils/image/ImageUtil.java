package com.iflytek.utils.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Base64ImageUtils.captureView under the name some callers use.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap captureView(View view) {
        return Base64ImageUtils.captureView(view);
    }
}
