/*
 * Moves focus in a horizontal grid in response to adapter selection reports, and smooth-scrolls so
 * the selected item is centered; D-pad left and right presses are limited to one per 250 ms.
 * setAdapter needs a FocusableRecyclerAdapter and sets its selection listener, which records
 * focusPosition and starts smoothScroller, whose calculateDtToFit centers the target. A global
 * focus listener sends focus back to the item at focusPosition when focus enters the grid again,
 * and getChildDrawingOrder draws that item last. The layout manager must be a GridLayoutManager,
 * because both setLayoutManager and the scroller cast to it.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.adapter.common.PositionSelectionListener;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.DeviceUtils;

public class HorizontalGridRecyclerView2 extends RecyclerView {
    /**
     * On a selection, the position one span ahead or behind is passed to smoothScrollToPosition;
     * the default is 2.
     */
    private int spanCount = 2;


    private RecyclerView.OnScrollListener scrollListener;
    private android.support.v7.widget.GridLayoutManager layoutManager;
    private OnRightFocusListener rightFocusListener;
    private OnItemSelectListener itemSelectListener;


    public interface OnRightFocusListener {
    }

    public interface OnItemSelectListener {

    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }


    public void setRightFocusListener(HorizontalGridRecyclerView2.OnRightFocusListener rightFocusListener) {
        this.rightFocusListener = rightFocusListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any manager other than a GridLayoutManager throws ClassCastException here. The kept
        // reference is read by the load-more listener.
        layoutManager = (android.support.v7.widget.GridLayoutManager) layout;
    }

    public HorizontalGridRecyclerView2(Context context) {
        this(context, null);
    }

    public HorizontalGridRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Enables getChildDrawingOrder so the focused child can be drawn on top.
        this.setChildrenDrawingOrderEnabled(true);

        focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (!hasFocus()) {
                    //we lost focus, it means some other view gained focus
                    //then we need to set flag "focusLost" to ignore focus change event
                    focusLost = true;
                } else {
                    //some view within the grid won focus
                    //and we lost focus before
                    //it means we need to re-gain focus for current view
                    if (focusLost) {
                        focusLost = false;
                        if (getChildCount() == 0) {
                            clearFocus();
                        } else {
                            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
                            if (holder != null) {
                                View item = holder.itemView;
                                if (item != null) {
                                    // requestFocusFromTouch leaves touch mode before requesting
                                    // focus, so focus lands even after touch input.
                                    item.requestFocusFromTouch();
                                }
                                hasFocused = true;
                            }
                        }

                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);


        // The scroll vector comes from the layout manager cast to GridLayoutManager, so that layout
        // must be in place when it runs.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // The snap preference is passed to calculateDtToFit, which ignores it here.
                return -1;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ((android.support.v7.widget.GridLayoutManager) getLayoutManager()).computeScrollVectorForPosition(targetPosition);
            }

            // E.g. a box of 0..1920 and a view at 1500..1800 give 960 - 1650 = -690, so the
            // content moves 690 px toward the start.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // center the target view inside the box
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel, so a 1000 px scroll takes about 100 ms.
                return 0.1F;
            }
        };
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (hasFocused) {
            // Same swap as a linear list: e.g. focusPosition 9 with first visible 6 puts child 3
            // in the last draw slot.
            int childIndex = focusPosition - getFirstPosition();
            if (childIndex >= 0 && childIndex < childCount) {
                if (i == childCount - 1) {
                    return childIndex;
                }
                if (i == childIndex) {
                    return childCount - 1;
                }
            }
        }
        return i;
    }

    /**
     * focusPosition before the latest selection; comparing the two gives the scroll direction.
     */
    private int previousPosition;

    RecyclerView.SmoothScroller smoothScroller;


    /**
     * Set Left Item can focus or not.设置左边item是否可以获取焦点
     *
     * @param leftFocusable 获取焦点(true)， 不获取焦点(false)
     */
    public void setLeftFocusAble(boolean leftFocusable) {
        this.leftFocusable = leftFocusable;
    }

    /**
     * Staggered grids report only span 0's first visible position. Linear and grid managers use
     * findFirstVisibleItemPosition, since GridLayoutManager extends LinearLayoutManager. Any other
     * manager gives -1.
     */
    public int getFirstPosition() {
        int firstVisibleItemPosition = -1;

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        android.support.v7.widget.StaggeredGridLayoutManager sgLayoutManager;
        if (layoutManager instanceof android.support.v7.widget.StaggeredGridLayoutManager) {
            sgLayoutManager = ((android.support.v7.widget.StaggeredGridLayoutManager) layoutManager);
            int[] firstPositions = sgLayoutManager.findFirstVisibleItemPositions(null);

            firstVisibleItemPosition = firstPositions[0];
        } else if (layoutManager instanceof android.support.v7.widget.LinearLayoutManager) {
            android.support.v7.widget.LinearLayoutManager rvLayoutManager = (android.support.v7.widget.LinearLayoutManager) layoutManager;
            // No visible child yields NO_POSITION.
            firstVisibleItemPosition = rvLayoutManager.findFirstVisibleItemPosition();

        }

        return firstVisibleItemPosition;
    }

    /**
     * Unlike getFirstPosition, the linear branch takes the last completely visible item, so a
     * partly shown item at the end is not counted.
     */
    public int getLastPosition() {
        int lastVisibleItemPosition = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        android.support.v7.widget.StaggeredGridLayoutManager sgLayoutManager;
        if (layoutManager instanceof android.support.v7.widget.StaggeredGridLayoutManager) {
            sgLayoutManager = ((android.support.v7.widget.StaggeredGridLayoutManager) layoutManager);


            int[] firstPositions = sgLayoutManager.findLastVisibleItemPositions(null);

            lastVisibleItemPosition = firstPositions[0];
        } else if (layoutManager instanceof android.support.v7.widget.LinearLayoutManager) {
            android.support.v7.widget.LinearLayoutManager rvLayoutManager = (android.support.v7.widget.LinearLayoutManager) layoutManager;
            lastVisibleItemPosition =

                    rvLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

    private int focusPosition;

    private boolean hasFocused;
    private boolean focusLost = true;
    private boolean autoFocus = true;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    private int scrolledDistance;
    private int scrollRemaining;
    private int scrollStep;
    private boolean scrolling;

    /**
     * Distance from the end of a step scroll within which the handler focuses the item at
     * focusPosition.
     */
    private int focusThreshold;
    private boolean rightFocusable = true;
    private boolean leftFocusable = true;

    public void setRightAble(boolean rightFocusable) {
        this.rightFocusable = rightFocusable;
    }

    @Override
    public final void addItemDecoration(ItemDecoration decor) {
        super.addItemDecoration(decor);
    }

    FocusableRecyclerAdapter gridAdapter;

    private long lastKeyTime;

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast needs a FocusableRecyclerAdapter; its selectionListener field is assigned
        // directly.
        gridAdapter = (FocusableRecyclerAdapter) adapter;

        gridAdapter.selectionListener = new PositionSelectionListener() {
            @Override
            public void onPositionSelected(int position) {

                // -1 means no selection and is ignored.
                if (position == -1) return;
                int previousCenterIndex = focusPosition;
                int previousSpanCount = spanCount ;


                previousPosition = focusPosition;
                focusPosition = position;
                // When the old and new positions are equal, the backward branch is taken.
                boolean isNext = previousPosition < focusPosition;

                if (isNext){
                    int max = gridAdapter.getItemCount() ;
                    if (focusPosition < max) {
                        // Going forward, the position one span further, clamped to the last item,
                        // is scrolled toward first. E.g. 20 items, spanCount 2, position 19: 21 is
                        // clamped to 19.
                        int rightPosition = focusPosition + spanCount;
                        if (max <= rightPosition) {
                            rightPosition = max - 1 ;
                        }


                        // startSmoothScroll stops the scroller started by smoothScrollToPosition,
                        // so the centering scroll to the selected position is the one that keeps
                        // running.
                        smoothScroller.setTargetPosition(position) ;

                        smoothScrollToPosition(rightPosition) ;
                        getLayoutManager().startSmoothScroll(smoothScroller) ;
                    }
                } else  if (focusPosition >= 0) {
                    // Going back, the position one span earlier, floored at 0, is used the same
                    // way. E.g. position 1 with spanCount 2 gives -1, which becomes 0.
                    int leftPosition = focusPosition - spanCount ;
                    if (leftPosition < 0) {
                        leftPosition = 0 ;
                    }

                    smoothScroller.setTargetPosition(position) ;
                    smoothScrollToPosition(leftPosition) ;
                    getLayoutManager().startSmoothScroll(smoothScroller) ;
                }
            }
        };

        // Load-more is wired only on battery devices. E.g. with 50 items, loadMore runs at idle
        // once position 35 is fully visible and hasMore is true.
        if (DeviceUtils.isBatteryDevice(MainApplication.getInstance())) {
            final LoadMoreCallback loadMoreCallback = gridAdapter.loadMoreCallback;
            if (loadMoreCallback != null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView r, int newState) {
                        // load more once scrolling stops past 70% of the items
                        if (loadMoreCallback.hasMore() && newState == RecyclerView.SCROLL_STATE_IDLE
                                && layoutManager.findLastCompletelyVisibleItemPosition() >= 0.7 * getAdapter().getItemCount()) {
                            loadMoreCallback.loadMore();
                        }
                    }
                };
                this.addOnScrollListener(scrollListener);
            }
        }
    }


    /**
     * Each message 0 scrolls one scrollStep toward scrollRemaining. The last step scrolls exactly
     * what is left, e.g. target 200 with 180 done and step 20 ends with a 20 px step.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (scrollRemaining == 0) {
                        return;
                    }
                    if ((scrollRemaining > 0 &&
                            scrolledDistance + scrollStep >= scrollRemaining) ||
                            (scrollRemaining < 0 &&
                                    scrolledDistance + scrollStep <= scrollRemaining)) {
                        //scrolling to scrollRemaining
                        scrollBy(scrollRemaining - scrolledDistance, 0);
                        scrollHandler.removeMessages(0);
                        scrollRemaining = 0;
                        scrolledDistance = 0;
                        scrolling = false;
                    } else {
                        long time = System.currentTimeMillis();
                        // Within focusThreshold of the end, the target item takes focus;
                        // hasFocused is set only if its holder exists, so this is retried each
                        // step until then.
                        if (Math.abs(scrollRemaining - scrolledDistance) <= focusThreshold && !hasFocused) {
                            //focus item an item from scroll stop point
                            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
                            if (holder != null) {
                                View item = holder.itemView;
                                if (item != null) {
                                    item.requestFocusFromTouch();
                                }
                                hasFocused = true;
                            }
                        }
                        scrollBy(scrollStep, 0);
                        scrolledDistance += scrollStep;
                        // The next step is posted after 8 ms minus this step's own run time,
                        // floored at 0.
                        long timeSpan = time - System.currentTimeMillis() + 8;
                        sendEmptyMessageDelayed(0, timeSpan <= 0 ? 0 : timeSpan);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null) {
            //throttle horizontal key presses
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Presses within 250 ms of the last accepted one are consumed. E.g. presses at 0,
                // 100 and 300 ms: the 100 ms press is dropped and the 300 ms press is accepted.
                if (System.currentTimeMillis() - lastKeyTime < 250L ) {
                    return true ;
                }
                lastKeyTime = System.currentTimeMillis() ;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    public void setHasFocused(boolean hasFocused) {
        this.hasFocused = hasFocused;
    }


    /**
     * Control position of focus.
     */
    public void setFocusPosition(int pos) {
        // Ignored while scrolling is true.
        if (!scrolling) {
            focusPosition = pos;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unhooks the scroll and global focus listeners, and clears queued handler steps after
        // super.
        removeOnScrollListener(scrollListener);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
        scrollHandler.removeCallbacksAndMessages(null);
    }
}
