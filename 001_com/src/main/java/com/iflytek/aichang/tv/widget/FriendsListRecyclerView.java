/*
 * A TV list that scrolls its own content in 15-pixel steps so the selected row moves toward the
 * middle and then stays there, marking that row with a background highlight and focus on one of
 * its buttons. Callers run init() once the first rows are laid out, which measures row height,
 * page size and the middle offset. setPosition or setPositionWithBg then compares the new index
 * with mPosition and queues a scroll of one row, the middle offset, or nothing. The Handler plays
 * the queued distance in steps about 10 ms apart, while dispatchKeyEvent swallows D-pad presses
 * when more than about one row is still pending. A global focus listener restores or clears the
 * highlight as focus enters or leaves the list, and rows within 1.5 pages of the adapter end ask a
 * LoadMoreListener for more data.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.tv.R;

public class FriendsListRecyclerView extends RecyclerView {
    private int mPosition;
    private int mItemHeight;
    int all;
    /**
     前后中间位置可滚动的坐标
     */
    private int mScrollToMiddleY;
    /**
     可显示item
     */
    private int mVisableCount;
    /**
     * Index of the row that sits mid-page. Going down, rows before it scroll no content; going up,
     * the same holds for rows this close to the end.
     */
    private int mMiddlePosition;
    /**
     * Rows on one page rounded up, also used for the load-more threshold.
     */
    private int mPageItemCount;
    private boolean isScrolling;
    private LoadMoreListener loadMoreListener;
    private OnItemSelectListener onItemSelectListener;

    /**
     * Message 0 is one animation step; each step scrolls speed pixels and reposts itself until
     * newTarget is reached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (newTarget == 0) {
                        return;
                    }
                    // If the next step would reach or pass the target, only the remainder is
                    // scrolled and all animation state is reset. Example: newTarget 100, current
                    // 90, speed 15 gives 105 >= 100, so it scrolls 10.
                    if ((newTarget > 0 && current + speed >= newTarget) || (newTarget < 0 && current + speed <= newTarget)) {
                        scrollBy(0, newTarget - current);
                        removeMessages(0);
                        newTarget = 0;
                        current = 0;
                        isScrolling = false;
                        speed = 0;
                    } else {
                        long startTime = System.currentTimeMillis();
                        scrollBy(0, speed);
                        current += speed;
                        all += speed;
                        // Subtracts the time spent in scrollBy so steps stay about 10 ms apart; a
                        // 4 ms scroll gives a 6 ms delay, and a slow one is clamped to 0.
                        long dealy = 10 + startTime - System.currentTimeMillis();
                        if (dealy <= 0) {
                            dealy = 0;
                        }
                        sendEmptyMessageDelayed(0, dealy);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Signed pixels the running animation must cover, counted from its start; current holds how
     * much of it is already scrolled.
     */
    private int newTarget;
    private int speed;
    private int current;
    /**
     * Screen top of the list recorded by init and reused by onSizeChanged.
     */
    private int y;
    /**
     * Starts true so the first focus gain highlights the current row.
     */
    private boolean lostFocus = true;

    public FriendsListRecyclerView(Context context) {
        this(context, null);
    }

    public FriendsListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Height cap applied in onMeasure; values of 0 or less leave the height unchanged.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getCurrentPostion() {
        return mPosition;
    }

    /**
     * Uses RecyclerView's own smooth scroll rather than the stepped animation, so newTarget is not
     * touched.
     */
    public void scrollToTop() {
        mPosition = 0;
        smoothScrollToPosition(0);
    }

    private int lastTotalCount;

    public void setLastTotalCount(int lastTotalCount) {
        this.lastTotalCount = lastTotalCount;
    }

    /**
     * Expects lastTotalCount to hold the previous adapter size. Example: lastTotalCount 20,
     * mMiddlePosition 3, mPosition 18 gives 18 > 15, so p = 3 - 1 = 2 and it scrolls 2 rows minus
     * the middle offset. It then records the current size.
     */
    public void scrollToCenter() {
        if (mPosition > lastTotalCount - 1 - mMiddlePosition - 1) {
            int p = mMiddlePosition - (lastTotalCount - 1 - mPosition);
            smoothScrollSlowly(mItemHeight * p - mScrollToMiddleY);
        }
        lastTotalCount = getAdapter().getItemCount();
    }

    public boolean hasFoucsOn() {
        return hasFocus() || getFocusedChild() != null;
    }

    /**
     * Screen Y of the selected row, or -1 when that row has no bound view.
     */
    private int getItemY() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
        int i = -1;
        if (holder != null) {
            View v = holder.itemView;
            int[] l = new int[2];
            v.getLocationOnScreen(l);
            i = l[1];
        }
        return i;
    }

    private int maxHeight = -1;

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        //通过给onMeasure传入的参数，重新设置控件大小，以达到设置控件高度的目的
        if (maxHeight > 0) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (height > maxHeight) {
                height = maxHeight;
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Adds dX to the distance still left rather than restarting. Example: target 100 with 40 done,
     * plus 100, gives newTarget 160 with current 0. A zero result only refocuses the row.
     */
    public void smoothScrollSlowly(int dX) {
        handler.removeMessages(0);
        newTarget = newTarget + dX - current;
        current = 0;
        if (newTarget == 0) {
            setItemFocus();
        } else {
            if (newTarget > 0) {
                speed = 15;
            } else {
                speed = -15;
            }
            isScrolling = true;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Acts on the row at mPosition, so it must run before mPosition changes, as setPosition does.
     */
    private void removeBackground() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
        if (holder != null) {
            View v = holder.itemView;
            if (v != null) {
                Log.e("焦点控制", "清除背景---位置是--" + mPosition);
                v.setBackgroundResource(0);
            }
        }
    }

    public int getPostion() {
        return mPosition;
    }

    /**
     * Set from the listener's return; once false, no more load requests are made until
     * setCanLoading(true).
     */
    private boolean mCanLoading = true;

    public void setCanLoading(boolean canLoading) {
        this.mCanLoading = canLoading;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener;

    public FriendsListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Clears the highlight only on the first change after focus leaves; lostFocus
                // blocks repeats.
                if (!hasFocus()) {
                    if (!lostFocus) {
                        removeBackground();
                    }
                    lostFocus = true;
                } else {
                    // On regaining focus, highlights and focuses the row at mPosition.
                    if (lostFocus) {
                        lostFocus = false;
                        setItemFocus();
                    }
                }
            }
        };
        // Orientation 1 is DividerItemDecoration.VERTICAL.
        addItemDecoration(new DividerItemDecoration(context, 1));
    }

    public void setPosition(int position) {
        removeBackground();
        // Example: mPageItemCount 8 and 30 items; position 19 gives 19 + 12 = 31 > 30, so a load
        // is requested.
        if (mCanLoading && position + mPageItemCount * 1.5 > getAdapter().getItemCount() && loadMoreListener != null) {
            mCanLoading = loadMoreListener.onLoadMore();
        }
        Log.e("scroll", "scroll------setPostion" + position);
        scroll(position);
    }

    /**
     * Same as setPosition, but the previous row keeps its background.
     */
    public void setPositionWithBg(int position) {
        if (mCanLoading && position + mPageItemCount * 1.5 > getAdapter().getItemCount() && loadMoreListener != null) {
            mCanLoading = loadMoreListener.onLoadMore();
        }
        Log.e("scroll", "scroll------setPostion" + position);
        scroll(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("dispatchKeyEvent", "dispatchKeyEvent");
        // Swallows a down or up press while the distance left in that direction exceeds 1.1 rows.
        // Example: mItemHeight 100 with 150 left gives 150 > 110, so the key is consumed and held
        // keys cannot build a long backlog.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && newTarget - current > mItemHeight * 1.1) ||
                        (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && newTarget - current < -mItemHeight * 1.1))) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * mPosition is updated before any scroll is queued, and an unchanged position does nothing.
     */
    private void scroll(int position) {
        Log.e("scroll", "scroll------scroll");
        if (position > mPosition) {
            mPosition = position;
            if (position < mMiddlePosition) {
            } else if (position == mMiddlePosition) {
                smoothScrollSlowly(mScrollToMiddleY);
                Log.e("mSrollToMiddleY", "mSrollToMiddleY");
            } else {
                smoothScrollSlowly(mItemHeight);
            }
        } else if (position < mPosition) {
            mPosition = position;
            // Example: 30 items with middle 3; positions 27 to 29 only move the selection, 26
            // scrolls back by the middle offset, and lower ones scroll one row each.
            if (position > getAdapter().getItemCount() - 1 - mMiddlePosition) {
            } else if (position == getAdapter().getItemCount() - 1 - mMiddlePosition) {
                smoothScrollSlowly(-mScrollToMiddleY);
            } else {
                smoothScrollSlowly(-mItemHeight);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("onSizeChanged", "onSizeChanged");
        // Recomputes the middle row and offset only after init has set mItemHeight and rows exist,
        // using the y that init stored.
        if (mItemHeight > 0) {
            if (getChildCount() > 0) {
                int height = getHeight();
                // Example: height 500, mItemHeight 101 gives ceil(4.95) = 5, so the middle index
                // is 2.
                int totalCount = (int) Math.ceil(height * 1f / mItemHeight);
                mMiddlePosition = totalCount / 2;
                int middleY = y + getHeight() / 2 + mItemHeight / 2;
                int[] itemLoaction = new int[2];
                // The offset is taken from a laid-out child index, which matches the adapter index
                // only while the list is at its top.
                View v = getChildAt(mMiddlePosition + 1);
                if (v != null) {
                    v.getLocationOnScreen(itemLoaction);
                    mScrollToMiddleY = itemLoaction[1] - middleY;
                } else {
                    // Fallback is half the amount by which whole rows overflow the height: 101 * 5
                    // - 500 = 5, halved to 2.
                    mScrollToMiddleY = mItemHeight * totalCount - height;
                    mScrollToMiddleY /= 2;
                }

                Log.d("init", mItemHeight + "itemHeight" + mMiddlePosition + "-----mMiddlePostion----" + mMiddlePosition + "-----mSrollToMiddleX----");
            }
        }
    }

    /**
     * Needs at least one laid-out child; its height drives every page calculation below.
     */
    public void init() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        int height = getHeight();
        View firstItem = getChildAt(0);
        int itemHeight = 0;
        if (firstItem != null) {
            itemHeight = firstItem.getHeight();
        }
        // mItemHeight is one pixel more than the first child's height, while the page counts below
        // use the raw height.
        mItemHeight = itemHeight + 1;

        // Example: height 500, itemHeight 100 gives 5 visible rows, a page of 5 and middle index
        // 2.
        mVisableCount = (int) Math.floor(height * 1f / itemHeight);
        mPageItemCount = (int) Math.ceil(height * 1f / itemHeight);
        mMiddlePosition = (int) Math.floor(mPageItemCount * 1f / 2);
        this.y = y;
        // Screen Y of the list centre plus half a row, the point the middle row is measured
        // against.
        int middleY = y + height / 2 + itemHeight / 2;
        int[] itemLocation = new int[2];
        View v = getChildAt(mMiddlePosition + 1);
        if (v != null) {
            v.getLocationOnScreen(itemLocation);
            mScrollToMiddleY = itemLocation[1] - middleY;
        } else {
            mScrollToMiddleY = mItemHeight * mPageItemCount - height;
            mScrollToMiddleY /= 2;
        }
        Log.d("init", height + "-----" + itemHeight + "itemHeight" + mPageItemCount + "-----visableCount----" + mMiddlePosition + "-----mMiddlePostion----" + mScrollToMiddleY + "-----mSrollToMiddleX----");
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Focuses bt_left if the row has one, else bt_right, then highlights the row; it does nothing
     * when the row has no bound view.
     */
    public void setItemFocus() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
        if (holder != null) {
            View v = holder.itemView;
            if (v != null) {

                if (v.findViewById(R.id.bt_left) != null) {
                    v.findViewById(R.id.bt_left).requestFocus();
                } else if (v.findViewById(R.id.bt_right) != null) {
                    v.findViewById(R.id.bt_right).requestFocus();
                }
                v.setBackgroundResource(R.drawable.song_list_selected);
            }
        }
    }

    /**
     * Pulls mPosition back to the last row when it equals the item count.
     */
    public void setItemFocusAuto() {
        if (getAdapter().getItemCount() == mPosition) {
            mPosition = getAdapter().getItemCount() - 1;
        }
        setItemFocus();
    }

    /**
     * Acts only on rows with bt_left, and clears the highlight instead of setting it.
     */
    public void setCurrentItemFocus() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
        if (holder != null) {
            View v = holder.itemView;
            if (v != null) {
                if (v.findViewById(R.id.bt_left) != null) {
                    Log.e("焦点控制", "手动让按钮获取焦点2---位置是--" + mPosition);
                    removeBackground();
                    v.findViewById(R.id.bt_left).requestFocus();
                }
            }
        }
    }


    /**
     * Return true to keep receiving load requests; false stops them.
     */
    public interface LoadMoreListener {
        boolean onLoadMore();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach so the listener is bound to the current window's tree
        // observer.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        super.onDetachedFromWindow();
        // Drops queued animation steps so no scrolling happens after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
