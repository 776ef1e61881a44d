/*
 * RecyclerView that forwards every scroll-state change to a registered ScrollStateListener and,
 * after drawing its items, draws an optional overlay view on top. The listener must be set before
 * scrolling begins, because onScrollStateChanged calls it without a null check. setView supplies
 * the overlay, and it is drawn on each dispatchDraw while it is non-null.
 */
package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MainRecyclerView extends RecyclerView {
    public interface ScrollStateListener {
        public void onScrollState(int state);
    }

    private View overlayView = null;
    private ScrollStateListener scrollStateListener = null;

    public MainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        overlayView = view;
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // The listener is told before RecyclerView's own handling of the new state.
        scrollStateListener.onScrollState(state);
        super.onScrollStateChanged(state);
    }

    public void setonScrollStateChangeListener(
            ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the overlay after the children puts it above all items.
        super.dispatchDraw(canvas);
        if (overlayView != null) {
            drawChild(canvas, overlayView, overlayView.getDrawingTime());
        }
    }
}
