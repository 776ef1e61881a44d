/*
 * Vertical song list for key-driven TV screens that keeps one row, currentPosition, highlighted
 * and focused, and scrolls mostly through its own stepped animation. Callers move the selection
 * with selectPosition, setPosition or setPositionWithBg; these may ask the load-more listener for
 * more rows and then pass a pixel delta to startScrollBy, which scrollHandler message 0 plays out
 * in small steps. measureItems, and message 1 after a size change, derive itemHeight, centerIndex
 * and centerOffset, which decide whether a move scrolls the list or only shifts the highlight. A
 * global focus listener clears the highlight when focus leaves the list and restores it from
 * restorePosition or currentPosition when focus returns. dispatchKeyEvent swallows D-pad presses
 * at the list ends and while too much scroll is still pending.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.DeviceUtils;

public class SongListRecyclerView extends RecyclerView {
    /**
     * Row to focus when the list next gains focus; only values above 0 count as pending, and it is
     * set to 0 once used, so row 0 is reached through currentPosition instead.
     */
    private int restorePosition = -1;

    public SongListRecyclerView(Context context) {
        this(context, null);
    }

    public SongListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);

        addItemDecoration(new PaintDividerDecoration(context));

        // On devices that DeviceUtils reports as battery devices, an extra listener asks for more
        // rows once a scroll settles with the last row fully visible; the check reads
        // layoutManager, so a LinearLayoutManager must already be set through setLayoutManager.
        if(DeviceUtils.isBatteryDevice(MainApplication.getInstance())){
            scrollListener = new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //先判断是否载入更多
                    //滑到列表底部

                    if (loadMoreListener!=null && canLoadMore && newState == SCROLL_STATE_IDLE && getAdapter().getItemCount()-1 == (layoutManager).findLastCompletelyVisibleItemPosition()) {
                        // The listener's return value gates every later load attempt; false stops
                        // loading until setCanLoading(true).
                        canLoadMore = loadMoreListener.onLoadMore();
                    }
                }
            };

            addOnScrollListener(scrollListener);
        }
    }


    /**
     * Adds up only the full steps taken by message 0; the last partial step that ends a scroll is
     * not counted.
     */
    int totalScrolled;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * 上一次 item 最大数量
     */
    private int lastTotalCount;

    private int remainingScroll; //剩余的需要滑动的距离，可能为负；

    /**
     * 记录当前页面已滑动的距离，随时会停下来；
     */
    private int scrolledDistance;

    /**
     * 是否正在滚动
     */
    private boolean smoothScrolling;
    /**
     * Signed pixels moved per tick, +scrollStepLimit or -scrollStepLimit, chosen by the sign of
     * remainingScroll in startScrollBy.
     */
    private int scrollStep;


    /**
     * Handler on the constructing thread's looper. Message 0 is one animation tick; message 1
     * recomputes the centering values once the new size has been laid out.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (remainingScroll == 0) {
                        break;
                    }
                    // Ends the scroll when the next step would reach or pass the target. With
                    // remainingScroll 100 and scrollStep 15, steps bring scrolledDistance to 90,
                    // then 90 + 15 >= 100, so scrollBy(0, 10) finishes exactly on 100.
                    if ((remainingScroll > 0 && scrolledDistance + scrollStep >= remainingScroll)
                            || (remainingScroll < 0 && scrolledDistance + scrollStep <= remainingScroll)) {
                        scrollBy(0, remainingScroll - scrolledDistance);
                        removeMessages(0);
                        remainingScroll = 0;
                        scrolledDistance = 0;
                        smoothScrolling = false;
                        scrollStep = 0;
                    } else {
                        long st = System.currentTimeMillis();
                        scrollBy(0, scrollStep);
                        scrolledDistance += scrollStep;
                        totalScrolled += scrollStep;
                        // Aims for one tick every 12 ms by subtracting the time scrollBy took; if
                        // it took longer, the next tick runs at once.
                        long delay = st + 12 - System.currentTimeMillis();
                        sendEmptyMessageDelayed(0, delay > 0 ? delay : 0);
                    }
                    break;
                // Same centering math as measureItems, but it uses the screenTop that measureItems
                // stored, so it stays 0 until measureItems has run.
                case 1:
                    if (itemHeight > 0 && getChildCount() > 0) {
                        int objectHeight = getHeight();
                        int visibleCount = (int) Math.ceil(objectHeight * 1.0f / itemHeight);
                        centerIndex = visibleCount / 2;
                        int centerPoint = screenTop + getHeight() / 2 + itemHeight / 2;
                        int[] loc = new int[2];
                        View child = getChildAt(centerIndex + 1);
                        if (child != null) {
                            child.getLocationOnScreen(loc);
                            centerOffset = loc[1] - centerPoint;
                        } else {
                            centerOffset = (visibleCount * itemHeight - objectHeight) / 2;
                        }
                        // An offset larger than a whole row is treated as layout that has not
                        // settled, so the check repeats after 60 ms until the offset fits inside
                        // one row.
                        if (centerOffset > itemHeight) {
                            scrollHandler.sendEmptyMessageDelayed(1, 60);
                        }
                    }

                    break;
            }
        }
    };


    public interface OnLoadMoreListener {
        /**
         * 加载更多数据
         *
         * @return 是否可以继续加载
         */
        boolean onLoadMore();
    }

    public interface OnItemSelectListener {

    }

    private int maxHeight = -1;

    private LinearLayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private OnLoadMoreListener detachedLoadMoreListener;

    @SuppressWarnings("unused")
    private OnItemSelectListener itemSelectListener;

    private int currentPosition;
    private int itemHeight;
    /**
     * Step size in pixels; measureItems replaces it with 18% of the row height, so a 100 px row
     * gives steps of 18 px.
     */
    private int scrollStepLimit = DeviceUtils.getDimen(R.dimen.fhd_15);

    private int centerIndex;
    private int centerOffset;
    private int screenTop;
    /**
     * Starts true so that the first focus gain restores a row; it ensures the highlight is cleared
     * only once per loss of focus.
     */
    private boolean focusLost = true;

    private int visibleCount;
    private int fullyVisibleCount;

    /**
     * Shared by the scroll listener, selectPosition and setPositionWithBg; each load call stores
     * the listener's answer here.
     */
    private boolean canLoadMore = true;

    private OnTopEdgeListener upEdgeListener;

    public interface OnTopEdgeListener {

        /**
         * @return true if you use the key event
         */
        boolean onTopEdge();
    }

    public int getRestorePosition() {
        return restorePosition;
    }

    private int restoreViewId = 0;

    public int getRestoreViewId() {
        return restoreViewId;
    }

    public final void setRestoreInfo(int restorePosition, int restoreViewId) {
        this.restorePosition = restorePosition;
        this.restoreViewId = restoreViewId;
    }


    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Same view reported twice: reapply focus and highlight on currentPosition, in the list
            // that holds the focus (another list of the screen leaves it there).
            if (oldFocus == newFocus) {
                if (hasFocus()) {
                    focusCurrentItem();
                }
            } else {
                //失焦
                if (!SongListRecyclerView.this.hasFocus()) {
                    // Focus moving between views outside the list reaches here again, but the
                    // background is cleared only on the first loss.
                    if (!focusLost) {
                        clearItemBackground();
                    }
                    focusLost = true;
                }
                // 聚焦
                else if (focusLost) {
                    focusLost = false;

                    // A pending restore wins over currentPosition and is consumed; the row is
                    // focused only if its view is currently bound.
                    if (restorePosition > 0) {
                        setItemFocus(restorePosition);
                        currentPosition = restorePosition;
                        restorePosition = 0;
                    } else {
                        focusCurrentItem();
                    }

                }
            }

        }
    };

    /**
     * Other layout managers cannot be used: the cast throws ClassCastException for anything that
     * is not a LinearLayoutManager.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        this.layoutManager = (LinearLayoutManager) layout;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getCurrentPostion() {
        return currentPosition;
    }

    public final void resetPosition() {
        currentPosition = 0;
        smoothScrollToPosition(0);
    }


    public void setLastTotalCount(int lastTotalCount) {
        this.lastTotalCount = lastTotalCount;
    }

    /**
     * Call after rows are appended. When no downward scroll is pending and the selection sat near
     * the old end, the list scrolls so that the selection can return toward the centre now that
     * rows exist below it.
     */
    public final void updateLastTotalCount() {
        int updateTotalCount = getAdapter().getItemCount();
        boolean scrolling = (remainingScroll - scrolledDistance) > 0;
        if (!scrolling) {
            // 页面到底部了
            if (currentPosition > lastTotalCount - 1 - centerIndex - 1) {
                startScrollBy((centerIndex - ((lastTotalCount - 1 - currentPosition))) * itemHeight - centerOffset);
            }
            lastTotalCount = updateTotalCount;
        } else {
            lastTotalCount = getAdapter().getItemCount();
        }
    }

    public final boolean hasFocusWithin() {
        return hasFocus() || getFocusedChild() != null;
    }

    private int getItemY() {
        // Stays -1 when findViewHolderForAdapterPosition(currentPosition) returns null.
        int y = -1;
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            View itemView = holder.itemView;
            int[] loc = new int[2];
            itemView.getLocationOnScreen(loc);
            y = loc[1];
        }
        return y;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The height is taken from the spec size, not from the measured content: a spec of 900
        // with maxHeight 600 gives 600; a spec of 500 stays 500.
        if (maxHeight > 0)
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec) > maxHeight ? maxHeight : MeasureSpec.getSize(heightSpec));
    }

    /**
     * Merges a new delta into any scroll in progress: with remainingScroll 100, scrolledDistance
     * 40 and delta 100, 160 px remain from the current point and the counter starts again at 0.
     */
    private void startScrollBy(int delta) {
        scrollHandler.removeMessages(0);
        remainingScroll += delta;
        remainingScroll -= scrolledDistance;
        scrolledDistance = 0;
        // A zero net delta moves nothing, so the row is focused immediately; animated scrolls do
        // not refocus when they end.
        if (remainingScroll == 0) {
            focusCurrentItem();
        } else {
            if (remainingScroll > 0) {
                scrollStep = scrollStepLimit;
            } else {
                scrollStep = -scrollStepLimit;
            }
            smoothScrolling = true;
            scrollHandler.sendEmptyMessage(0);
        }
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * A pending restore focuses that row directly and reports true without calling super.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean b = false;
        if (restorePosition > 0) {
            setItemFocus(restorePosition);
            b = true;
        } else {
            b = super.requestFocus(direction, previouslyFocusedRect);
        }
        return b;
    }

    private void clearItemBackground() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.setBackgroundResource(0);
            }
        }
    }

    public int getPostion() {
        return currentPosition;
    }

    public void setCanLoading(boolean canLoading) {
        this.canLoadMore = canLoading;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Passing viewId 0 keeps the current restoreViewId.
     */
    public void setPosition(int position) {
        selectPosition(position, 0);
    }

    public final void selectPosition(int position, int viewId) {
        this.restorePosition = 0;
        if (viewId != 0) {
            restoreViewId = viewId;
        }
        if (canLoadMore) {
            // Preloads when the target is within 1.6 visible pages of the item count. E.g.
            // visibleCount 7 and position 40 trigger while the count is below 51.2.
            if (position + visibleCount * 1.6 > getAdapter().getItemCount() && loadMoreListener != null) {
                canLoadMore = loadMoreListener.onLoadMore();
            }
        }
        scrollToItem(position);
    }


    /**
     * Unlike selectPosition, this leaves restorePosition and restoreViewId untouched and preloads
     * at 1.5 visible pages instead of 1.6.
     */
    public void setPositionWithBg(int position) {
        if (canLoadMore) {
            if (position + visibleCount * 1.5 > getAdapter().getItemCount() && loadMoreListener != null) {
                canLoadMore = loadMoreListener.onLoadMore();
            }
        }
        scrollToItem(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without an adapter the event is reported as unhandled and is not passed on to the
        // children.
        if (getAdapter() == null) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // up edge
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && upEdgeListener != null && currentPosition == 0) {
                return upEdgeListener.onTopEdge();
            }

            // 最后一个
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && currentPosition == getAdapter().getItemCount() - 1) {
                return true;
            }

            // 下移太快
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && (remainingScroll - scrolledDistance) > 1.1 * itemHeight) {
                return true;
            }

            // 上移太快
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && (remainingScroll - scrolledDistance) < -1.1 * itemHeight) {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Jumps of several rows still scroll by one row at most; the list only scrolls when the
     * selection is past centerIndex going down or below the mirrored index going up, otherwise
     * only currentPosition changes.
     */
    private void scrollToItem(int position) {
        if (position > currentPosition) {
            currentPosition = position;
            if (position >= centerIndex) {
                if (position == centerIndex) {
                    startScrollBy(centerOffset);
                } else {
                    startScrollBy(itemHeight);
                }
            }
        } else if (position < currentPosition) {
            currentPosition = position;
            // Example: 30 rows and centerIndex 3 give an upward limit of 26; moving up to 26
            // scrolls -centerOffset, to 25 or below -itemHeight, and to 27 or above nothing.
            if (position <= (getAdapter().getItemCount() - 1 - centerIndex)) {
                if (position == getAdapter().getItemCount() - 1 - centerIndex) {
                    startScrollBy(-centerOffset);
                } else {
                    startScrollBy(-itemHeight);
                }
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 80 ms delay lets the new size be laid out before message 1 measures child positions.
        scrollHandler.sendEmptyMessageDelayed(1, 80);

    }

    // 计算获取item的行数
    public final void measureItems() {
        // Expects at least one laid-out child, since all sizes come from the first row. The list's
        // top is kept in screenTop for message 1.
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int listTop = loc[1];
        int viewHeight = getHeight();
        int height = 0;
        View child = getChildAt(0);
        if (child != null) {
            height = child.getHeight();
            scrollStepLimit = (int) (0.18 * height);
        }
        // Row pitch is taken as the child height plus one pixel.
        itemHeight = height + 1;

        // Example: viewHeight 700 and child height 99 give fullyVisibleCount 7, visibleCount 8,
        // centerIndex 4 and itemHeight 100.
        fullyVisibleCount = (int) Math.floor(viewHeight * 1.0f / height);
        visibleCount = (int) Math.ceil(viewHeight * 1.0f / height);
        centerIndex = (int) Math.floor(visibleCount * 1.0f / 2);

        screenTop = listTop;
        int centerPoint = listTop + viewHeight / 2 + height / 2;
        int[] location = new int[2];
        child = getChildAt(centerIndex + 1);
        if (child != null) {
            child.getLocationOnScreen(location);
            centerOffset = location[1] - centerPoint;
        } else {
            // With no child after the centre, the offset is half the overflow of the visible rows:
            // (100 * 8 - 700) / 2 = 50 in the example above.
            centerOffset = (itemHeight * visibleCount - viewHeight) / 2;
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public final void focusCurrentItem() {
        setItemFocus(currentPosition);

    }

    /**
     * Inside the row, focus goes to the restoreViewId view, else bt_left, else bt_right, and the
     * row gets the selected background; a row whose view is not bound is left unchanged.
     */
    public void setItemFocus(int postion) {
        if (getAdapter() != null) {
            // Positions greater than the item count fall back to row 0.
            if (postion > getAdapter().getItemCount()) {
                setItemFocus(0);
            } else {
                ViewHolder holder = findViewHolderForAdapterPosition(postion);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        if (itemView.findViewById(restoreViewId) != null ) {
                            itemView.findViewById(restoreViewId).requestFocus();
                        } else if (itemView.findViewById(R.id.bt_left) != null) {
                            itemView.findViewById(R.id.bt_left).requestFocus();
                        } else if (itemView.findViewById(R.id.bt_right) != null) {
                            itemView.findViewById(R.id.bt_right).requestFocus();
                        }
                        itemView.setBackgroundResource(R.drawable.song_list_selected);
                    }
                }
            }
        }
    }


    /**
     * Also storing the position in restorePosition makes the next focus gain, or requestFocus,
     * land on this row.
     */
    public void setCurrentItem(int postion) {
        this.currentPosition = postion;
        this.restorePosition = postion;
    }

    /**
     * Moves focus from the row onto its left or right button and drops the row's highlight;
     * nothing happens if the row has neither button.
     */
    public final void focusButton() {

        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                if (itemView.findViewById(R.id.bt_left) != null) {
                    clearItemBackground();
                    itemView.findViewById(R.id.bt_left).requestFocus();
                } else if (itemView.findViewById(R.id.bt_right) != null) {
                    clearItemBackground();
                    itemView.findViewById(R.id.bt_right).requestFocus();
                }
            }
        }
    }

    public void setUpListener(OnTopEdgeListener listener) {
        upEdgeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the registrations dropped in onDetachedFromWindow, without duplicating them.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
            addOnScrollListener(scrollListener);
        }
        if (loadMoreListener == null) {
            loadMoreListener = detachedLoadMoreListener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The load-more listener is kept aside so onAttachedToWindow can restore it.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        detachedLoadMoreListener = loadMoreListener;
        loadMoreListener = null;
        super.onDetachedFromWindow();
        // Drops pending scroll ticks and centering checks so none run against a detached view.
        scrollHandler.removeCallbacksAndMessages(null);

        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
    }
}
