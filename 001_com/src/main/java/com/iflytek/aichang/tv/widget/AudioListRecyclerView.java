/*
 * RecyclerView for TV D-pad use that keeps focus on the row the adapter marks as selected. It
 * keeps the adapter when it is a SelectableListAdapter, and the layout manager, which must be a
 * LinearLayoutManager. The focus listener and focusItem bring the target row into view, then after
 * a short delay focus that row's item_all view. A down press on the last row goes to an
 * OnDownListener, when one is set, instead of the list.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SelectableListAdapter;

public class AudioListRecyclerView extends RecyclerView {
    /**
     * Stays null unless setAdapter receives a SelectableListAdapter; while it is null, focus
     * redirection and the down-key checks are skipped.
     */
    private SelectableListAdapter adapter;
    /**
     * Must be set through setLayoutManager before the list takes focus or gets a down key with an
     * adapter set, since those paths use it without a null check.
     */
    private android.support.v7.widget.LinearLayoutManager layoutManager;

    public AudioListRecyclerView(Context context) {
        this(context, null);
    }

    public AudioListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On gaining focus, focus moves to the item at adapter.selectedPosition. When
        // layoutManager.findLastCompletelyVisibleItemPosition() or i() puts that position out of range, scrollToPosition(position) is called first
        // and the request waits 30 ms.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && adapter != null) {
                    int delay = 0;
                    final int position = getTargetPosition();
                    // For example, with first visible row 3 and last fully visible row 8, target
                    // 10 scrolls first and waits 30 ms, while target 5 is focused with no extra
                    // delay.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() < position || layoutManager.findFirstVisibleItemPosition() > position) {
                        scrollToPosition(position);
                        delay = 30;
                    }
                    // Even with delay 0 the focus change is posted, so it runs after the current
                    // focus change has finished.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The child index is the position minus layoutManager.findFirstVisibleItemPosition(). A null
                            // child means focus is not moved.
                            View childAt = getChildAt(position - layoutManager.findFirstVisibleItemPosition());
                            if (childAt != null) {
                                childAt.findViewById(R.id.item_all).requestFocus();
                            }
                        }
                    }, delay);

                }
            }
        });
    }

    /**
     * Reads selectedPosition at the moment focus arrives, so the focused row follows the adapter's
     * current selection.
     */
    private int getTargetPosition() {
        return adapter.selectedPosition;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter is still installed but does not change the stored reference.
        if (adapter instanceof SelectableListAdapter) {
            this.adapter = ((SelectableListAdapter) adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected; key-up goes straight to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && adapter != null) {
                // With 10 items and selection 9, a down press calls onDown and is consumed
                // whatever onDown returns; without a listener, the key falls through to the checks
                // below.
                if (adapter.selectedPosition == adapter.getItemCount() - 1 && downListener != null) {
                    downListener.onDown();
                    return true;
                }
                // When the selection equals layoutManager.findLastVisibleItemPosition(), the list scrolls 30 px before
                // normal key handling.
                if (adapter.selectedPosition == layoutManager.findLastVisibleItemPosition()) {
                    scrollBy(0, 30);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private OnDownListener downListener;

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // This cast requires an android.support.v7.widget.LinearLayoutManager. Any other layout manager throws
        // ClassCastException.
        layoutManager = (android.support.v7.widget.LinearLayoutManager) layout;
    }

    public void setDownListener(OnDownListener downListener) {
        this.downListener = downListener;
    }

    public final void focusItem(final int position) {
        // Unlike the focus listener, this always scrolls and always waits 100 ms, even for a row
        // that is already visible.
        scrollToPosition(position);

        // Waits 100 ms after scrollToPosition(position) before focusing the item's item_all view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The child index counts from the first visible row, e.g. position 12 with first
                // visible row 10 is child 2; a row still off screen gives null and nothing is
                // focused.
                if (getChildAt(position - layoutManager.findFirstVisibleItemPosition()) != null) {
                    getChildAt(position - layoutManager.findFirstVisibleItemPosition()).findViewById(R.id.item_all).requestFocus();
                }
            }
        }, 100);

    }

    public interface OnDownListener {
        /**
         * dispatchKeyEvent ignores the returned value.
         */
        boolean onDown();
    }
}
