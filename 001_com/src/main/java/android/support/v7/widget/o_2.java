package android.support.v7.widget;

import android.content.Context;

/**
 * The app's grid layout manager for the TV grids: span columns of items itemSize pixels wide with
 * gap pixels between rows. It lays out one row (itemSize + gap) beyond the visible area, so a
 * D-pad move finds the next row's views before they scroll in. c is the span count.
 */
public class o_2 extends GridLayoutManager {
    public final int c;
    private final int itemSize;
    private final int gap;

    public o_2(Context context, int spanCount, int itemSize, int gap) {
        super(context, spanCount);
        this.c = spanCount;
        this.itemSize = itemSize;
        this.gap = gap;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return itemSize + gap;
    }
}
