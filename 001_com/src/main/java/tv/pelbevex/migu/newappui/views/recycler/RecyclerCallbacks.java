package tv.pelbevex.migu.newappui.views.recycler;

import android.view.KeyEvent;

/**
 * Callbacks of the TV lists.
 */
public final class RecyclerCallbacks {

    private RecyclerCallbacks() {
    }

    /** A key on an item: keyCode first; true consumes it. */
    public interface OnKeyListener {
        boolean onKey(int keyCode, KeyEvent event);
    }
}
