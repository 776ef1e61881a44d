/*
 * Spaces a grid of spanCount columns evenly: outer columns get the full spacing at the edge, the
 * first row gets spacing on top and the last row on the bottom.
 */
package com.iflytek.aichang.tv.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    /**
     * @param spacing in px
     */
    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        int itemCount = parent.getAdapter().getItemCount();
        int rowCount = (int) Math.ceil(itemCount * 1.0f / spanCount);
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right offsets of 30/10,
        // 20/20 and 10/30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        if (position < spanCount) { // first row
            outRect.top = spacing;
        } else if (position >= spanCount * (rowCount - 1)) { // last row
            outRect.bottom = spacing;
        }
    }
}
