/*
 * Arranges visible children left to right in rows, starting a new row when the next child's width
 * plus margins would pass the row width, with the lineSpacing attribute added between rows.
 * onMeasure runs the wrapping pass to size the layout: its width is always the size from the width
 * spec, and its height is the sum of the row heights unless the height spec is exact. onLayout
 * repeats the same wrapping with the measured sizes to place each child, and records how many
 * children each row holds in lineCounts. The generateLayoutParams overrides give children
 * MarginLayoutParams, so margins are counted in both passes.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Vertical gap in pixels between rows, read from the lineSpacing attribute; it is 0 when the
     * attribute is unset.
     */
    private int lineSpacing = 0;
    /**
     * Width inside the horizontal padding, recomputed from the layout's bounds on each onLayout.
     */
    private int availableWidth;

    List<View> childViews = new ArrayList<View>();
    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray layout = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        lineSpacing = layout.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        layout.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight(),
                paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Running width of the current row. It starts with both paddings, so the wrap test below
        // can compare it directly against the full width from the spec.
        int usedWidth = 0;

        // height holds the top offset of the current line
        int width = 0, height = paddingTop;
        int lineHeight = 0;

        usedWidth += paddingLeft + paddingRight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childHeightExt = 0, childWidthExt = 0;
            ViewGroup.LayoutParams lp = child.getLayoutParams();

            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLp = (MarginLayoutParams) lp;
                // The current row's top offset is passed as the used height, so the child's height
                // spec shrinks by that amount and children in lower rows are offered less height.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
                childWidthExt = marginLp.leftMargin + marginLp.rightMargin;
                childHeightExt = marginLp.topMargin + marginLp.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth += childWidthExt;
            childHeight += childHeightExt;

            // Example: width 300, padding 10 on each side, children 100 wide with no margins. The
            // row starts at 20 and reaches 220 after two children. The third gives 320 > 300, so
            // it opens a row whose top is the previous top plus lineHeight plus lineSpacing.
            if (usedWidth + childWidth > widthSize) {
                height += lineSpacing + lineHeight;
                usedWidth = paddingLeft + paddingRight;
                lineHeight = 0;
            }

            // A row is as tall as its tallest child, including that child's vertical margins.
            if (childHeight > lineHeight) {
                lineHeight = childHeight;
            }
            usedWidth += (childWidth);
        }

        width = widthSize;
        // With an EXACTLY spec the given height is used. Otherwise the height is the last row's
        // top plus its height plus the bottom padding: padding 10, rows 50 and 40 and spacing 8
        // give 10+50+8+40+10 = 118.
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + lineHeight + paddingBottom;
        setMeasuredDimension(width, height);
    }

    /**
     * Number of children in each row from the last onLayout, in order. The final row is appended
     * after the loop, so with no visible children the list holds a single 0.
     */
    List<Integer> lineCounts = new ArrayList<Integer>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight(),
                paddingTop = getPaddingTop();

        int widthLayout = r - l;
        availableWidth = widthLayout - paddingLeft - paddingRight;

        int startOffsetTop = paddingTop;
        int startOffsetLeft = paddingLeft;

        int linesize = 0;
        int usedWidth = paddingLeft + paddingRight;
        int lineHeight = 0;

        lineCounts.clear();
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LayoutParams params = child.getLayoutParams();
                int childRight = 0, childLeft = 0, childTop = 0, childBottom = 0, childWidthExt = 0,
                        childHeightExt = 0;

                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams p = (MarginLayoutParams) params;
                    childWidthExt = p.leftMargin + p.rightMargin;
                    childHeightExt = p.topMargin + p.bottomMargin;
                    childLeft = startOffsetLeft + p.leftMargin;
                    childTop = startOffsetTop + p.topMargin;
                    childRight = p.leftMargin + startOffsetLeft + childWidth;
                    childBottom = p.topMargin + startOffsetTop + childHeight;
                } else {
                    childLeft = startOffsetLeft;
                    childTop = startOffsetTop;
                    childRight = childLeft + childWidth;
                    childBottom = childTop + childHeight;
                }

                int childTotalWidth = childWidth + childWidthExt;
                int childTotalHeight = childHeight + childHeightExt;
                // totalWidth equals r - l, the same full width used as the limit in onMeasure.
                // When the layout gets its measured width, rows therefore break at the same
                // children as during measuring.
                int totalWidth = paddingLeft + availableWidth + paddingRight;

                // On a wrap, the finished row's count is saved and the child's rectangle is
                // recomputed from the reset left offset and the new row top, because the
                // coordinates above were based on the old row.
                if (usedWidth + childTotalWidth > totalWidth) {
                    lineCounts.add(linesize);
                    startOffsetTop += lineHeight + lineSpacing;
                    startOffsetLeft = paddingLeft;

                    usedWidth = paddingLeft + paddingRight;

                    lineHeight = 0;
                    linesize = 0;

                    if (params instanceof MarginLayoutParams) {
                        MarginLayoutParams p = (MarginLayoutParams) params;
                        childLeft = startOffsetLeft + p.leftMargin;
                        childTop = startOffsetTop + p.topMargin;
                        childRight = p.leftMargin + startOffsetLeft + childWidth;
                        childBottom = p.topMargin + startOffsetTop + childHeight;
                    } else {
                        childLeft = startOffsetLeft;
                        childTop = startOffsetTop;
                        childRight = childLeft + childWidth;
                        childBottom = childTop + childHeight;
                    }
                }

                // Children are placed at their measured size, with margins only shifting their
                // position. The full width including margins then advances the left offset.
                child.layout(childLeft, childTop, childRight, childBottom);
                linesize++;
                if (childTotalHeight > lineHeight) {
                    lineHeight = childTotalHeight;
                }

                startOffsetLeft += childTotalWidth;
                usedWidth += childTotalWidth;
            }
        }
        lineCounts.add(linesize);
    }

    /**
     * All three factories return MarginLayoutParams, so children added from XML, added without
     * params or added with plain params all take the margin branches in onMeasure and onLayout.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }
}
