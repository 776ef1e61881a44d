package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the stacked/cover-flow item views: keeps a window of getNumActiveViews() adapter items
 * as children (each wrapped in the frame of getFrameForChild()), moves the window on
 * setSelection/scrollToNext/scrollToPrevious and lets the subclass place every item through
 * applyItemState(oldRelativeIndex, newRelativeIndex, view, animate); -1 means outside the window.
 */
public abstract class AbsStackView extends AdapterView<Adapter> {

    /** One item of the window: its frame, its place in the window and its adapter position. */
    static class StackItem {
        View view;
        int relativeIndex;
        int adapterPosition;
        long itemId;

        StackItem(View view, int relativeIndex, int adapterPosition, long itemId) {
            this.view = view;
            this.relativeIndex = relativeIndex;
            this.adapterPosition = adapterPosition;
            this.itemId = itemId;
        }
    }

    /** The index the window is built around. */
    int selectedIndex = 0;
    /** Largest number of items held at once. */
    int activeCount = 1;
    /** Relative index of the selected item inside the window. */
    int baseIndex = 0;
    /** First and last index of the window (modulo the window size), as last shown. */
    int startIndex = -1;
    int endIndex = -1;
    private int startIndexUnbounded = 0;
    private boolean loopViews = true;
    /** Size of the first child measured without limits, or -1 before any child exists. */
    int contentWidth = -1;
    int contentHeight = -1;
    /** Window slot (modulo getWindowSize()) to item. */
    final HashMap<Integer, StackItem> childFrames = new HashMap<>();
    private final ArrayList<Integer> previousViews = new ArrayList<>();

    private Adapter adapter;
    private DataSetObserver dataSetObserver;
    private int itemCount;
    private int oldItemCount;
    private boolean dataChanged;

    public AbsStackView(Context context) {
        this(context, null);
    }

    public AbsStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Each hook under the names the stack views give it: a subclass overrides one name of each
    // chain, and the others hand on to it.

    /** Gives the layout params a child frame gets when it is added. */
    ViewGroup.LayoutParams getChildLayoutParams(View view) {
        return createLayoutParams(view);
    }

    ViewGroup.LayoutParams createLayoutParams(View view) {
        return wrapLayoutParams(view);
    }

    ViewGroup.LayoutParams wrapLayoutParams(View view) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Places an item that moves from one relative index to another. */
    void applyItemState(int fromIndex, int toIndex, View view, boolean animate) {
        updateChildState(fromIndex, toIndex, view, animate);
    }

    void updateChildState(int fromIndex, int toIndex, View view, boolean animate) {
        configureChild(fromIndex, toIndex, view, animate);
    }

    void configureChild(int fromIndex, int toIndex, View view, boolean animate) {
    }

    FrameLayout getFrameForChild() {
        return new FrameLayout(getContext());
    }

    void setNumActiveViews(int numActiveViews) {
        activeCount = numActiveViews;
    }

    void setLoopViews(boolean loop) {
        loopViews = loop;
    }

    int getNumActiveViews() {
        return adapter != null ? Math.min(itemCount + 1, activeCount) : activeCount;
    }

    /** Number of distinct slots: the item count, or a multiple of it when few items loop. */
    int getWindowSize() {
        if (adapter == null) {
            return 0;
        }
        if (itemCount <= getNumActiveViews() && loopViews) {
            return itemCount * activeCount;
        }
        return itemCount;
    }

    static int modulo(int pos, int size) {
        return size > 0 ? (size + (pos % size)) % size : 0;
    }

    private StackItem itemAtRelativeIndex(int relativeIndex) {
        if (relativeIndex >= 0 && relativeIndex <= getNumActiveViews() - 1 && adapter != null) {
            return childFrames.get(modulo(startIndexUnbounded + relativeIndex, getWindowSize()));
        }
        return null;
    }

    View getViewAtRelativeIndex(int relativeIndex) {
        StackItem item = itemAtRelativeIndex(relativeIndex);
        return item == null ? null : item.view;
    }

    long getItemIdAtRelativeIndex(int relativeIndex) {
        StackItem item = itemAtRelativeIndex(relativeIndex);
        return item == null ? INVALID_ROW_ID : item.itemId;
    }

    // The same members under the names CustomerStackView and MemberStackView call.

    void setVisibleViews(int numActiveViews) {
        setNumActiveViews(numActiveViews);
    }

    static int wrapIndex(int pos, int size) {
        return modulo(pos, size);
    }

    View getActiveView(int relativeIndex) {
        return getViewAtRelativeIndex(relativeIndex);
    }

    View getViewAt(int relativeIndex) {
        return getViewAtRelativeIndex(relativeIndex);
    }

    long getActiveItemId(int relativeIndex) {
        return getItemIdAtRelativeIndex(relativeIndex);
    }

    long getItemIdAt(int relativeIndex) {
        return getItemIdAtRelativeIndex(relativeIndex);
    }

    public View getCurrentView() {
        return getViewAtRelativeIndex(baseIndex);
    }

    public long getCurrentItemId() {
        return getItemIdAtRelativeIndex(baseIndex);
    }

    @Override
    public View getSelectedView() {
        return getCurrentView();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        removeAllViewsInLayout();
        childFrames.clear();
        previousViews.clear();
        startIndex = -1;
        endIndex = -1;
        this.adapter = adapter;
        itemCount = 0;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    dataChanged = true;
                    oldItemCount = itemCount;
                    itemCount = AbsStackView.this.adapter.getCount();
                    requestLayout();
                }

