/*
 * Clips everything the children draw to a rounded rectangle the size of the whole view. The path
 * is rebuilt on each draw, so it follows size changes. The clip is applied in dispatchDraw between
 * save and restore, so the layout's own background is not clipped and the canvas goes back to its
 * prior state.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that clips its children to a rounded rectangle of setCornerSize (0 gives square
 * corners).
 */
public class RoundCornerFrameLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerSize;

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default; this clears that flag.
        setWillNotDraw(false);
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A corner size of zero or less draws the children with no save, path or clip.
        if (cornerSize <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // cornerSize is used as both the x and y radius, in pixels.
        clipPath.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
