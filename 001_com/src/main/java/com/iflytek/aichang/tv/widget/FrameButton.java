/*
 * A button that draws a frame drawable around itself while selected, with selection following
 * focus. The frame is drawn over the button's own content, stretched past the view edges by the
 * drawable's padding plus framePadding.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.iflytek.aichang.tv.R;

public class FrameButton extends android.support.v7.widget.AppCompatButton {
    private Drawable frameDrawable;
    private int framePadding;
    private boolean selected;

    public FrameButton(Context context) {
        super(context);
        loadFrameDrawable();
    }

    public FrameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrameDrawable();
    }

    public FrameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFrameDrawable();
    }

    private void loadFrameDrawable() {
        frameDrawable = getResources().getDrawable(R.drawable.btn_xinshang_h1);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setSelectState(focused);
    }

    public void setSelectState(boolean select){
        // Redraws only when the state actually changes, so repeated calls with the same value cost
        // nothing.
        if (selected != select) {
            selected = select;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            Drawable frameDrawable = this.frameDrawable;
            if (frameDrawable != null) {
                Rect padding = new Rect(0,0,0,0);
                frameDrawable.getPadding(padding);

                // Example: width 100, drawable padding 8 on each side and framePadding 4 give
                // horizontal bounds from -12 to 112. The parts outside the view show only where
                // parent views do not clip their children.
                int left = -padding.left - framePadding;
                int top = -padding.top - framePadding;
                int right = getWidth() + padding.right + framePadding;
                int bottom = getHeight() + padding.bottom + framePadding;
                frameDrawable.setBounds(left, top, right, bottom);

                frameDrawable.draw(canvas);
            }
        }
    }

    /**
     * Not followed by invalidate, so the new padding takes effect on the next draw.
     */
    public void setFramePadding(int framePadding) {
        this.framePadding = framePadding;
    }
}
