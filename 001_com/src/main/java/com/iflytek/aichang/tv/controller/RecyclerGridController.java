/*
 * Applies the grid focus-highlight scheme to a RecyclerView laid out by a GridLayoutManager.
 * adjustListSelectMiddle measures the list and the first item it is given only once, and calcTop
 * chooses where the selected item should come to rest. First rows scroll to the start, last rows
 * scroll to the final item, and middle rows scroll by the pixel distance between the item's
 * current top and that target. adjustFocusView is then handed to DelayHandle to draw. The last row
 * stops a bottom padding above the list's bottom edge.
 */
package com.iflytek.aichang.tv.controller;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.DelayHandle;
import com.iflytek.utils.common.ResourceUtil;

public class RecyclerGridController {
    private static final int duration = 300;
    private int[] pLocation = null;

    private FocusHighlightLayout mFocusView;
    private final RecyclerView recyclerView;

    private int focus_top;
    private int focus_left;
    private int itemWidth;
    private int itemHeight;
    private int showRow;
    private int numColumns;
    /**
     * Gap left between a last-row focus rectangle and the list's bottom, read from a dimension
     * resource at construction.
     */
    private int bottom_padding= ResourceUtil.getDimenPx(R.dimen.fhd_24);
    private Runnable adjustFocusViewRunnable = new Runnable() {
        @Override
        public void run() {
            adjustFocusView();
        }
    };

    public RecyclerGridController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerGridController(RecyclerView gridView, FocusHighlightLayout focusView) {
        this(gridView);
        setFocusHighlightLayout(focusView);
    }

    /**
     * 聚焦框
     *
     * @param focusView
     */
    public void setFocusHighlightLayout(FocusHighlightLayout focusView) {
        this.mFocusView = focusView;
    }


    /**
     * 列表移动到中间
     *
     * @param selectItemPos
     * @param v
     */
    public void adjustListSelectMiddle(int selectItemPos, View v) {
        if (pLocation == null) {
            pLocation = new int[2];
            recyclerView.getLocationOnScreen(pLocation);
            // The cast requires a GridLayoutManager; its span count is used as the column count.
            numColumns = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            itemHeight = v.getHeight();
            itemWidth = v.getWidth();
            showRow = recyclerView.getHeight() / itemHeight;
        }
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        focus_left = viewLocation[0];
        calcTop(selectItemPos, viewLocation[1]);
        if (selectItemPos < numColumns) {
            recyclerView.smoothScrollToPosition(0);
        } else if (!isLastRow(selectItemPos)) {
            // offsetX is zero because focus_left was just set from the same x. offsetY moves the
            // item from its current top to focus_top; for example, an item at 700 with a target of
            // 400 scrolls the content by 300 px.
            int offsetX = viewLocation[0] - focus_left;
            int offsetY = viewLocation[1] - focus_top;
            recyclerView.smoothScrollBy(offsetX, offsetY);
        } else {
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
        DelayHandle.delay(0, adjustFocusViewRunnable);
    }

    /**
     * True for indexes in the last row; with 13 items in 5 columns (3 rows), that is any index
     * above 9.
     */
    private boolean isLastRow(int index) {
        return index > (getRow() - 1) * numColumns - 1;
    }

    private int calcCenter() {
        int mGridViewHeight = recyclerView.getHeight();
        return mGridViewHeight <= itemHeight ? 0 : (mGridViewHeight - itemHeight) / 2;
    }

    private int getRow() {
        int count = recyclerView.getAdapter().getItemCount();
        int row = count % numColumns == 0 ? count / numColumns : count / numColumns + 1;
        return row;
    }

    /**
     * Same cases as the GridView controllers, except the last row is lifted by bottom_padding.
     */
    private void calcTop(int selectItemPos, int top) {
        if (getRow() <= showRow) {
            focus_top = top;
        } else if (selectItemPos < numColumns) {
            focus_top = pLocation[1];
        } else if (selectItemPos >= (getRow() - 1) * numColumns) {
            focus_top = pLocation[1] + recyclerView.getHeight() - itemHeight - bottom_padding;
        } else {
            focus_top = pLocation[1]+calcCenter();
        }
    }

    /**
     * Does nothing without an overlay; otherwise draws one measured item's size at the predicted
     * spot.
     */
    private void adjustFocusView() {
        if (mFocusView != null) {
            mFocusView.refreshFocusRect(new Rect(focus_left, focus_top, focus_left + itemWidth, focus_top + itemHeight));
        }
    }
}
