package com.iflytek.utils.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Base64ImageUtils.captureView under the name some callers use.
 */
public final class ViewSnapshot {

    private ViewSnapshot() {
    }

    public static Bitmap capture(View view) {
        return Base64ImageUtils.captureView(view);
    }
}
