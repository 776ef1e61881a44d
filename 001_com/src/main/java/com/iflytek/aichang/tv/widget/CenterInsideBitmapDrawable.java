/*
 * Each draw works out a destination rectangle from the bitmap's size and the drawable's current
 * bounds, then draws the whole bitmap into it, while loading from the file path is left to
 * BitmapDrawable.
 */
package com.iflytek.aichang.tv.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * A picture file drawn whole inside its bounds: scaled to fit, aspect ratio kept, centred, and
 * never scaled up past its own size.
 */
public class CenterInsideBitmapDrawable extends BitmapDrawable {
    /**
     * One rectangle is reused and rewritten on every draw, so drawing allocates nothing.
     */
    private final RectF dest = new RectF();

    public CenterInsideBitmapDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // A zero-sized bitmap or empty bounds would give a zero divisor or a zero scale, so
        // nothing is drawn then.
        if (bw <= 0 || bh <= 0 || bounds.isEmpty()) {
            return;
        }
        // Takes the smaller of the two fit ratios, capped at 1. For example, a 400x200 bitmap in
        // 200x200 bounds gives min(0.5, 1) = 0.5 and is drawn 200x100, while a 100x50 bitmap keeps
        // scale 1.
        float scale = Math.min(1f, Math.min(bounds.width() / (float) bw, bounds.height() / (float) bh));
        float w = bw * scale;
        float h = bh * scale;
        // Centres the scaled picture, so the 200x100 example gets top = bounds.top + 50.
        float left = bounds.left + (bounds.width() - w) / 2f;
        float top = bounds.top + (bounds.height() - h) / 2f;
        dest.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, dest, getPaint());
    }
}
