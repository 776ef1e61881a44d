package com.iflytek.utils.common;

import android.graphics.Bitmap;

/**
 * QrCodeEncoder under the name some callers use.
 */
public final class QRCodeGenerator {

    private QRCodeGenerator() {
    }

    public static Bitmap createImage(String content, int width, int height) {
        return QrCodeEncoder.encode(content, width, height);
    }
}
