/*
 * RecyclerView adapter base that also implements PlaybackListener and keeps a focus scale,
 * animation duration, context and last focused position for subclasses. Its holder type implements
 * click and focus handling. The focus handler records the holder's position in focusedPosition
 * only while the adapter has a position listener.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.music.PlaybackListener;

//  1. Item 点击
//  2. Item 焦点移动
public abstract class ClickableRecyclerAdapter<Holder extends ClickableRecyclerAdapter.ClickableViewHolder> extends RecyclerView.Adapter<Holder>
        implements PlaybackListener {

    /**
     * Read by the public constructor, so it applies only to adapters created after it changes.
     */
    public static float defaultScale = 1.1F;

    private float scale = defaultScale;

    private int animDuration = 250;

    protected int focusedPosition;

    protected Context context;

    public ClickableRecyclerAdapter(Context context) {
        this(context, defaultScale);
    }

    /**
     * Private, so subclasses always go through the one-argument constructor with defaultScale.
     */
    private ClickableRecyclerAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    private ClickListener clickListener;

    private PositionListener focusListener;

    protected FocusListener selectionCallback;

    public interface ClickListener {


    }

    public interface PositionListener {

    }

    public interface FocusListener {

    }

    public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public ClickableViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (ClickableRecyclerAdapter.this.clickListener != null) {
                getPosition();
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Losing focus leaves focusedPosition at the last position that gained focus.
            if (hasFocus && ClickableRecyclerAdapter.this.focusListener != null) {
                ClickableRecyclerAdapter.this.focusedPosition = getPosition();
            }
        }

    }
}
