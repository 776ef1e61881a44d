/*
 * Applies the scroll-and-highlight scheme of the grid focus controllers to a GridView whose cells
 * may contain a child with id user_layout. When that child is present, its position and size
 * define the focus rectangle instead of the whole cell. calcTop turns each selection into an
 * overlay top, the grid smooth-scrolls over 300 ms, and adjustFocusView is handed to DelayHandle
 * to draw. The centring offset here is one third of the grid height, not half of the free space.
 */
package com.iflytek.aichang.tv.controller;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.DelayHandle;

public class GridViewController {
    private static final int duration = 300;
    private int[] pLocation=null;

    /**
     * Overlay that draws the focus rectangle; it is optional, and drawing is skipped while it is
     * null.
     */
    private FocusHighlightLayout mFocusView;
    private final GridView mGridView;

    private int focus_top;
    private int focus_left;
    private int itemWidth;
    private int itemHeight;
    private int showRow;
    private int numColumns;
    private Runnable adjustFocusViewRunnable = new Runnable() {
        @Override
        public void run() {
            adjustFocusView();
        }
    };

    public GridViewController(GridView gridView) {
        mGridView = gridView;
        //取消边界反馈效果
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    public GridViewController(GridView gridView, FocusHighlightLayout focusView) {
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
        // Falls back to the whole cell when the item layout has no user_layout.
        View childview =v.findViewById(R.id.user_layout);
            if(childview==null){
                childview =v;
            }
        if (pLocation == null) {
            pLocation = new int[2];
            childview.getLocationOnScreen(pLocation);
            numColumns = mGridView.getNumColumns();
            itemHeight = childview.getHeight();
            itemWidth = childview.getWidth();
            // Row capacity uses the whole cell's height, while itemHeight is the inner child's
            // height, so the two can differ.
            showRow = mGridView.getHeight() / v.getHeight();
        }
        int[] viewLocation = new int[2];
        childview.getLocationOnScreen(viewLocation);
        focus_left = viewLocation[0];
        calcTop(selectItemPos, viewLocation[1]);
        if (selectItemPos < numColumns) {
            mGridView.smoothScrollToPositionFromTop(0, 0, 300);
        } else if (selectItemPos >= numColumns && selectItemPos < mGridView.getAdapter().getCount()) {
            mGridView.smoothScrollToPositionFromTop(selectItemPos, calcCenter(), 300);
        }

        DelayHandle.delay(0, adjustFocusViewRunnable);
    }


    /**
     * One third of the grid height; for example, a 900 px grid gives 300. It is 0 when the grid is
     * no taller than an item.
     */
    private int calcCenter() {
        int mGridViewHeight = mGridView.getHeight();
        return mGridViewHeight <= itemHeight ? 0 :  mGridViewHeight / 3;
    }

    private int getRow() {
        int row = mGridView.getCount() % numColumns == 0 ? mGridView.getCount() / numColumns : mGridView.getCount() / numColumns + 1;
        return row;
    }

    /**
     * Middle rows rest one third of the grid height below its top, matching the scroll offset. The
     * last row rests at two thirds, for example 600 px in a 900 px grid.
     */
    private void calcTop(int selectItemPos, int top) {
        if (getRow() <= showRow) {
            focus_top = top;
        } else if (selectItemPos < numColumns) {
            focus_top = pLocation[1];
        } else if (selectItemPos >= (getRow() - 1) * numColumns) {
            focus_top = pLocation[1] + calcCenter()*2;
        } else {
            focus_top = pLocation[1] + calcCenter();
        }
    }

    /**
     * Does nothing without an overlay; otherwise draws the inner child's size at the predicted
     * spot.
     */
    private void adjustFocusView() {
        if (mFocusView != null) {
            mFocusView.refreshFocusRect(new Rect(focus_left, focus_top, focus_left + itemWidth, focus_top + itemHeight));
        }
    }

}
