/*
 * Captures a View into a new ARGB_8888 Bitmap of the view's size, and decodes Base64 image text,
 * with or without a data URI prefix, into a Bitmap. viewToBitmap, toBase64 and recycleImages all
 * return the captured Bitmap from captureView.
 */
package com.iflytek.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

/**
 * 视图截图与 Base64 图片解码
 */
public final class Base64ImageUtils {

    private Base64ImageUtils() {
    }

    /**
     * 把视图当前的样子画到一张新图上；视图为 null 或尚未布局时为 null
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll offset places the scrolled-into-view content at the
        // bitmap's top-left corner.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap toBase64(View view) {
        return captureView(view);
    }

    public static Bitmap recycleImages(View view) {
        return captureView(view);
    }

    /**
     * Base64 图片（可带 "data:image/...;base64," 前缀）解码为图片；解码失败时为 null
     */
    public static Bitmap decode(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        int comma = base64.indexOf(',');
        // The prefix is stripped only when the text starts with "data:" and has a comma. For
        // example, "data:image/png;base64,AAAA" keeps "AAAA".
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. Invalid Base64 throws
            // IllegalArgumentException, which also gives null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
