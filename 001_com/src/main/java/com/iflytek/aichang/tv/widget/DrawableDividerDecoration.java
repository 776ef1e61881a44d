/*
 * Draws the audio_list_divider drawable after each visible child and reserves matching space
 * through item offsets. Orientation starts as vertical, where the divider spans the list's padded
 * width under each child; the other branch puts it to the right of each child.
 */
package com.iflytek.aichang.tv.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;

/**
 * drawable divider
 */
public final class DrawableDividerDecoration extends RecyclerView.ItemDecoration {
    private final Rect tempRect = new Rect();
    private Drawable divider;
    private int orientation = RecyclerView.VERTICAL;

    public DrawableDividerDecoration() {
        divider = DeviceUtils.getDrawableRes(R.drawable.audio_list_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // With no layout manager nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // A child bottom of 200 with a bottom margin of 10 and a 2 px drawable gives
                // bounds from top 210 to bottom 212.
                int top = child.getBottom() + params.bottomMargin;
                // Bounds are reset for every child because one drawable instance is reused for all
                // of them.
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Every item, the last included, gets an offset of the drawable's intrinsic height
            // below it in vertical mode, or its intrinsic width to the right otherwise.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
