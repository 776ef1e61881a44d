/*
 * Gives the first adapter item edgeSpacing pixels on its left and the last item edgeSpacing pixels
 * on its right; other items get no offset.
 */
package com.iflytek.aichang.tv.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 间隔
 */
public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;//px

    public EdgeSpacingDecoration(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // In a one-item list position 0 is also the last, but only the left offset is applied.
        if (position == 0) {
            outRect.set(edgeSpacing, 0, 0, 0);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, edgeSpacing, 0);
        }

    }
}
