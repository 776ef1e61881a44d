package android.support.v7.widget;

import android.content.Context;

/**
 * The app's grid layout manager for the TV grids: span columns of items itemSize pixels wide with
 * gap pixels between rows. It lays out one row (itemSize + gap) beyond the visible area, so a
 * D-pad move finds the next row's views before they scroll in.
 */
public class NextRowGridLayoutManager extends GridLayoutManager {
    public final int spanCount;
    private final int itemSize;
    private final int gap;

    public NextRowGridLayoutManager(Context context, int spanCount, int itemSize, int gap) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.itemSize = itemSize;
        this.gap = gap;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return itemSize + gap;
    }
}
