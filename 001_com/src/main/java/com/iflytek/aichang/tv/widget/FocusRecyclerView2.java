/*
 * RecyclerView set up for D-pad navigation. Items get focus before the list itself, overscroll and
 * item animations are turned off, and key presses are throttled. While attached, a global focus
 * listener scrolls the list so that an item is centred whenever focus moves from one item in the
 * list to another. LoadMoreScrollListener is a scroll listener that calls a supplied action when
 * scrolling stops near the end of a Grid or Linear layout.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public class FocusRecyclerView2 extends RecyclerView {

    public FocusRecyclerView2(Context context) {
        super(context);
        init();
    }

    public FocusRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //子 view 先于 RecyclerView 自身获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        //关闭过度滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);

        //取消动画效果
        setItemAnimator(null);
    }

    //根据焦点位置, 滚动到 RecyclerView 中心点
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Both the old and the new focus must be inside this list, so focus arriving from
            // outside, or leaving it, never causes a scroll.
            if (hasFocus() && isDescendant(newFocus) && isDescendant(oldFocus)) {
                int recycleViewlocation[] = new int[2];
                getLocationOnScreen(recycleViewlocation);
                int x_recycler = recycleViewlocation[0];
                int y_recycler = recycleViewlocation[1];

                newFocus.getLocationOnScreen(recycleViewlocation);
                int x_2 = recycleViewlocation[0];
                int y_2 = recycleViewlocation[1];

                // 方向值 1 为竖直; 其他类型的 LayoutManager 按竖直处理
                boolean isVertical = false;
                RecyclerView.LayoutManager layoutManager = getLayoutManager();

                // GridLayoutManager is a subclass of LinearLayoutManager, so it would also match
                // the second branch; both give the same answer from getOrientation.
                if (layoutManager instanceof android.support.v7.widget.GridLayoutManager) {
                    android.support.v7.widget.GridLayoutManager gridLayoutManager = (android.support.v7.widget.GridLayoutManager) layoutManager;
                    if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                        isVertical = true;
                    }
                } else if (layoutManager instanceof android.support.v7.widget.LinearLayoutManager) {
                    android.support.v7.widget.LinearLayoutManager linearLayoutManager = (android.support.v7.widget.LinearLayoutManager) layoutManager;
                    if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                        isVertical = true;
                    }
                } else if (layoutManager instanceof android.support.v7.widget.StaggeredGridLayoutManager) {
                    android.support.v7.widget.StaggeredGridLayoutManager staggeredGridLayoutManager = (android.support.v7.widget.StaggeredGridLayoutManager) layoutManager;
                    if (staggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                        isVertical = true;
                    }
                } else {
                    isVertical = true;
                }

                if (isVertical) {
                    // Both positions are on-screen, so they share an origin. Example: list top
                    // 100, height 600 (center 400) and item top 550, height 100 (center 600) pass
                    // 200 to smoothScrollBy().
                    int y_offset = y_2 + newFocus.getMeasuredHeight() / 2 - (y_recycler + getMeasuredHeight() / 2);
                    smoothScrollBy(0, y_offset);
                } else {
                    // Same centring as the vertical case, applied to x and width.
                    int x_offset = x_2 + newFocus.getMeasuredWidth() / 2 - (x_recycler + getMeasuredWidth() / 2);
                    smoothScrollBy(x_offset, 0);
                }
            }


        }
    };

    /**
     * Walks up the parent chain from childView. It returns true when this list is found, and false
     * when the root view or a null parent is reached first. A null argument gives false.
     */
    private boolean isDescendant(View childView){
        if(childView!=null){
            ViewParent parentView = childView.getParent();
            while (true) {
                if( this == parentView)
                    return true;
                if(getRootView() == parentView)
                    return false;

                if(parentView == null )
                    return false;
                else{
                    childView = (View) parentView;
                    parentView = childView.getParent();
                }
            }
        }

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed when the list leaves the window, so a detached list does not keep scrolling on
        // focus changes elsewhere.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * Event time of the last ACTION_DOWN that was let through; 0 lets the first press pass.
     */
    private long lastKeyTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long eventTime = event.getEventTime();
        int keyCode = event.getKeyCode();

        // A key-down within 250 ms of the last accepted one is consumed and dropped. Only accepted
        // presses update lastKeyTime, so holding a key moves at most once per 250 ms. Example:
        // downs at 0, 100 and 260 ms: 100 is dropped, 260 passes. Key-up events always pass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (eventTime- lastKeyTime < 250 ){
                return true;
            }
            lastKeyTime = eventTime;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 滚动停止且接近列表末尾时执行加载更多
     */
    public static final class LoadMoreScrollListener extends RecyclerView.OnScrollListener{


        /**
         * Number of rows from the end at which loading starts; multiplied by spanCount to get an
         * item count.
         */
        private int preloadOffset = 1;

        private Runnable loadMoreAction;

        public LoadMoreScrollListener(Runnable loadMoreAction){
            this.loadMoreAction = loadMoreAction;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Checks only when scrolling settles, not during the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                int spanCount = 1;
                int lastPosition = 0;
                // GridLayoutManager has to be tested before LinearLayoutManager, its superclass,
                // so that its span count is picked up.
                if(layoutManager instanceof android.support.v7.widget.GridLayoutManager){
                    android.support.v7.widget.GridLayoutManager gridLayoutManager = (android.support.v7.widget.GridLayoutManager)layoutManager;
                    spanCount = gridLayoutManager.getSpanCount();
                    lastPosition = gridLayoutManager.findLastVisibleItemPosition();

                }else if(layoutManager instanceof android.support.v7.widget.LinearLayoutManager){
                    android.support.v7.widget.LinearLayoutManager linearLayoutManager = (android.support.v7.widget.LinearLayoutManager) layoutManager;
                    spanCount = 1;
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                }else{
                    // Any other LayoutManager, including StaggeredGridLayoutManager, throws here.
                    throw new RuntimeException("not support the special LayoutManager !");
                }

                // Example: with 40 items, spanCount 4 and preloadOffset 1, the action runs
                // once lastPosition reaches 36.
                if(lastPosition >= (layoutManager.getItemCount() - spanCount * preloadOffset)){
                    // Runs again each time scrolling settles while the condition still holds, so
                    // the action must tolerate repeated calls. With an empty adapter,
                    // findLastVisibleItemPosition returns -1 and the threshold is 0-1 = -1, so the
                    // action also runs.
                    loadMoreAction.run();
                }

            }
        }
    }
}
