/*
 * Fills its bounds with a rounded rectangle of one colour parsed from a string, with the same
 * corner radius on both axes.
 */
package com.iflytek.aichang.tv.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class RoundRectDrawable extends Drawable {
    private Paint paint;
    private int cornerRadius;
    private String colorString;
    private Rect bounds;
    private RectF rectF;

    public RoundRectDrawable(String colorNum, int cornerRadius) {
        this.colorString = colorNum;
        this.cornerRadius = cornerRadius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            // Color.parseColor throws on strings it cannot parse; the colour then falls back to
            // white.
            paint.setColor(Color.parseColor(colorString));
        }catch (Exception e){
            e.printStackTrace();
            paint.setColor(Color.WHITE);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //绘制圆角矩形
        if (bounds == null) {
            // The first draw keeps the Rect returned by getBounds and allocates rectF once; later
            // draws copy the current bounds into a new Rect.
            bounds = getBounds();
            rectF = new RectF();
        } else {
            bounds = copyBounds();
        }
        rectF.set(bounds);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter change the shared Paint, then invalidateSelf asks for a redraw.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports translucent because the corners outside the rounded shape are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
