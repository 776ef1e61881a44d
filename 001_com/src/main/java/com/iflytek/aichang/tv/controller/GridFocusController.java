/*
 * Keeps a GridView's selected item near the vertical middle and moves a separate focus-highlight
 * overlay to where that item will come to rest. adjustListSelectMiddle measures the grid and the
 * first item it is given only once. For each selection it then records the item's screen x, uses
 * calcTop to work out the overlay's screen top, starts a 300 ms smooth scroll, and hands
 * adjustFocusView to DelayHandle to draw the overlay rectangle. The nested
 * HeaderGridViewController follows the same flow for a fixed five-column grid, reading its offsets
 * and sizes from dimension resources instead of measuring them. All focus rectangles are in screen
 * coordinates.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.DelayHandle;

public class GridFocusController {
    private static final int duration = 300;
    /**
     * Grid's screen position. It also marks whether measuring has happened: it stays null until
     * the first adjustListSelectMiddle call.
     */
    private int[] pLocation=null;

    private FocusHighlightLayout mFocusView;
    private final GridView mGridView;

    private int focus_top;
    private int focus_left;
    private int itemWidth;
    private int itemHeight;
    private int showRow;
    private int numColumns;
    /**
     * Wraps adjustFocusView so it can be handed to DelayHandle.
     */
    private Runnable adjustFocusViewRunnable = new Runnable() {
        @Override
        public void run() {
            adjustFocusView();
        }
    };

    public GridFocusController(GridView gridView) {
        mGridView = gridView;
        //取消边界反馈效果
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Installs an empty scroll listener, which replaces any scroll listener set on the grid
        // earlier.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    public GridFocusController(GridView gridView, FocusHighlightLayout focusView) {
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
        // Measures once. Position, column count and item size come from the first call, and
        // showRow is the number of whole rows that fit; for example, a 900 px grid with 280 px
        // items gives 3. pLocation is not reset anywhere in this class, so these values are kept
        // afterwards.
        if (pLocation == null) {
            pLocation = new int[2];
            mGridView.getLocationOnScreen(pLocation);
            numColumns = mGridView.getNumColumns();
            itemHeight = v.getHeight();
            itemWidth = v.getWidth();
            showRow = mGridView.getHeight() / itemHeight;
        }
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        // Vertical scrolling does not change x, so the item's current x is final.
        focus_left = viewLocation[0];
        calcTop(selectItemPos, viewLocation[1]);
        // First-row items scroll the grid to its very top. Other valid positions scroll so the
        // item's top sits calcCenter pixels below the grid's top. Positions at or past the adapter
        // count do not scroll.
        if (selectItemPos < numColumns) {
            mGridView.smoothScrollToPositionFromTop(0, 0, 300);
        } else if (selectItemPos >= numColumns && selectItemPos < mGridView.getAdapter().getCount()) {
            mGridView.smoothScrollToPositionFromTop(selectItemPos, calcCenter(), 300);
        }

        DelayHandle.delay(0, adjustFocusViewRunnable);
    }


    /**
     * Offset that centres one item vertically: (900 − 280) / 2 = 310 for the numbers above. It is
     * 0 when the grid is no taller than an item.
     */
    private int calcCenter() {
        int mGridViewHeight = mGridView.getHeight();
        return mGridViewHeight <= itemHeight ? 0 :  (mGridViewHeight - itemHeight)/2;
    }

    /**
     * Row count by ceiling division; for example, 13 items in 5 columns gives 3 rows.
     */
    private int getRow() {
        int row = mGridView.getCount() % numColumns == 0 ? mGridView.getCount() / numColumns : mGridView.getCount() / numColumns + 1;
        return row;
    }

    /**
     * Predicts where the selected item rests after scrolling. If every row fits, nothing scrolls,
     * so its current top is used. The first row rests at the grid's top. The last row rests one
     * item above the grid's bottom, because the grid cannot scroll further; with 13 items, 5
     * columns and showRow 2, position 11 qualifies since 11 ≥ (3 − 1) × 5. Any other row rests at
     * the centred offset used by the scroll.
     */
    private void calcTop(int selectItemPos, int top) {
        if (getRow() <= showRow) {
            focus_top = top;
        } else if (selectItemPos < numColumns) {
            focus_top = pLocation[1];
        } else if (selectItemPos >= (getRow() - 1) * numColumns) {
            focus_top = pLocation[1] + mGridView.getHeight() - itemHeight;
        } else {
            focus_top = pLocation[1] + calcCenter();
        }
    }

    /**
     * Draws from the fields last set by adjustListSelectMiddle; does nothing if no overlay has
     * been set.
     */
    private void adjustFocusView() {
        if (mFocusView != null) {
            mFocusView.refreshFocusRect(new Rect(focus_left, focus_top, focus_left + itemWidth, focus_top + itemHeight));
        }
    }


    /**
     * Variant with the column count fixed and with its focus offsets and rectangle size taken from
     * dimension resources rather than measured.
     */
    public static class HeaderGridViewController{
        private final GridView mGridView;
        private FocusHighlightLayout mFocusView;
        private final int numColumns;

        private int scrolly;
        private int scrollx;
        private Context conext;

        private Runnable adjustFocusViewRunnable = new Runnable() {
            @Override
            public void run() {
                adjustFocusView();
            }
        };
        public HeaderGridViewController(Context conext, GridView listView){
            this.conext = conext;
            this.mGridView = listView;
            // Fixed at 5 rather than read from the GridView, so it must match the grid's layout.
            this.numColumns = 5;
            //取消边界反馈效果
            mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        /**
         * 聚焦框
         *
         * @param focusView
         */
        public void setFocusHighlightLayout(FocusHighlightLayout focusView) {
            this.mFocusView = focusView;
        }



        private int[] pLocation=null;
        /**
         * 列表移动到中间
         *
         * @param selectItemPos
         * @param v
         */
        public void adjustListSelectMiddle(int selectItemPos, View v) {
            if(pLocation==null) {
                pLocation = new int[2];
                mGridView.getLocationOnScreen(pLocation);
            }
            int[] viewLocation = new int[2];
            v.getLocationOnScreen(viewLocation);
            scrollx = viewLocation[0];
            // x comes straight from the item; controlY chooses y.
            controlY(selectItemPos, pLocation[1], viewLocation[1]);
            // Non-first rows are scrolled to a fixed fhd_281 offset from the top; the first row
            // scrolls to the very top.
            if (selectItemPos >= numColumns && selectItemPos < mGridView.getAdapter().getCount()) {
                    mGridView.smoothScrollToPositionFromTop(selectItemPos, conext.getResources().getDimensionPixelSize(R.dimen.fhd_281), 300);
            } else if (selectItemPos < numColumns) {
                    mGridView.smoothScrollToPositionFromTop(0, 0, 300);
            }

            DelayHandle.delay(0, adjustFocusViewRunnable);
        }


        private int getRow() {
            int row = mGridView.getCount() % numColumns == 0 ? mGridView.getCount() / numColumns : mGridView.getCount() / numColumns + 1;
            return row;
        }

        /**
         * Y is the grid's screen top and ty is the item's current screen top. With fewer than 3
         * rows, the item's own top is used. The first row uses the grid's top. The last row sits
         * two fhd_278 heights below the grid's top. Any other row uses fhd_434 as an absolute
         * screen y, not offset by the grid's position.
         */
        private void controlY(int selectItemPos, int Y, int ty) {

            if (getRow() < 3) {
                scrolly = ty;
            }else if (selectItemPos < numColumns) {
                scrolly = Y;
            }else if (selectItemPos >= (getRow() - 1) * numColumns) {
                scrolly = Y+conext.getResources().getDimensionPixelSize(R.dimen.fhd_278)*2;
            }else {
                scrolly = conext.getResources().getDimensionPixelSize(R.dimen.fhd_434);
            }
        }

        /**
         * Width comes from fhd_225 and height from fhd_270, not from the item view.
         */
        private void adjustFocusView() {
            if (mFocusView != null) {
                mFocusView.refreshFocusRect(new Rect(scrollx, scrolly, scrollx + conext.getResources().getDimensionPixelSize(R.dimen.fhd_225), scrolly+conext.getResources().getDimensionPixelSize(R.dimen.fhd_270)));
            }
        }
    }

}
