/*
 * Shows a Fresco image with a focus frame drawable painted over it while the view is marked
 * selected. Every constructor loads the same frame drawable from resources. Gaining or losing
 * focus sets the selected flag. onDraw then stretches the frame past the view's edges by the
 * drawable's own padding plus a margin set through setFramePadding. A caller can also set the flag
 * directly with setSelectState, so the frame can show without this view holding focus.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

public class FrameSimpleDraweeView extends SimpleDraweeView {
    /**
     * Loaded once per instance; when it is null, onDraw adds nothing to the image.
     */
    private Drawable focusDrawable;
    /**
     * Whether the frame is painted; it is changed only through setSelectState.
     */
    private boolean selected;
    /**
     * Extra pixels the frame reaches past the drawable's own padding on each side; zero until
     * setFramePadding is called.
     */
    private int framePadding;

    public FrameSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        loadFocusDrawable();
    }

    public FrameSimpleDraweeView(Context context) {
        super(context);
        loadFocusDrawable();
    }


    public FrameSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFocusDrawable();
    }

    public FrameSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFocusDrawable();
    }

    public FrameSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadFocusDrawable();
    }

    private void loadFocusDrawable() {
        focusDrawable = getResources().getDrawable(R.drawable.bg_shouye_h_1);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setSelectState(gainFocus);
    }

    /**
     * Invalidates only on a real change, so repeated calls with the same value do not trigger
     * redraws.
     */
    public void setSelectState(boolean select) {
        if (this.selected != select) {
            this.selected = select;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn after super.onDraw, so it lies on top of the image.
        if (selected && focusDrawable != null) {
            Rect padding = new Rect(0, 0, 0, 0);
            focusDrawable.getPadding(padding);
            // Bounds grow outward from the view. With a drawable padding of 10 on every side,
            // framePadding 4 and a 200x100 view, the bounds are (-14,-14,214,114).
            int left = -padding.left - framePadding;
            int top = -padding.top - framePadding;
            int right = getWidth() + padding.right + framePadding;
            int bottom = getHeight() + padding.bottom + framePadding;
            focusDrawable.setBounds(left, top, right, bottom);
            focusDrawable.draw(canvas);
        }
    }

    /**
     * Does not invalidate, so the new margin shows on the next draw.
     */
    public void setFramePadding(int padding) {
        framePadding = padding;
    }
}
