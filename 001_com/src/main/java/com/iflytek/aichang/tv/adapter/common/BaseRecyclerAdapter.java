/*
 * Base RecyclerView adapter for focus navigation on TV. Public fields hold click, focus, selection
 * and load-more listeners that the holders read through the outer instance. setRootViewListener
 * wires one child of each row. A click reports the position to itemClickListener. Gaining focus
 * reports the position to selectionListener, may ask loadMoreCallback for more data and grows the
 * view by scale; losing focus shrinks it back.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerAdapter<Holder extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<Holder>
        implements AdapterListenerHost {
    public OnItemClickListener itemClickListener;

    /**
     * Read when an adapter is built with the one-argument constructor, so changing it affects only
     * adapters created afterwards.
     */
    public static float defaultScale = 1.1F;
    public PositionFocusListener focusListener;
    public PositionSelectionListener selectionListener;
    public LoadMoreCallback loadMoreCallback;
    private float scale = defaultScale;
    /**
     * Duration in milliseconds of the grow and shrink animations.
     */
    private int animDuration = 250;
    protected int focusedPosition;
    protected Context context;

    public BaseRecyclerAdapter(Context context) {
        this(context, defaultScale);
    }

    public BaseRecyclerAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    @Override
    public final void setSelectionListener(PositionSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public final LoadMoreCallback getLoadMoreCallback() {
        return loadMoreCallback;
    }

    public final void setItemClickListener(OnItemClickListener callback) {
        this.itemClickListener = callback;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface PositionFocusListener {
        void onFocusChanged(int position, boolean isFocus);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View setItemView(View root, int rootId) {
            View view = null;
            // -1 means no root child; the null result makes setRootViewListener attach nothing.
            if (rootId != -1) {
                view = root.findViewById(rootId);
            }
            return view;
        }

        public void setRootViewListener(View root, int rootId) {
            View view = setItemView(root, rootId);
            if (view != null) {
                view.setOnClickListener(this);
                view.setFocusable(true);
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        if (hasFocus) {
                            int position = getPosition();
                            if (selectionListener != null)
                                selectionListener.onPositionSelected(position);
                            if (loadMoreCallback != null) {
                                // Loads more once focus passes the middle: with 20 items, position
                                // 11 triggers it and position 10 does not.
                                if (position > getItemCount() / 2 &&
                                        loadMoreCallback.hasMore()) {
                                    loadMoreCallback.loadMore();
                                }
                            }
                            // Brought to front so the enlarged view draws above its neighbours
                            // instead of under them.
                            view.bringToFront();
                            view.animate().scaleX(scale).scaleY(scale).setDuration(animDuration).start();
                        } else {
                            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
                        }
                        // Runs for both gain and loss of focus, after the animation has started.
                        onItemFocusChange(hasFocus);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus && focusListener != null) {
                focusedPosition = getPosition();
                focusListener.onFocusChanged(focusedPosition, hasFocus);
            }
        }

        public void onItemFocusChange(boolean hasFocus) {

        }
    }
}
