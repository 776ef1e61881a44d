/*
 * Lays items out in a horizontal row. When itemListener is set, it reports the adapter position of
 * each item that gains focus, and each scroll made while an item holds focus.
 */
package tv.pelbevex.migu.newappui.views.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal row of gallery items that tells its itemListener which item took focus, and how far
 * the row scrolled under it.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public RecyclerItemListener itemListener;

    public GalleryLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setStartPosition(int position) {
        scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Every layout pass hangs a new focus listener on each child then on screen, replacing any
        // listener set before. This way newly added and rebound views are covered too.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && itemListener != null) {
                        itemListener.onItemFocused(v, getPosition(v));
                    }
                }
            });
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        View focused = getFocusedChild();
        // Only a real movement with a focused child is reported. The pixel distance scrolled is
        // passed in the parameter named lastPosition.
        if (scrolled != 0 && focused != null && itemListener != null) {
            itemListener.onItemScrolled(focused, scrolled, getPosition(focused));
        }
        return scrolled;
    }
}
