/*
 * Keeps a focus position in a horizontal list and moves it with D-pad left and right keys,
 * scrolling the list in small timed steps so the focused item settles near the middle.
 * dispatchKeyEvent updates focusPosition and calls startScroll, which sets scrollRemaining and
 * scrollStep and posts message 0. scrollHandler then scrolls one step per message until
 * scrollRemaining is reached, and focuses the item once it is within one itemWidth of the end.
 * computeCenterLayout must run after children are laid out, because the key handling reads the
 * itemWidth, visibleCount, centerIndex and centerOffset it fills. A global focus listener restores
 * focus to focusPosition when focus re-enters the list, and the focused child is drawn last so it
 * sits on top of its neighbours.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AdapterListenerHost;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.adapter.common.PositionSelectionListener;
import com.iflytek.aichang.util.DeviceUtils;

public class HorizontalFocusRecyclerView extends RecyclerView {
    /**
     * With sizeLimited, onMeasure sets the width to fixedItemWidth times the smaller of
     * maxItemCount and the item count, plus edgePadding on both sides; a -1 width or count turns
     * that sizing off.
     */
    private int fixedItemWidth;
    private int maxItemCount;
    private boolean sizeLimited;
    private int edgePadding;


    /**
     * The listener runs when DPAD_RIGHT is pressed on the last adapter position, and the key is
     * then consumed.
     */
    public void setRightFocusListener(OnRightFocusListener rightFocusListener) {
        this.rightFocusListener = rightFocusListener;
    }

    private OnRightFocusListener rightFocusListener;
    private int itemSpacing;
    private RecyclerView.OnScrollListener scrollListener;
    private android.support.v7.widget.LinearLayoutManager layoutManager;
    private OnItemSelectListener itemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnRightFocusListener {
        void onRightFocus();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException here. The kept reference is read by the load-more scroll listener.
        layoutManager = (android.support.v7.widget.LinearLayoutManager) layout;
    }

    public HorizontalFocusRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalFocusRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFocusRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalFocusRecyclerView);
        // The size attributes are read only when sizeLimited is set; otherwise they stay 0.
        sizeLimited = typedArray.getBoolean(R.styleable.HorizontalFocusRecyclerView_sizeLimited, false);
        if (sizeLimited) {
            maxItemCount = typedArray.getInt(R.styleable.HorizontalFocusRecyclerView_maxItemCount, -1);
            fixedItemWidth = typedArray.getDimensionPixelSize(R.styleable.HorizontalFocusRecyclerView_fixedItemWidth, -1);
            edgePadding = typedArray.getDimensionPixelSize(R.styleable.HorizontalFocusRecyclerView_edgePadding, 0);
        }
        // edgePadding goes to an EdgeSpacingDecoration, and onMeasure adds it twice to the
        // measured width.
        if (sizeLimited && edgePadding > 0) {
            super.addItemDecoration(new EdgeSpacingDecoration(edgePadding));
        }
        // Without this, getChildDrawingOrder is not consulted and the focused child cannot be
        // drawn on top.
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
                        // With no children there is nothing to focus, so focus is dropped rather
                        // than left on the empty list.
                        if (getChildCount() == 0) {
                            clearFocus();
                        } else {
                            focusCurrentItem();
                        }
                    }
                }
            }
        };
        // onAttachedToWindow removes and re-adds this listener, so it is not registered twice.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    /**
     * Changing Child's sequence to draw
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (hasFocused) {
            // Turns the adapter position into a child index by subtracting the first visible
            // position. E.g. focusPosition 7 with first visible 5 gives child 2; with 6 children,
            // slots 2 and 5 swap, so child 2 is drawn last.
            int childIndex = focusPosition - ((android.support.v7.widget.LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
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

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (sizeLimited) {
            // A -1 here means the attribute was absent. E.g. maxItemCount 5, fixedItemWidth 200
            // and edgePadding 20 with 3 items give 3*200+40 = 640 px, and with 8 items the cap
            // gives 5*200+40 = 1040 px; the height keeps the spec size.
            if (fixedItemWidth != -1 && maxItemCount != -1 && getAdapter() != null) {
                int itemCount = getAdapter().getItemCount();
                int layoutHeight = MeasureSpec.getSize(heightSpec);
                if (maxItemCount > itemCount) {
                    setMeasuredDimension(itemCount * fixedItemWidth + edgePadding * 2, layoutHeight);
                } else {
                    setMeasuredDimension(maxItemCount * fixedItemWidth + edgePadding * 2, layoutHeight);
                }
            }
        }
    }

    /**
     * The location of center item in the visible items
     */
    private int centerIndex;
    /**
     * centerOffset is set by computeCenterLayout and used as the shift when focus reaches the
     * centering position.
     */
    private int centerOffset;
    private int visibleCount;
    /**
     * scrolledDistance is the part of the current step animation already done, and scrollRemaining
     * is its signed total.
     */
    private int scrolledDistance;
    private int scrollRemaining;
    private int scrollStep;
    /**
     * True while a step animation runs; focusing and setFocusPostion hold off while it is set.
     */
    private boolean scrolling;
    /**
     * When false, DPAD_LEFT on position 0 is consumed instead of going to default dispatch.
     */
    private boolean leftFocusable = true;//default left focus is avilable.的创建控件是否可以获取焦点

    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //信息为0是滚动
                case 0:
                    // No scroll is pending, so the message is dropped and no further step is
                    // posted.
                    if (scrollRemaining == 0) {
                        return;
                    }
                    // The final step is taken when the next step would reach or pass the target in
                    // its direction: it scrolls exactly the rest and resets the state. E.g. target
                    // 300, step 30, done 270: 270+30 >= 300, so it scrolls 30 and stops.
                    if ((scrollRemaining > 0 &&
                            scrolledDistance + scrollStep >= scrollRemaining) ||
                            (scrollRemaining < 0 &&
                                    scrolledDistance + scrollStep <= scrollRemaining)) {
                        scrollBy(scrollRemaining - scrolledDistance, 0);
                        scrollHandler.removeMessages(0);
                        scrollRemaining = 0;
                        scrolledDistance = 0;
                        scrolling = false;
                    } else {
                        long time = System.currentTimeMillis();
                        // Once at most one item width is left, the target item is focused.
                        // focusCurrentItem sets hasFocused only when the holder exists, so this is
                        // retried each step until then.
                        if (Math.abs(scrollRemaining - scrolledDistance) <= itemWidth && !hasFocused) {
                            focusCurrentItem();
                        }
                        scrollBy(scrollStep, 0);
                        scrolledDistance += scrollStep;
                        // The delay is 8 ms minus the time this step took, floored at 0. That
                        // gives about one step every 8 ms, or roughly ten steps per item width.
                        long timeSpan = time - System.currentTimeMillis() + 8;
                        sendEmptyMessageDelayed(0, timeSpan <= 0 ? 0 : timeSpan);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Width of child 0, possibly trimmed by computeCenterLayout; it sets the step size, the focus
     * threshold and the shift per key press.
     */
    private int itemWidth;
    private int focusPosition;
    /**
     * Cleared when a scroll starts and set once the item at focusPosition takes focus; the
     * draw-order swap only applies while it is true.
     */
    private boolean hasFocused;
    /**
     * Starts true so the first time focus enters the list, it is moved to focusPosition.
     */
    private boolean focusLost = true;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    /**
     * Set Left Item can focus or not.设置左边item是否可以获取焦点
     *
     * @param leftFocusable 获取焦点(true)， 不获取焦点(false)
     */
    public void setLeftFocusAble(boolean leftFocusable) {
        this.leftFocusable = leftFocusable;
    }

    private boolean autoFocus = true;

    /**
     * Needs at least one laid-out child and an adapter, since it reads child 0 and the item count.
     * count is the number of visible items, so count 5 gives centerIndex 2. centerOffset is the
     * screen left edge of child centerIndex+1 minus a point half an item right of this view's
     * center. E.g. width 1920 and item 400 give visibleCount 4. When every item fits, only
     * itemWidth and visibleCount are updated.
     */
    public final void computeCenterLayout(final int count) {
        //to receive the x of the left border of this view on screen
        final int[] centerChildLocation = new int[2];
        getLocationOnScreen(centerChildLocation);
        centerChildLocation[0] += getWidth() / 2;
        itemWidth = getChildAt(0).getWidth();
        visibleCount = getWidth() / itemWidth;
        //only scroll when there's a visible item found and visible count less than total count
        if (visibleCount < getAdapter().getItemCount()) {
            centerIndex = count / 2;
            centerChildLocation[0] += itemWidth / 2;
            final int[] childLocation = new int[2];
            View centerView = getChildAt(centerIndex + 1);
            centerView.getLocationOnScreen(childLocation);
            centerOffset = childLocation[0] - centerChildLocation[0];
            if (visibleCount < 3) {
                itemWidth -= centerOffset - itemSpacing;
            }
        }
    }

    /**
     * set item margin.设置item之间的间距
     *
     * @param spacing 间距
     */
    public final void setItemSpacing(int spacing) {
        // Each call adds another decoration, and computeCenterLayout also reads itemSpacing.
        itemSpacing = spacing;
        super.addItemDecoration(new EdgeSpacingDecoration(spacing));
    }

    @Override
    public final void addItemDecoration(ItemDecoration decor) {
        super.addItemDecoration(decor);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Removes the listener built for the previous adapter before a new one may be added.
        removeOnScrollListener(scrollListener);
        if (adapter instanceof AdapterListenerHost) {
            AdapterListenerHost adapterHost = ((AdapterListenerHost) adapter);
            // Adapter selection reports update focusPosition unless a step animation is running.
            adapterHost.setSelectionListener(new PositionSelectionListener() {
                @Override
                public void onPositionSelected(int position) {
                    setFocusPostion(position);
                }
            });
            // Load-more wiring is added only when DeviceUtils reports a battery device.
            if (DeviceUtils.isBatteryDevice(null)) {
                final LoadMoreCallback loadMoreCallback = adapterHost.getLoadMoreCallback();
                if (loadMoreCallback != null) {
                    // E.g. with 40 items, loadMore runs once scrolling is idle and position 28 or
                    // later is fully visible, as long as hasMore is true.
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
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events for RIGHT and LEFT are handled here; everything else goes to
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null) {
            //check intercept event or not
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Presses are swallowed while more than centerIndex items of scroll are pending.
                // E.g. with centerIndex 2 and itemWidth 300, keys are dropped while
                // scrollRemaining exceeds 600.
                if (scrollRemaining > 0 && scrollRemaining > centerIndex * itemWidth) {
                    return true;
                }
                // On the last item, the right listener consumes the key; without a listener,
                // default dispatch may move focus out of the list.
                if (focusPosition == getAdapter().getItemCount() - 1) {
                    if (rightFocusListener != null) {
                        rightFocusListener.onRightFocus();
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
                focusPosition++;
                // No scroll is needed when all items fit or the new position is still left of
                // centerIndex, so only focus moves. During a running animation it is not moved
                // here, because the handler focuses focusPosition near the end.
                if (getAdapter().getItemCount() <= visibleCount || focusPosition < centerIndex) {
                    if (!scrolling) {
                        focusCurrentItem();
                    }
                    return true;
                }
                scrolling = true;
                hasFocused = false;
                // Reaching centerIndex shifts by centerOffset to line the item up with the center;
                // later presses shift one itemWidth. hasFocused was cleared above so the handler
                // focuses again.
                if (focusPosition == centerIndex) {
                    if (centerOffset == 0) {
                        startScroll(0);
                    } else {
                        startScroll(centerOffset);
                    }
                } else {
                    startScroll(itemWidth);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (scrollRemaining < 0 && scrollRemaining < -centerIndex * itemWidth) {
                    return true;
                }
                if (focusPosition == 0) {
                    // At position 0, the key goes to default dispatch only when leftFocusable is
                    // true; otherwise it is swallowed.
                    return leftFocusable ? super.dispatchKeyEvent(event) : true;
                }
                focusPosition--;
                // This mirrors the right side with no scroll in the last centerIndex positions.
                // E.g. with 10 items and centerIndex 2, positions 8 and 9 only move focus, and
                // moving to 7 applies the centering shift.
                if (getAdapter().getItemCount() <= visibleCount || focusPosition > getAdapter().getItemCount() - 1 - centerIndex) {
                    if (!scrolling) {
                        focusCurrentItem();
                    }
                    return true;
                }
                scrolling = true;
                hasFocused = false;
                if (focusPosition == getAdapter().getItemCount() - 1 - centerIndex) {
                    if (centerOffset == 0) {
                        startScroll(0);
                    } else {
                        startScroll(-centerOffset);
                    }
                } else {
                    startScroll(-itemWidth);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void startScroll(int offset) {
        scrollHandler.removeMessages(0);
        // A new offset is added to whatever the running animation still has left. E.g. remaining
        // 300 with 120 done, then offset 300, gives 300+300-120 = 480, and the done count restarts
        // at 0.
        scrollRemaining += offset - scrolledDistance;
        scrolledDistance = 0;
        // A zero total, such as centerOffset 0 at the center, focuses at once without animating.
        if (scrollRemaining == 0) {
            scrolling = false;
            focusCurrentItem();
        } else {
            scrolling = true;
            if (scrollRemaining > 0) {
                // The step is one tenth of itemWidth, signed by direction.
                scrollStep = itemWidth / 10;
            } else {
                scrollStep = -itemWidth / 10;
            }
            scrollHandler.sendEmptyMessage(0);
        }
    }

    public void setHasFocused(boolean hasFocused) {
        this.hasFocused = hasFocused;
    }

    /**
     * Focuses the holder at focusPosition if it is laid out, and sets hasFocused only in that
     * case; itemSelectListener is notified either way.
     */
    private void focusCurrentItem() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
        if (holder != null) {
            View item = holder.itemView;
            if (item != null) {
                item.requestFocus();
            }
            hasFocused = true;
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(focusPosition);
        }
    }

    /**
     * Control position of focus.
     */
    public void setFocusPostion(int pos) {
        // Ignored while a step animation runs, so selection reports arriving mid-animation leave
        // the key-driven focusPosition unchanged.
        if (!scrolling) {
            focusPosition = pos;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a second registration on top of the one from the constructor, and
        // restores the listener after a detach.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnScrollListener(scrollListener);
        // The global focus listener is added in the constructor and on attach, and removed here. Pending scroll
        // messages are dropped so no steps run after detach.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
        scrollHandler.removeCallbacksAndMessages(null);
    }
}