                @Override
                public void onInvalidated() {
                    onChanged();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
            itemCount = adapter.getCount();
        }
        setFocusable(true);
        selectedIndex = 0;
        bringNeighborsToFront(selectedIndex, false);
    }

    @Override
    public void setSelection(int position) {
        setDisplayedChild(position, true);
    }

    public void scrollToNext() {
        selectNext();
    }

    public void selectNext() {
        showNext();
    }

    public void showNext() {
        setDisplayedChild(selectedIndex + 1, true);
    }

    public void scrollToPrevious() {
        selectPrevious();
    }

    public void selectPrevious() {
        showPrevious();
    }

    public void showPrevious() {
        setDisplayedChild(selectedIndex - 1, true);
    }

    private void setDisplayedChild(int index, boolean animate) {
        if (adapter == null) {
            return;
        }
        selectedIndex = index;
        // Looping, an index past either end wraps around by the window size, so setSelection's
        // window start (the item less half the active count) keeps the item in the centre slot.
        if (index >= getWindowSize()) {
            selectedIndex = loopViews ? modulo(index, getWindowSize()) : getWindowSize() - 1;
        } else if (index < 0) {
            selectedIndex = loopViews ? modulo(index, getWindowSize()) : 0;
        }
        bringNeighborsToFront(selectedIndex, animate);
    }

    void bringNeighborsToFront(int childIndex, boolean animate) {
        updateZOrder(childIndex, animate);
    }

    void updateZOrder(int childIndex, boolean animate) {
        onSelectionMoved(childIndex, animate);
    }

    /**
     * Builds the window around childIndex: items that leave it go to applyItemState(old, -1) and
     * are removed on the next call, items that stay move to their new relative index, new ones are
     * taken from the adapter. Subclasses reorder the children after calling this.
     */
    void onSelectionMoved(int childIndex, boolean animate) {
        if (adapter == null || itemCount == 0) {
            return;
        }
        for (Integer index : previousViews) {
            StackItem old = childFrames.remove(index);
            if (old != null) {
                old.view.clearAnimation();
                if (old.view instanceof ViewGroup) {
                    ((ViewGroup) old.view).removeAllViewsInLayout();
                }
                removeViewInLayout(old.view);
            }
        }
        previousViews.clear();

        int newStartUnbounded = childIndex - baseIndex;
        int newEndUnbounded = newStartUnbounded + getNumActiveViews() - 1;
        int newStart = loopViews ? newStartUnbounded : Math.max(0, newStartUnbounded);
        int newEnd = loopViews ? newEndUnbounded : Math.min(itemCount - 1, newEndUnbounded);
        int windowSize = getWindowSize();
        int rangeStart = modulo(newStart, windowSize);
        int rangeEnd = modulo(newEnd, windowSize);
        boolean wrap = rangeStart > rangeEnd;

        for (Integer index : childFrames.keySet()) {
            boolean outside = wrap ? (index > rangeEnd && index < rangeStart)
                    : (index < rangeStart || index > rangeEnd);
            if (outside) {
                StackItem item = childFrames.get(index);
                previousViews.add(index);
                applyItemState(item.relativeIndex, -1, item.view, animate);
            }
        }

        if (!(newStart == startIndex && newEnd == endIndex && newStartUnbounded == startIndexUnbounded)) {
            for (int i = newStart; i <= newEnd; i++) {
                int index = modulo(i, windowSize);
                int newRelativeIndex = i - newStartUnbounded;
                StackItem item = childFrames.get(index);
                if (item != null && !previousViews.contains(index)) {
                    int oldRelativeIndex = item.relativeIndex;
                    item.relativeIndex = newRelativeIndex;
                    applyItemState(oldRelativeIndex, newRelativeIndex, item.view, animate);
                } else {
                    int adapterPosition = modulo(i, itemCount);
                    View newView = adapter.getView(adapterPosition, null, this);
                    FrameLayout frame = getFrameForChild();
                    if (newView != null) {
                        frame.addView(newView);
                    }
                    item = new StackItem(frame, newRelativeIndex, adapterPosition, adapter.getItemId(adapterPosition));
                    childFrames.put(index, item);
                    addChild(frame);
                    applyItemState(-1, newRelativeIndex, frame, animate);
                }
                item.view.bringToFront();
            }
            startIndex = newStart;
            endIndex = newEnd;
            startIndexUnbounded = newStartUnbounded;
        }
        requestLayout();
        invalidate();
    }

    private void addChild(View child) {
        addViewInLayout(child, -1, getChildLayoutParams(child));
        if (contentWidth == -1 || contentHeight == -1) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(spec, spec);
            contentWidth = child.getMeasuredWidth();
            contentHeight = child.getMeasuredHeight();
        }
    }

    /** Called at the start of layout: after an adapter change the window is rebuilt and refilled. */
    void refreshLayout() {
        relayout();
    }

    void relayout() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (selectedIndex >= getWindowSize()) {
                    selectedIndex = 0;
                    bringNeighborsToFront(selectedIndex, false);
                } else if (oldItemCount != itemCount) {
                    bringNeighborsToFront(selectedIndex, false);
                }
                refreshChildren();
                requestLayout();
            }
        });
    }

    private void refreshChildren() {
        if (adapter == null || itemCount == 0) {
            return;
        }
        for (int i = startIndex; i <= endIndex; i++) {
            StackItem item = childFrames.get(modulo(i, getWindowSize()));
            View updated = adapter.getView(modulo(i, itemCount), null, this);
            if (item != null && updated != null) {
                FrameLayout frame = (FrameLayout) item.view;
                frame.removeAllViewsInLayout();
                frame.addView(updated);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        refreshLayout();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
