/*
 * Renders text as a black-and-white QR code Bitmap using the zxing QRCodeWriter. It encodes the
 * content into a BitMatrix, turns each module into a black or white pixel in a row-major int
 * array, and copies that array into an ARGB_8888 bitmap. Invalid input and encoding errors give
 * null.
 */
package com.iflytek.utils.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    /**
     * @return width x height 的黑白二维码图片；内容为空或编码失败时为 null
     */
    public static Bitmap encode(String content, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet zone around the code is one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // The size is read back from the matrix, because zxing can return a matrix larger than
        // requested when width or height is too small for the code.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major layout: pixel (x, y) sits at y*w + x. For example, with w = 200, pixel (5, 2)
        // sits at index 405.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w matches the row-major layout of pixels.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap encodeAsBitmap(String content, int width, int height) {
        return encode(content, width, height);
    }
}
