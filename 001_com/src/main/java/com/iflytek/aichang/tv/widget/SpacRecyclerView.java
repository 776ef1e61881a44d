/*
 * RecyclerView wrapper that is not focusable itself, uses fixed size, and offers helpers for
 * orientation, item spacing and smooth selection. setOnScrollListener only stores the caller's
 * listener; an internal listener, registered once through the superclass, forwards just
 * scroll-state changes to it, so the caller's onScrolled is never invoked.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.log.Logger;

public class SpacRecyclerView extends RecyclerView {

    public SpacRecyclerView(Context context) {
        super(context);
        initView();
    }

    public SpacRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpacRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    private OnScrollListener userScrollListener;

    private void initView() {
        // super is needed here because this class overrides setOnScrollListener to only store the
        // caller's listener.
        super.setOnScrollListener(internalScrollListener);
        setHasFixedSize(true);
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    public void setOrientation(boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 1 and 0 are LinearLayoutManager's VERTICAL and HORIZONTAL values.
        layoutManager.setOrientation(vertical ? 1 : 0);
        setLayoutManager(layoutManager);
    }

    private RecyclerView.ItemDecoration spacingDecoration;

    /**
     * Replaces any earlier spacing decoration so that calls do not stack offsets; every item
     * except the last gets spacing on its right, so with spacing 20 the gaps are 20 px and the row
     * ends flush.
     */
    public void setSpacing(final int spacing){
        if (spacingDecoration !=null){
            // 移除旧的间距装饰
            RecyclerView.ItemDecoration oldDecoration = spacingDecoration;
            removeItemDecoration(oldDecoration);
            spacingDecoration = null;
        }
        spacingDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int right = spacing;
                // Reads the adapter's count at layout time, so rows appended later move the zero
                // gap onto the new last item.
                if (itemPosition == getAdapter().getItemCount() - 1){
                    right = 0;
                }
                outRect.set(0,0,right,0);
            }
        };
        addItemDecoration(spacingDecoration);
    }

    public void setSelection(int position) {
        smoothScrollToPosition(position);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Logs each focus gain or loss; this runs even though initView makes the view
        // non-focusable.
        Logger.getInstance().log("" + "gainFocus:" + gainFocus);
    }
}
