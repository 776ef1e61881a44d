/*
 * Draws a one-pixel line in a colour resource after each visible child, and reserves that pixel
 * through item offsets for every item except the last. Both constructors set the orientation to
 * vertical, so lines run across the padded width under each child; the other branch draws vertical
 * lines to the right of each child instead.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.R;

/**
 * 使用画笔实现的divider
 */
public final class PaintDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int orientation = RecyclerView.VERTICAL;
    /**
     * Thickness in pixels of both the drawn line and the reserved offset.
     */
    private int dividerSize = 1;

    public PaintDividerDecoration(Context ctx) {
        // Defaults to the divider_line colour.
        this(ctx, R.color.divider_line);
    }

    /**
     * @param colorRes 分割线颜色
     */
    public PaintDividerDecoration(Context ctx, @ColorRes int colorRes) {
        orientation = RecyclerView.VERTICAL;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Resolves the colour resource once; the same Paint is reused for every line.
        paint.setColor(ctx.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left, right, top, bottom;
        int childCount;
        if (orientation == RecyclerView.VERTICAL) {
            left = parent.getPaddingLeft();
            // Uses the measured width, so the line stops at the right padding.
            right = parent.getMeasuredWidth() - parent.getPaddingRight();
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // A child bottom of 300 with a bottomMargin of 8 gives a rect from y 308 to 309.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
                // onDraw runs before the children are drawn, so a child overlapping the band
                // covers the line.
                c.drawRect(left, top, right, bottom, paint);
            }
        } else {
            top = parent.getPaddingTop();
            bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The position comes from the adapter, not from the on-screen order.
        int itemPosition = parent.getChildAdapterPosition(view);
        //do not add divider on last item
        if (itemPosition != parent.getAdapter().getItemCount() - 1) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }
}
