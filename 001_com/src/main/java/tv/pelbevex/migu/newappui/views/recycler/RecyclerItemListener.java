package tv.pelbevex.migu.newappui.views.recycler;

import android.view.View;

/**
 * Told which item of a list took focus, and when the list scrolled under a focused item.
 */
public interface RecyclerItemListener {
    void onItemFocused(View view, int position);

    void onItemScrolled(View view, int lastPosition, int currentPosition);
}
