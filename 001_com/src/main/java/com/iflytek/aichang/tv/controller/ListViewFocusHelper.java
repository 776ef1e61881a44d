/*
 * Keeps the selected row of a ListView in the vertical middle and moves a FocusHighlightLayout's
 * focus rectangle onto it. Both the selection listener and the focus-gain listener record the
 * position and call updateSelection. That method measures the list and its first row lazily and
 * scrolls the row to centerOffset from the top. It then picks a rectangle: the fixed centre
 * rectangle for middle rows, or one computed from the real row position near either end, where the
 * row cannot be scrolled to the middle. The footer spacer and pendingOffset tie the bottom case to
 * whether all rows are loaded.
 */
package com.iflytek.aichang.tv.controller;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Space;

import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.log.Logger;

public final class ListViewFocusHelper {

    /**
     * Screen position of the list, read together with listHeight.
     */
    private int[] screenLocation;
    private int topHeight;
    /**
     * Row last chosen by the listeners or focusItem. updateSelection reads this instead of the
     * list's own selection.
     */
    int selectedPosition;
    public Space spacer;
    private Rect offsetRect;
    private Rect centerRect;
    /**
     * Number of rows that fit above the middle row. Rows up to this index stay at the top without
     * scrolling.
     */
    private int topItemCount;
    private int listHeight;
    private int itemHeight;
    private FocusHighlightLayout highlightLayout;
    /**
     * Non-zero forces updateSelection to measure again. markForRecalc sets it and nothing here
     * clears it, so every later call measures again.
     */
    private int needRecalc = 0;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Spacer height last set by setAllLoaded. When it equals centerOffset, the bottom rows can
     * reach the middle and get the centre rectangle.
     */
    public int pendingOffset;
    private int itemWidth;
    public int centerOffset;
    final ListView listView;

