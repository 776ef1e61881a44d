/*
 * Paints a frame drawable over a text view, taken from two XML attributes: the focused drawable
 * while the view has focus and the normal one otherwise. The constructor reads both drawables from
 * the FrameTextView styleable. A focus change forces a redraw. draw() then places the chosen
 * drawable beyond the view's edges by that drawable's padding.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.iflytek.aichang.tv.R;

public class FrameTextView extends android.support.v7.widget.AppCompatTextView {
    public FrameTextView(Context context) {
        this(context, null);
    }

    public FrameTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Either drawable is null when its attribute is absent, and then nothing extra is drawn in
     * that state.
     */
    private Drawable normalDrawable;
    private Drawable focusedDrawable;

    public FrameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameTextView);
        normalDrawable = typedArray.getDrawable(R.styleable.FrameTextView_frameNormalDrawable);
        focusedDrawable = typedArray.getDrawable(R.styleable.FrameTextView_frameFocusedDrawable);
        // Releases the attribute array once both drawables have been read; it must not be used
        // after this.
        typedArray.recycle();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // draw() picks the drawable from hasFocus(), so without this redraw the frame would not
        // switch when focus changes.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Overriding draw rather than onDraw paints the frame after everything the superclass
        // draws.
        super.draw(canvas);
        Drawable bgDrawable = null;
        if (!hasFocus()) {
            bgDrawable = normalDrawable;
        } else {
            bgDrawable = focusedDrawable;
        }
        if (bgDrawable != null) {
            Rect padding = new Rect();
            bgDrawable.getPadding(padding);
            // Negative offsets push the frame outside the view. A padding of 8 on a 100-wide view
            // gives horizontal bounds from -8 to 108.
            int left = -padding.left;
            int top = -padding.top;
            int right = getWidth() + padding.right;
            int bottom = getHeight() + padding.bottom;
            bgDrawable.setBounds(left, top, right, bottom);
            bgDrawable.draw(canvas);
        }
    }
}
