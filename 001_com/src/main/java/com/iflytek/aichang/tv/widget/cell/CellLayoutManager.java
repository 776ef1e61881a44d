/*
 * Connects RecyclerView's LayoutManager callbacks to a CellArranger. Scroll requests and
 * scroll-direction queries are forwarded to the arranger. Each layout pass asks the arranger to
 * rebuild cell geometry from the item count and the padded size, then scraps the attached views
 * and refills the visible ones. The arranger field must be assigned before the RecyclerView lays
 * out or scrolls, because the scrolling and layout overrides dereference it.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public final class CellLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Package-access field; it is not set anywhere in this class.
     */
    CellArranger arranger;

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A zero delta or a child count of 0 returns 0 without consulting the arranger.
     */
    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }
        return arranger.scrollVertically(dy, recycler, state, this);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Zero movement or no children returns 0 without asking the arranger.
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        } else {
            return arranger.scrollBy(dx, recycler, state, this);
        }
    }

    @Override
    public final boolean canScrollVertically() {
        return arranger.canScrollVertically();
    }

    @Override
    public final boolean canScrollHorizontally() {
        return arranger.canScrollHorizontally();
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        CellArranger abstr = arranger;
        int viewCount = getItemCount();
        // A non-positive size falls back to the minimum, so layoutCells never receives
        // a negative width or height from here.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getMinimumWidth();
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            height = getMinimumHeight();
        }
        // Geometry is rebuilt on every layout pass, including pre-layout, before any view is
        // attached.
        abstr.layoutCells(viewCount, width, height, getPaddingLeft(), getPaddingTop());

        // With no items, every view is scrapped and nothing is filled; in a pre-layout with no
        // children, nothing happens after layoutCells.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
        } else if (getChildCount() != 0 || !state.isPreLayout()) {
            detachAndScrapAttachedViews(recycler);
            arranger.fillVisible(recycler, this);
        }

    }
}