    public final void setItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    public ListViewFocusHelper(ListView listView, FocusHighlightLayout highlightLayout) {
        this.listView = listView;
        this.highlightLayout = highlightLayout;
        this.listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        this.listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Negative positions are only forwarded, not recorded.
                if (position >= 0) {
                    selectedPosition = position;
                    updateSelection(true);
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onNothingSelected(parent);
                }
            }
        });

        this.listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus gain, the list's own selection is shown without animation.
                    int checked = ListViewFocusHelper.this.listView.getSelectedItemPosition();
                    if (checked >= 0) {
                        selectedPosition = checked;
                        updateSelection(false);
                    }
                }
            }
        });
    }

    /**
     * Puts the spacer below the rows, once: a footer of no height that setAllLoaded (or the list's
     * owner) makes centerOffset high while more rows are to come, so that the last rows can reach
     * the middle.
     */
    public final void init() {
        if (spacer == null) {
            spacer = new Space(listView.getContext());
            spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            listView.addFooterView(spacer, null, false);
        }
    }

    /**
     * Selects the row, gives the list focus and moves the highlight onto the row.
     */
    public final void focusItem(int position, boolean smooth) {
        listView.setSelection(position);
        listView.requestFocus();
        selectedPosition = position;
        updateSelection(smooth);
    }

    /**
     * The spacer has no height once all rows are loaded, centerOffset before that.
     */
    public final void setAllLoaded(boolean allLoaded) {
        if (spacer != null) {
            ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
            int height = allLoaded ? 0 : centerOffset;
            if (layoutParams.height != height) {
                layoutParams.height = height;
                pendingOffset = height;
                spacer.setLayoutParams(layoutParams);
            }
        }
    }

    final void updateSelection(boolean smooth) {
        boolean recalc = needRecalc > 0;
        // 本次是否重新测量过列表或条目尺寸
        boolean measured;

        // The list's size and screen position are read while its recorded height is still 0, or
        // after markForRecalc.
        if (!recalc && listHeight > 0) {
            measured = false;
        } else {
            listHeight = listView.getHeight();
            screenLocation = new int[2];
            listView.getLocationOnScreen(screenLocation);
            measured = true;
        }
        // Row size comes from the first child, so it needs at least one laid-out child. Every row
        // is assumed to be that size.
        if ((recalc || itemHeight <= 0) && listView.getChildCount() > 0) {
            View child = listView.getChildAt(0);
            itemHeight = child.getHeight();
            itemWidth = child.getWidth();
            measured = true;
        }

        // Example: a 700 px list with 100 px rows gives centerOffset 300 and topItemCount 3. Lists
        // shorter than two rows keep the old values.
        if ((recalc || measured) && itemHeight > 0 && listHeight >= itemHeight * 2) {
            centerOffset = (listHeight - itemHeight) / 2;
            topHeight = centerOffset;
            topItemCount = topHeight / itemHeight;


            Logger.getDefault().debug("mTopHeight :" + topHeight + " mShowItemTopSize:" + topItemCount);
        }


        if (recalc || (measured && centerRect == null)) {
            centerRect = new Rect();
            centerRect.left = screenLocation[0];
            centerRect.top = screenLocation[1] + topHeight;
            centerRect.right = centerRect.left + itemWidth;
            centerRect.bottom = centerRect.top + itemHeight;
        }

        Logger.getDefault().info("checked position:" + selectedPosition);

        // Rows at or above topItemCount (rows 0 to 3 in the example) scroll the list to its top.
        // Other rows are placed topHeight from the top, either smoothly over 250 ms or at once.
        if (selectedPosition <= topItemCount) {
            if (smooth) {
                listView.smoothScrollToPositionFromTop(0, 0, 50);
            } else {
                listView.setSelectionFromTop(0, 0);
            }
        } else if (selectedPosition > 0 && selectedPosition < listView.getCount()) {
            if (smooth) {
                listView.smoothScrollToPositionFromTop(selectedPosition, topHeight, 250);
            } else {
                listView.setSelectionFromTop(selectedPosition, topHeight);
            }
        }


        boolean validSelection = true;


        if (listView.getCount() == 0 || listHeight == 0 || selectedPosition < 0) {
            validSelection = false;
        } else {
            int footerCount = listView.getFooterViewsCount();

            // With the example sizes and a getCount of 20 that includes one footer, rows 4 to 14
            // get the centre rectangle. Rows near either end go to updateEdgeRect.
            if (!(topItemCount + 1 <= selectedPosition
                    && selectedPosition <= listView.getCount() - topItemCount - 2 - footerCount)) {
                validSelection = false;
                Logger.getDefault().debug("return false checked:" + selectedPosition);
            }
        }

        if (validSelection) {
            if (highlightLayout != null) {
                Logger.getDefault().debug("refresh Center Rect:" + centerRect);
                highlightLayout.refreshFocusRect(centerRect);
            }
        } else {
            if (selectedPosition <= topItemCount) {
                updateEdgeRect(selectedPosition, true);
            } else {
                int footerCount = listView.getFooterViewsCount();
                // The offset counts rows up from the last real row, footers excluded. Row 18 of
                // the 20 gives 0, the bottom slot, and row 15 gives 3.
                updateEdgeRect(listView.getCount() - 1 - footerCount - selectedPosition, false);
            }
        }
    }

    public final void markForRecalc() {
        Logger.getDefault().debug("reCalc");
        needRecalc = 1;
    }

    private void updateEdgeRect(int offset, boolean up) {

        if (highlightLayout != null) {
            if (offsetRect == null) {
                offsetRect = new Rect();
            }
            if (up) {
                offsetRect.left = screenLocation[0];
                // Top edge: row n sits n row heights below the list's top, so row 2 is at 200 px.
                offsetRect.top = screenLocation[1] + itemHeight * offset;
                offsetRect.right = offsetRect.left + itemWidth;
                offsetRect.bottom = offsetRect.top + itemHeight;
            } else if (pendingOffset == centerOffset) {
                // The spacer leaves room to scroll the last rows to the middle, so the centre
                // rectangle is used.
                offsetRect = new Rect(centerRect);

            } else {
                offsetRect.left = screenLocation[0];
                // Bottom edge: offset 0 puts the rectangle in the last row height of the list,
                // with its top at 600 px for a 700 px list. Offset 3 gives 300 px, the centre.
                offsetRect.top = screenLocation[1] + listHeight - (itemHeight * (offset + 1));
                offsetRect.right = offsetRect.left + itemWidth;
                offsetRect.bottom = offsetRect.top + itemHeight;
            }

            // An empty rectangle, such as one built before any row was measured, is not sent.
            if(!offsetRect.isEmpty()) {
                Logger.getDefault().debug("refresh offset:" + offset + (up ? " Top Rect:" : " Bottom Rect:") + offsetRect);
                highlightLayout.refreshFocusRect(offsetRect);
            }
        }
    }

}
