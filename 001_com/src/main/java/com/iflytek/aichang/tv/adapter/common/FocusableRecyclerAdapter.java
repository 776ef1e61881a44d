/*
 * RecyclerView adapter base for TV grids that also implements PlaybackListener and
 * AdapterListenerHost. Holders call bindFocusListener on a view of their row. A click then reports
 * the position to itemClickListener. Gaining focus reports the position to selectionListener, may
 * trigger loadMoreCallback and brings the view to the front. Scaling to scale and back happens
 * only for holders whose shouldAnimateFocus returns true, and onFocusStateChanged is the
 * per-holder hook for both focus gain and loss.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.music.PlaybackListener;

public abstract class FocusableRecyclerAdapter<Holder extends FocusableRecyclerAdapter.FocusViewHolder> extends RecyclerView.Adapter<Holder>
        implements AdapterListenerHost, PlaybackListener {
    public ItemClickCallback itemClickListener;

    public static float defaultScale = 1.1F;
    public PositionSelectionListener selectionListener;
    public LoadMoreCallback loadMoreCallback;
    /**
     * Scale factor applied on focus gain by holders that enable animation; it defaults to
     * defaultScale as read at construction.
     */
    private float scale = defaultScale;
    private int animDuration = 250;
    protected int focusedPosition;
    protected Context context;

    public FocusableRecyclerAdapter(Context context) {
        this(context, defaultScale);
    }

    public FocusableRecyclerAdapter(Context context, float scale) {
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

    public interface AdapterMarker {
    }

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    private AdapterMarker wrappedAdapter;

    public abstract class FocusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private int focusViewId = -1;

        public FocusViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default false, so focus only brings the view to front; subclasses override it to get the
         * grow and shrink animation.
         */
        public boolean shouldAnimateFocus() {
            return false;
        }

        public final void bindFocusListener(View root, int rootId) {
            focusViewId = rootId;
            // Unlike BaseRecyclerAdapter, -1 binds the row root itself instead of nothing; a child
            // id that is not found gives null and binds nothing.
            if (focusViewId != -1) {
                root = root.findViewById(focusViewId);
            }
            if (root != null) {
                root.setOnClickListener(this);
                root.setFocusable(true); //可获取接点
                root.setOnFocusChangeListener(new View.OnFocusChangeListener() { //绑定监听器
                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        if (hasFocus) {
                            int position = getPosition();
                            //焦点Position回调
                            if (selectionListener != null)
                                selectionListener.onPositionSelected(position);
                            //加载更多回调
                            if (loadMoreCallback != null) {
                                // Triggers past the middle: with 30 items, position 16 loads more
                                // and position 15 does not, and only while hasMore is true.
                                if (position > getItemCount() / 2 &&
                                        loadMoreCallback.hasMore()) {
                                    loadMoreCallback.loadMore();
                                }
                            }
                            //焦点动画
                            view.bringToFront();
                            if (shouldAnimateFocus()) {
                                view.animate().scaleX(scale).scaleY(scale).setDuration(animDuration).start();
                            }
                        } else {
                            if (shouldAnimateFocus()) {
                                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
                            }
                        }
                        onFocusStateChanged(hasFocus);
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
            if (hasFocus) {
                focusedPosition = getPosition();
            }
        }

        public void onFocusStateChanged(boolean hasFocus) {
            //Do Nothing
        }
    }
}
