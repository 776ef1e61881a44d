/*
 * A RecyclerView for D-pad grids that tracks the selected adapter position itself. Left and right
 * keys move focus directly. Up and down keys either move focus within the unscrolled rows or start
 * a stepped scroll run by a Handler, which hands focus to the target item near the end.
 * computeLayoutMetrics must run after the first layout to derive span count, visible rows, item
 * height and scroll distances; until it succeeds, keys get RecyclerView's default handling.
 * Adapters that implement AdapterListenerHost report selections back and may supply a load-more
 * callback. The focused child is drawn last, and Fresco's image pipeline is paused while the list
 * scrolls.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.tv.adapter.common.AdapterListenerHost;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.adapter.common.PositionSelectionListener;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.DeviceUtils;

public class GridRecyclerView extends RecyclerView {

    private int spanCount;
    /**
     * Set when the list loses focus, so the next focus change that lands inside the list moves
     * focus to the tracked item.
     */
    private boolean focusPending = true;
    /**
     * When true, the focused item is drawn above its siblings; it is cleared when a scroll starts,
     * so the handler knows focus still has to move.
     */
    private boolean drawFocusedLast = true;
    private int baseScrollStep;
    private int focusTopOffset;
    private UpFocusListener upFocusListener;
    private LeftFocusListener leftFocusListener;
    /**
     * Scroll state shared by startSmoothScroll and scrollHandler: the signed step per message, the
     * total distance still requested, the part already scrolled, and whether a scroll is running.
     */
    private int scrollStep;
    private int pendingScrollDistance;
    private int scrolledDistance;
    private boolean scrolling;
    private boolean useHalfStep;
    private int rowOffset;
    private int visibleRowCount;
    private int halfVisibleRows;
    private int itemHeight;
    private int edgeScrollDistance;
    private boolean layoutReady;
    private int alignedItemCount;
    private int lastTotalCount;
    private boolean compactLayout;
    /**
     * The adapter position treated as selected; key handling changes it before the target view
     * exists, and it may be off screen.
     */
    private int focusPosition;
    private long lastKeyTime;
    private View focusedView;
    private View lastFocusedView;
    private boolean allowRightEscape = true;
    private boolean interceptUp;
    /**
     * Message 0 scrolls by scrollStep and reposts itself until the next step would reach or pass
     * pendingScrollDistance; it then scrolls the remainder and resets all scroll state. For
     * example, pending 250 with step 20 runs twelve steps (240), then 240+20 >= 250 and the last
     * 10 is scrolled.
     */
    Handler scrollHandler = new Handler(){
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (pendingScrollDistance==0) {
                        return;
                    }
                    if ((pendingScrollDistance > 0 && (scrolledDistance + scrollStep) >= pendingScrollDistance) ||
                            (pendingScrollDistance < 0 && (scrolledDistance + scrollStep) <= pendingScrollDistance)) {
                        scrollBy(0, pendingScrollDistance - scrolledDistance);
                        removeMessages(0);
                        pendingScrollDistance = 0;
                        scrollStep = 0;
                        scrolling = false;
                        scrolledDistance = 0;
                        break;
                    }
                    long startTimeMillis = System.currentTimeMillis();

                    // When accumulatedScroll exceeds two item heights in either direction, the
                    // previously focused view is set back to normal scale.
                    if(Math.abs(accumulatedScroll) > itemHeight *2){
                        if(lastFocusedView!=null) {
                            lastFocusedView.setScaleX(1);
                            lastFocusedView.setScaleY(1);
                        }
                    }

                    // While more than one item height remains, focus is held by the list itself.
                    // Within the last item height the target item receives focus once, because
                    // focusSelectedItem sets drawFocusedLast again.
                    if (Math.abs(pendingScrollDistance - scrolledDistance) > itemHeight) {
                        requestFocus();
                    }else if(!drawFocusedLast ) {
                        focusSelectedItem();
                    }

                    scrollBy(0, scrollStep);
                    scrolledDistance += scrollStep;

                    // next step about 6 ms after this one started
                    long frame = 6L;
                    // Subtracts the time this step took, and clamps at zero so a slow step posts
                    // the next one immediately.
                    long sleepTime = frame + startTimeMillis - System.currentTimeMillis();
                    sendEmptyMessageDelayed(0, sleepTime <= 0 ? 0 : sleepTime);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private OnScrollListener scrollListener;
    private OnScrollListener imagePipelineScrollListener;
    /**
     * Runs on every focus change in the window, so returning to the grid restores the tracked cell
     * instead of whichever child the focus search picked.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener chileFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (!hasFocus()) {
                focusPending = true;
            } else if (focusPending) {
                focusPending = false;
                if (getChildCount() != 0) {
                    focusSelectedItem();
                }
            }
        }
    };

    public GridRecyclerView(Context context) {
        this(context, null);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalFocusChangeListener(chileFocusChangeListener);
        setChildrenDrawingOrderEnabled(true);
        // Pauses Fresco image loading during any scroll state other than idle and resumes it at
        // idle.
        imagePipelineScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0: scroll idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        };
        addOnScrollListener(imagePipelineScrollListener);
    }

    public void setInterceptUp(boolean interceptUp) {
        this.interceptUp = interceptUp;
    }

    /**
     * Requests focus only if the item at focusPosition is currently bound; otherwise nothing
     * changes. It also moves focusedView into lastFocusedView and clears accumulatedScroll.
     */
    private void focusSelectedItem() {
        accumulatedScroll=0;
        ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
        if (holder != null) {
            View view = holder.itemView;
            if (view != null) {
                drawFocusedLast = true;
                view.requestFocus();
                lastFocusedView = focusedView;
                focusedView = view;
            }
        }
    }

    public void setLastTotalCount(int lastTotalCount) {
        this.lastTotalCount = lastTotalCount;
    }

    /**
     * When no scroll is running, scrolls further if the focused row lies within the last
     * halfVisibleRows rows. Example: 4 columns with focusPosition 37 gives row 10; lastTotalCount
     * 40 gives 10 rows; with halfVisibleRows 1, 10 > 9, so the list scrolls by itemHeight -
     * rowOffset. lastTotalCount is then refreshed for the next call.
     */
    public final void refreshScrollPosition(){
        if (!scrolling) {
            int currentLines = (int) Math.ceil((focusPosition + 1) * 1.0f / spanCount);
            int totalLines = (int) Math.ceil(lastTotalCount * 1.0f / spanCount);
            if (currentLines > totalLines - halfVisibleRows) {
                startSmoothScroll((halfVisibleRows - (totalLines - currentLines)) * itemHeight - rowOffset);
            }
        }
        lastTotalCount = getAdapter().getItemCount();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Drops the previous load-more listener first, so only the newest adapter's callback can
        // fire.
        removeOnScrollListener(scrollListener);

        if (adapter instanceof AdapterListenerHost) {
            AdapterListenerHost focusAdapter = (AdapterListenerHost) adapter;
            // Selections reported by the adapter update focusPosition through setFocusPostion.
            final PositionSelectionListener focusChangedListener = new PositionSelectionListener() {
                @Override
                public void onPositionSelected(int position) {
                    setFocusPostion(position);
                }
            };
            focusAdapter.setSelectionListener(focusChangedListener);
            // load the next page when scrolling stops near the end
            if (DeviceUtils.isScrollLoadEnabled(MainApplication.getInstance())) {
                final LoadMoreCallback loadMoreCallback = focusAdapter.getLoadMoreCallback();
                if (loadMoreCallback != null) {
                    scrollListener = new OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Fires only when state becomes SCROLL_STATE_IDLE, hasMore() holds, and
                            // the last completely visible position reaches 70% of the item count;
                            // for example, the threshold is 70 when the count is 100.
                            if (loadMoreCallback.hasMore() && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= getAdapter().getItemCount() * 0.7) {
                                loadMoreCallback.loadMore();
                            }
                        }
                    };
                    addOnScrollListener(scrollListener);
                }
            }
        }
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    /**
     * Ignored while a stepped scroll runs, so selections reported during the animation cannot move
     * the tracked position. On a change it records the new item view without requesting focus.
     */
    public void setFocusPostion(int focusPosition) {
        if (scrolling) {
            return;
        }
        if (this.focusPosition != focusPosition) {
            setFocusView(focusPosition);
        }
        this.focusPosition = focusPosition;
    }

    /**
     * Unlike setFocusPostion, this sets the position even during a scroll and touches no views.
     */
    public void setCurrentPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    private void setFocusView(int focusPosition) {
        ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
        if (holder != null) {
            View view = holder.itemView;
            if (view != null) {
                lastFocusedView = focusedView;
                focusedView = view;
            }
            drawFocusedLast = true;
        }
    }

    public void setUpFocusListener(UpFocusListener upFocusListener) {
        this.upFocusListener = upFocusListener;
    }

    public void setLeftFocusListener(LeftFocusListener listener) {
        leftFocusListener = listener;
    }

    public interface UpFocusListener {
        void onUpFocus();
    }

    public interface LeftFocusListener {
        /**
         * Returning true means the listener handled the key at the left edge, and the key is
         * consumed.
         */
        boolean onLeftFocus();
    }

    /**
     * Returning true consumes the key. Falling through to super gives RecyclerView's normal focus
     * search, which is how focus leaves the grid.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In the compact layout, a key-down within 150 ms of the last accepted one is dropped,
        // which throttles held keys.
        if (compactLayout && event.getAction() == KeyEvent.ACTION_DOWN) {
            long startTimeMillis = System.currentTimeMillis();
            if (startTimeMillis - lastKeyTime <= 150) {
                return true;
            } else {
                lastKeyTime = startTimeMillis;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && layoutReady) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // In the first column, left is either taken by the listener or passed on so focus
                // can leave the grid.
                if (focusPosition % spanCount == 0) {
                    if (leftFocusListener != null && leftFocusListener.onLeftFocus()) {
                        //do nothing.
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    focusPosition--;
                    focusSelectedItem();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // On the last item or in the last column, right escapes only while
                // allowRightEscape holds (initially true); otherwise it is swallowed.
                if ((focusPosition == getAdapter().getItemCount() - 1) || focusPosition % spanCount == spanCount - 1) {
                    if (allowRightEscape) {
                        return super.dispatchKeyEvent(event);
                    }
                    return true;
                }
                focusPosition++;
                focusSelectedItem();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (focusPosition > spanCount - 1) {
                    // Ignores the key while more than two item heights of upward scroll are still
                    // pending, which limits queued scrolling.
                    if (pendingScrollDistance < 0 && pendingScrollDistance < 0 - itemHeight * 2) {
                        return true;
                    }
                    // Rounds the item count up to whole rows: 10 items in 4 columns give 12.
                    alignedItemCount = (int) (Math.ceil(getAdapter().getItemCount() * 1.0f / spanCount) * spanCount);
                    focusPosition -= spanCount;
                    // Within the bottom halfVisibleRows rows of the aligned count, up only moves
                    // focus. With 12 aligned items, 4 columns and halfVisibleRows 1, this applies
                    // to targets 8 to 11.
                    if (focusPosition > alignedItemCount - 1 - spanCount * halfVisibleRows) {
                        ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
                        View view = holder.itemView;
                        view.requestFocus();
                        return true;
                    }
                    // The row just above that band scrolls by -rowOffset, and any higher row by
                    // -edgeScrollDistance. Clearing drawFocusedLast lets the handler focus the new
                    // item near the end of the scroll.
                    if (focusPosition <= alignedItemCount - 1 - spanCount * halfVisibleRows && focusPosition > alignedItemCount - 1 - spanCount * (halfVisibleRows+1)) {
                        drawFocusedLast = false;
                        startSmoothScroll(-rowOffset);
                        return true;
                    }
                    drawFocusedLast = false;
                    startSmoothScroll(-edgeScrollDistance);
                    return true;
                } else {
                    // In the first row, up goes to upFocusListener if one is set. Otherwise it is
                    // swallowed when interceptUp is set, or else handled by default.
                    if (focusPosition < spanCount) {
                        if (upFocusListener != null) {
                            upFocusListener.onUpFocus();
                            return true;
                        } else if (interceptUp) {
                            return true;
                        }
                    } else if (scrolling) {
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                alignedItemCount = (int) (Math.ceil(getAdapter().getItemCount() * 1.0f / spanCount) * spanCount);
                // Moves down only when a full row exists below the current position.
                if (focusPosition < getLayoutManager().getItemCount() - spanCount) {
                    if (pendingScrollDistance > 0 && pendingScrollDistance > itemHeight * 2) {
                        return true;
                    }
                    focusPosition += spanCount;
                    // Targets in the top halfVisibleRows rows just take focus. With 4 columns and
                    // halfVisibleRows 1, targets 0 to 3 only focus, 4 to 7 scroll by rowOffset,
                    // and 8 or more scroll by edgeScrollDistance.
                    if (focusPosition < spanCount * halfVisibleRows) {
                        ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
                        View view = holder.itemView;
                        view.requestFocus();
                        return true;
                    } else {
                        drawFocusedLast = false;
                        if (focusPosition >= spanCount * halfVisibleRows && focusPosition < spanCount * (halfVisibleRows+1)) {
                            startSmoothScroll(rowOffset);
                            return true;
                        }
                        startSmoothScroll(edgeScrollDistance);
                        return true;
                    }
                } else if (alignedItemCount > focusPosition + spanCount && accumulatedScroll-(focusPosition + spanCount)<spanCount) {
                    focusPosition = getAdapter().getItemCount() - 1;
                    if (compactLayout) {
                        startSmoothScroll(rowOffset);
                    } else {
                        startSmoothScroll(edgeScrollDistance);
                    }
                } else if (focusPosition >= alignedItemCount - spanCount && focusPosition < alignedItemCount) {
                    return true;
                } else if (scrolling) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Merges a new request with whatever is still pending. A request of 100, made while 30 of an
     * earlier 100 has run, leaves 170 pending, and the counter restarts at 0.
     */
    private void startSmoothScroll(int distance) {
        scrollHandler.removeMessages(0);
        pendingScrollDistance += (distance - scrolledDistance);
        scrolledDistance = 0;
        scrolling = true;
        // The step size is fixed on first use and kept: 5% of itemHeight in the two-row layout and
        // 10% otherwise. For example, itemHeight 200 gives 10 or 20 px.
        if(baseScrollStep==0) {
            if (useHalfStep) {
                baseScrollStep = (int) Math.floor(itemHeight * 0.05);
            } else {
                baseScrollStep = (int) Math.floor(itemHeight * 0.1);
            }
        }
        // A net distance of zero needs no animation, so focus moves to the target at once.
        if(pendingScrollDistance==0){
            focusSelectedItem();
            return;
        }
        if (pendingScrollDistance < 0) {
            scrollStep = -baseScrollStep;
        } else {
            scrollStep = baseScrollStep;
        }

        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * Cached by computeLayoutMetrics; the load-more listener reads it, so that listener depends on
     * metrics having been computed.
     */
    android.support.v7.widget.LinearLayoutManager layoutManager;
    int accumulatedScroll;
    /**
     * Returns false, leaving layoutReady unset, when fewer children than one row are laid out.
     * Otherwise it derives all metrics used by key handling and scrolling.
     */
    public final boolean computeLayoutMetrics() {
        layoutManager = (android.support.v7.widget.LinearLayoutManager) getLayoutManager();
        if(layoutManager instanceof android.support.v7.widget.GridLayoutManager){
            spanCount = ((android.support.v7.widget.GridLayoutManager) layoutManager).getSpanCount();
            } else{
            spanCount = ((android.support.v7.widget.NextRowGridLayoutManager) layoutManager).spanCount;
        }
        // Visible rows come from the count of visible positions. Positions 0 to 11 in 4 columns
        // give 3 rows and halfVisibleRows 1.
        int topOffset = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        if (getChildCount() < spanCount) {
            return false;
        }
        //获取列表位置的基本信息
        int[] tabPosition = new int[2];
        getLocationOnScreen(tabPosition);
        int height = getHeight();

        visibleRowCount = (topOffset + 1) / spanCount;
        halfVisibleRows = visibleRowCount / 2;

        // Every row is treated as having the first child's height.
        itemHeight = getChildAt(0).getHeight();
        alignedItemCount = (int) (Math.ceil(getAdapter().getItemCount() * 1.0f / spanCount) * spanCount);
        int halfPosition = spanCount * (halfVisibleRows + 1);

        //判断滚动效果，这里是两行漏行和三行漏行的动画
        if (halfPosition < getAdapter().getItemCount()) {
            int positionInScreen[] = new int[2];
            // getChildAt uses child indexes as positions, which match while the list is scrolled
            // to its top. For two rows, rowOffset and edgeScrollDistance come from the last
            // top-half row. Otherwise rowOffset is how far the first child after the top half lies
            // from focusTopOffset.
            if (visibleRowCount == 2) {
                int focussedPosition = halfPosition - spanCount;
                focusTopOffset = tabPosition[1] / 2 + height / 2 - itemHeight / 2;
                getChildAt(focussedPosition).getLocationInWindow(positionInScreen);
                edgeScrollDistance = height / 2 - itemHeight / 2 - tabPosition[1] / 2;
                rowOffset = (positionInScreen[1] - focusTopOffset) - (positionInScreen[1] + itemHeight - height);
            } else {
                focusTopOffset = tabPosition[1] + height / 2 + itemHeight / 2;
                getChildAt(halfPosition).getLocationInWindow(positionInScreen);
                rowOffset = positionInScreen[1] - focusTopOffset;
            }
        }

        // Now that metrics exist, a list that already has focus moves it onto the tracked item.
        if (hasFocus()) {
            focusSelectedItem();
        }
        // Two rows give the compact layout with half-size steps. With three rows, if fewer than
        // three rows are fully visible, the edge scroll is shortened by rowOffset and the compact
        // layout's key throttle is enabled. Otherwise the edge scroll is one item height.
        if (visibleRowCount == 2) {
            compactLayout = true;
            useHalfStep = true;
        } else if (visibleRowCount == 3) {
            // fewer rows than visibleRowCount are fully shown
            boolean isLast = (int) Math.ceil((layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) * 1.0f / spanCount) < visibleRowCount;
            if (isLast) {
                edgeScrollDistance = itemHeight - rowOffset;
                compactLayout = true;
            } else {
                edgeScrollDistance = itemHeight;
            }
        } else {
            edgeScrollDistance = itemHeight;
        }

        layoutReady = true;
        return true;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (drawFocusedLast) {
            int focusedOrder = focusPosition - ((android.support.v7.widget.LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            if (focusedOrder >= 0 && focusedOrder < childCount) {
                if (i == childCount - 1) {
                    return focusedOrder;
                } else if (i == focusedOrder) {
                    return childCount - 1;
                }
            }
        }
        return i;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener registered once, since the constructor also adds it
        // and attaching can happen more than once.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(chileFocusChangeListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(chileFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnScrollListener(scrollListener);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(chileFocusChangeListener);
        super.onDetachedFromWindow();
        removeOnScrollListener(imagePipelineScrollListener);
        // Clears queued scroll messages so no stepped scroll keeps running on a detached view.
        scrollHandler.removeCallbacksAndMessages(null);
    }


}
