/*
 * Lays out a horizontal cover-flow carousel on AbsStackView. Each child is wrapped in a padded
 * frame, then scaled and shifted according to its slot relative to the centre slot, which holds
 * the current, selected item. onMeasure measures the children and records the spare width, the
 * widest child and the vertical slack. onLayout places the children at their offsets and copies
 * those recorded values into the fields that applyItemTransform reads, reapplying every transform
 * when they change. Scrolling comes from D-pad keys or taps on the outer two fifths of the view,
 * throttled to one step per 300 ms; centre taps, Enter and D-pad centre report the current item
 * id.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.log.Logger;

import java.lang.ref.WeakReference;

public class CoverFlowView extends AbsStackView {

    /**
     * Reuses a child's existing CoverLayoutParams by clearing both offsets and its width, so a
     * recycled view starts from an unshifted position. Any other params type is replaced by a
     * fresh CoverLayoutParams bound to the child, which setOffsets needs to compute bounds and
     * invalidate.
     */
    @Override
    final ViewGroup.LayoutParams getChildLayoutParams(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        CoverLayoutParams coverLayoutParams = null;
        if (layoutParams instanceof CoverLayoutParams) {
            coverLayoutParams = (CoverLayoutParams) layoutParams;
            coverLayoutParams.resetHorizontalOffset();
            coverLayoutParams.resetVerticalOffset();
            coverLayoutParams.width = 0;
            coverLayoutParams.width = 0;
        } else {
            coverLayoutParams = new CoverLayoutParams(child);
        }
        return coverLayoutParams;
    }

    /**
     * Set on the first onLayout, so the initial non-animated transforms are applied once, after
     * the children have been laid out.
     */
    private boolean initialized = false;
    /**
     * Reused on every dispatchDraw to hold the canvas clip plus the union of child bounds,
     * avoiding an allocation per frame.
     */
    private final Rect clipBounds = new Rect();
    /**
     * Values read by applyItemTransform. onLayout copies them from verticalSlack, spareWidth and
     * maxChildWidth, which onMeasure fills, so a new measurement affects the transforms only after
     * the next layout.
     */
    private float verticalOffset;
    private float horizontalSpacing;
    private float childWidth;
    /**
     * Pending values from onMeasure: half the leftover inner height, the inner width minus the
     * widest child, and the widest child's width.
     */
    private float verticalSlack;
    private float spareWidth;
    private float maxChildWidth;
    private long lastUpdateTime = 0;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CoverFlowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Defaults to 7 visible items; the attribute is found by comparing each attribute name in
        // a loop rather than through a styleable.
        int visibleViews = 7;
        if (attributeSet != null) {
            final int attrCount = attributeSet.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                String attr = attributeSet.getAttributeName(i);
                if (attr.equals("visibleViews")) {
                    visibleViews = attributeSet.getAttributeIntValue(i, 7);
                }
            }
        }
        // One more view than the visible count is made active, so the default gives 8 active
        // views; the extra slot is relative index 0, which applyItemState fades out and hides.
        visibleViews++;
        setNumActiveViews(visibleViews);
        setLoopViews(true);
        // Children are transformed beyond their own bounds, so clipping to children and to padding
        // is turned off.
        setStaticTransformationsEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        selectedIndex = -1;
        // Padding on every side of each child frame is 4 dp rounded up, e.g. density 1.5 gives 6
        // px.
        itemPadding = (int) Math.ceil(4 * getContext().getResources().getDisplayMetrics().density);
        // Losing focus only deselects the centre view, while gaining focus reselects it through
        // updateSelection; both do nothing without a centre view.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getCurrentView() != null) {
                    if (hasFocus) {
                        updateSelection(true);
                    } else {
                        getCurrentView().setSelected(false);
                    }
                }
            }
        });
    }

    private SelectionListener onSelectedListener;

    public static interface SelectionListener {
    }

    public void setOnSelectedListener(SelectionListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * Sets or clears the selected state on the centre view and logs the current item id; it does
     * nothing when there is no centre view.
     */
    private void updateSelection(boolean select) {
        Logger.get(this).log("checked item" + getCurrentItemId() + "selected: " + select);
        if (getCurrentView() != null) {
            getCurrentView().setSelected(select);
            if (onSelectedListener != null) {
                getCurrentView();
            }
        }
    }

    /**
     * Called with an item's old and new relative slot, where -1 means the item is entering or
     * leaving the window, and sets its visibility, alpha and transform. When not animating,
     * rotation and both layout offsets are cleared first. Any destination other than -1 ends with
     * applyItemTransform, animated if requested, so the earlier non-animated calls only fix a
     * starting state.
     */
    @Override
    final void applyItemState(int fromIndex, int toIndex, View view, boolean animate) {
        if (!animate) {
            view.setRotationX(0.0F);
            CoverLayoutParams layoutParams = (CoverLayoutParams) view
                    .getLayoutParams();
            layoutParams.resetVerticalOffset();
            layoutParams.resetHorizontalOffset();
        }
        // An item entering at the last slot, or moving from hidden slot 0 into slot 1, is snapped
        // to its target transform and shown, so it does not slide in from a stale position.
        if ((fromIndex == -1) && (toIndex == getNumActiveViews() - 1)) {
            applyItemTransform(toIndex, view, false);
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0F);
        } else if ((fromIndex == 0) && (toIndex == 1)) {
            applyItemTransform(toIndex, view, false);
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0F);
        } else if ((fromIndex == 1) && (toIndex == 0)) {
            if (animate) {
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.setAlpha(0.0F);
                    }
                }, 300L);
            } else {
                view.setAlpha(0.0F);
            }
        } else if (toIndex == 0) {
            // Any other arrival in slot 0 is hidden at once.
            view.setAlpha(0.0F);
            view.setVisibility(View.INVISIBLE);
        } else if (((fromIndex == 0) || (fromIndex == 1)) && (toIndex > 1)) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0F);
            view.setRotationX(0.0F);
            CoverLayoutParams layoutParams = (CoverLayoutParams) view
                    .getLayoutParams();
            layoutParams.resetVerticalOffset();
            layoutParams.resetHorizontalOffset();
        } else if (fromIndex == -1) {
            applyItemTransform(toIndex, view, false);
            view.setAlpha(1.0F);
            view.setVisibility(View.VISIBLE);
        } else if (toIndex == -1) {
            if (animate) {
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.setAlpha(0.0F);
                    }
                }, 300L);
            } else {
                view.setAlpha(0.0F);
            }
        }
        if (toIndex != -1) {
            applyItemTransform(toIndex, view, animate);
        }
    }

    @Override
    final void refreshLayout() {
        super.refreshLayout();
    }

    // Scales and shifts an item according to its distance from the centre slot.
    private void applyItemTransform(int position, View itemView, boolean animated) {
        float verticalOffset = this.verticalOffset;
        float horizontalSpacing = this.horizontalSpacing;
        float childWidth = this.childWidth;
        // Slot 0 gets the same transform as slot 1, so the hidden item sits exactly behind the
        // first visible one.
        int clampedPosition = position;
        if (clampedPosition == 0) {
            clampedPosition = 1;
        }
        int slot = clampedPosition;
        // Distance counts slots from the far end. If activeCount and the active-view count are
        // both 8, it is 7 minus the slot: slot 7 gives 0, the centre slot 4 gives 3 and slot 1
        // gives 6.
        int distance = this.activeCount / 2 + (getNumActiveViews() - 2) / 2 - slot;
        // The divisors use integer division before the float divide: (8 - 1) / 2 is 3, so in that
        // example scaleFraction is distance / 3 and offsetFraction is distance / 6.
        float scaleFraction = 1.0F * distance / ((this.activeCount - 1) / 2);
        float offsetFraction = distance * 1.0F / (this.activeCount - 2);
        float scale;
        // Items shrink toward either end. Slot 4 (distance 3) gives 1 - 0 * 0.3 = 1.0, slot 7
        // (distance 0) gives 1 - 1 * 0.3 = 0.7, and slot 1 (distance 6) gives 1 + (1 - 2) * 0.3 =
        // 0.7.
        if (distance < this.activeCount / 2) {
            scale = 1.0F - (1.0F - scaleFraction) * 0.3F;
        } else {
            scale = 1.0F + (1.0F - scaleFraction) * 0.3F;
        }
        // X runs from horizontalSpacing at distance 0 down to 0 at distance activeCount - 2.
        // Because scaling pivots on the view centre, scaleCompensation keeps a shrunken item's
        // outer edge in place: slot 7 gets horizontalSpacing + 0.15 * childWidth and slot 1 gets
        // -0.15 * childWidth.
        float baseOffset = (1.0F - offsetFraction) * horizontalSpacing;
        float scaleCompensation = (1.0F - scale) * childWidth * 1.0F / 2.0F;
        float targetX;
        if (distance < this.activeCount / 2) {
            targetX = baseOffset + scaleCompensation;
        } else {
            targetX = baseOffset - scaleCompensation;
        }
        // Any animator still running on this frame is cancelled first, so two animators never
        // drive the same scale and translation properties at once.
        if (itemView instanceof AnimatedChildFrame) {
            AnimatedChildFrame frame = (AnimatedChildFrame) itemView;
            if (frame.animatorRef != null) {
                ObjectAnimator runningAnimator = frame.animatorRef
                        .get();
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
            }
        }
        if (animated) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", scale);
            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", targetX);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                    verticalOffset);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView, scaleX,
                    scaleY, translationY, translationX);
            animator.setDuration(animationDuration);
            // Held weakly so the frame does not keep a finished animator alive; the next call for
            // this frame cancels it through this reference.
            if (itemView instanceof AnimatedChildFrame) {
                ((AnimatedChildFrame) itemView).animatorRef = new WeakReference<ObjectAnimator>(
                        animator);
            }
            animator.start();
        } else {
            // Without animation the values are set directly, which updateAllItems relies on for
            // the first layout and after size changes.
            itemView.setTranslationX(targetX);
            itemView.setTranslationY(verticalOffset);
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    /**
     * After the superclass ordering, raises (n - 1) / 2 + 1 items counted forward from startIndex
     * and the same count backward from endIndex, e.g. four of each with 8 active views. Later
     * bringToFront calls win, so the end-side items are drawn on top. modulo wraps indices into
     * the looping window, and empty entries are skipped.
     */
    @Override
    final void bringNeighborsToFront(int childIndex, boolean animate) {
        super.bringNeighborsToFront(childIndex, animate);
        int i = (getNumActiveViews() - 1) / 2;
        for (int j = this.startIndex; j <= this.startIndex + i; j++) {
            AbsStackView.StackItem item = childFrames.get(modulo(j, getWindowSize()));
            if (item != null) {
                View itemView = item.view;
                if (itemView != null) {
                    itemView.bringToFront();
                }
            }
        }

        for (int k = this.endIndex; k >= endIndex - i; k--) {
            AbsStackView.StackItem item = childFrames.get(modulo(k, getWindowSize()));
            if (item != null) {
                View itemView = item.view;
                if (itemView != null) {
                    itemView.bringToFront();
                }
            }
        }
    }

    /**
     * Transform animation length in ms; applyItemState uses the same 300 ms literal to delay its
     * fade-outs.
     */
    private final long animationDuration = 300;

    /**
     * Snaps every active slot to its transform without animation, skipping slots that have no
     * view.
     */
    private void updateAllItems() {
        for (int i = 0; i < getNumActiveViews(); i++) {
            View view = getViewAtRelativeIndex(i);
            if (view != null) {
                applyItemTransform(i, view, false);
            }
        }
    }

    private int itemPadding;

    /**
     * Shifts the position back by half the active-view count before passing it on, so with 8
     * active views and baseIndex 0, a position of 10 becomes 6. When focused, the old centre view
     * is deselected and the new one selected. Nothing happens while there is no centre view.
     */
    @Override
    public void setSelection(int position) {
        if (getCurrentView() != null) {
            if (!hasFocus()) {
                super.setSelection(baseIndex + position - getNumActiveViews() / 2);
            } else {
                updateSelection(false);
                super.setSelection(baseIndex + position - getNumActiveViews() / 2);
                updateSelection(true);
            }
        }
    }

    /**
     * The current item is the one in relative slot n / 2, which is slot 4 with 8 active views;
     * getCurrentItemId reads the same slot.
     */
    @Override
    public View getCurrentView() {
        return getViewAtRelativeIndex(getNumActiveViews() / 2);
    }

    @Override
    public long getCurrentItemId() {
        return getItemIdAtRelativeIndex(getNumActiveViews() / 2);
    }

    /**
     * Every child is wrapped in an AnimatedChildFrame padded by itemPadding, which lets
     * applyItemTransform find and cancel the frame's previous animator.
     */
    @Override
    FrameLayout getFrameForChild() {
        AnimatedChildFrame frame = new AnimatedChildFrame(getContext());
        frame.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        return frame;
    }

    /**
     * Widens the clip before drawing, so transformed children whose bounds reach past the
     * invalidated area still draw fully.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.getClipBounds(this.clipBounds);
        boolean hasClipBounds = false;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            CoverLayoutParams layoutParams = (CoverLayoutParams) childAt.getLayoutParams();
            // A child with no layout offset, zero alpha or not VISIBLE has its stored bounds
            // cleared, so only shifted, visible children widen the clip.
            if (((layoutParams.offsetX == 0) && (layoutParams.offsetY == 0))
                    || (childAt.getAlpha() == 0.0F) || (childAt.getVisibility() != View.VISIBLE)) {
                layoutParams.boundsRect.set(0, 0, 0, 0);
            }
            // measure clip bounding rect
            Rect childBounds = layoutParams.boundsRect;
            if (!childBounds.isEmpty()) {
                hasClipBounds = true;
                clipBounds.union(childBounds);
            }
        }
        // clip canvas if necessary to fix invalidation cache
        if (hasClipBounds) {
            canvas.save(0x00000002); // Canvas.CLIP_SAVE_FLAG
            // Region.Op.UNION adds the child bounds to the current clip instead of narrowing it;
            // restore removes this once the children are drawn.
            canvas.clipRect(clipBounds, Region.Op.UNION);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Deselects the old centre view, scrolls, then selects whatever view is now in the centre
     * slot; scrollToPrevious does the same in reverse.
     */
    @Override
    public final void scrollToNext() {
        updateSelection(false);
        super.scrollToNext();
        updateSelection(true);
    }

    @Override
    public final void scrollToPrevious() {
        updateSelection(false);
        super.scrollToPrevious();
        updateSelection(true);
    }

    /**
     * Time of the last accepted scroll in ms, shared by touch and key handling, so both obey a
     * single 300 ms throttle.
     */
    private long lastScrollTime;

    /**
     * On ACTION_DOWN, picks a zone by x: below 40% of the width scrolls back, above 60% scrolls
     * forward, and the middle reports a click. A width of 1000 gives zones below 400 and above
     * 600. A side tap within 300 ms of the last scroll, or a middle tap with no listener, falls
     * through to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long finalTime = System.currentTimeMillis();
            if (event.getX() < getWidth() / 5F * 2F) {
                if (finalTime - lastScrollTime > 300) {
                    lastScrollTime = finalTime;
                    scrollToPrevious();
                    return true;
                }
            } else if (event.getX() > getWidth() / 5F * 3F) {
                if (finalTime - lastScrollTime > 300) {
                    lastScrollTime = finalTime;
                    scrollToNext();
                    return true;
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((int) getCurrentItemId());
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only key-down events are handled. Left and right D-pad presses are consumed even when the
     * 300 ms throttle drops them, and centre or Enter is consumed even with no click listener.
     * Other keys and all key-up events go to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("dispatchKeyEvent", event.getKeyCode() + "");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long finalTime = System.currentTimeMillis();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (finalTime - lastScrollTime > 300) {
                        lastScrollTime = finalTime;
                        scrollToPrevious();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (finalTime - lastScrollTime > 300) {
                        lastScrollTime = finalTime;
                        scrollToNext();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((int) getCurrentItemId());
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every generic motion event is consumed and ignored.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Intercepting every touch keeps all touch events from the child frames, and onTouchEvent then
     * consumes them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Places each child at its measured size from the top-left padding plus its CoverLayoutParams
     * offsets; scale and translation are applied separately as view properties.
     */
    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.refreshLayout();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childRight = getPaddingLeft() + child.getMeasuredWidth();
            int childBottom = getPaddingTop() + child.getMeasuredHeight();
            CoverLayoutParams layoutParams = (CoverLayoutParams) child.getLayoutParams();
            child.layout(getPaddingLeft() + layoutParams.offsetX, getPaddingTop()
                    + layoutParams.offsetY, childRight + layoutParams.offsetX, childBottom
                    + layoutParams.offsetY);
        }
        // Transforms need laid-out children, so the first pass snaps all of them once.
        if (!initialized) {
            initialized = true;
            updateAllItems();
        }

        // Copies the values recorded by onMeasure into the fields that applyItemTransform reads,
        // and reapplies all transforms only when one of them differs exactly.
        if ((Float.compare(this.verticalOffset, this.verticalSlack) != 0)
                || (Float.compare(this.horizontalSpacing, this.spareWidth) != 0)
                || (Float.compare(this.childWidth, this.maxChildWidth) != 0)) {
            this.verticalOffset = this.verticalSlack;
            this.horizontalSpacing = this.spareWidth;
            this.childWidth = this.maxChildWidth;
            updateAllItems();
        }
    }

    /**
     * A contentWidth or contentHeight of -1 means no content size is set. Then UNSPECIFIED and
     * AT_MOST sizes collapse to 0, while EXACTLY uses the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize;

        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final boolean hasSetSize = contentWidth != -1 && contentHeight != -1;

        // With a content size, the wanted height is the vertical padding plus twice contentHeight,
        // e.g. 200 gives 400 plus padding. Under AT_MOST, a wanted height that is too large keeps
        // the spec height and adds MEASURED_STATE_TOO_SMALL.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            specHeight = hasSetSize ? getPaddingTop() + getPaddingBottom() + Math
                    .round(contentHeight * 2.0F) : 0;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (hasSetSize) {
                int desiredHeight = getPaddingTop() + getPaddingBottom() + Math
                        .round(2.0F * contentHeight);
                if (desiredHeight <= specHeight) {
                    specHeight = desiredHeight;
                } else {
                    specHeight |= MEASURED_STATE_TOO_SMALL;
                }
            } else {
                specHeight = 0;
            }
        }

        // The wanted width is the horizontal padding plus contentWidth * 19 / 9 rounded, e.g. 270
        // gives 570 plus padding. Under AT_MOST it is capped at the spec width and flagged as too
        // small.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            specSize = hasSetSize ? getPaddingLeft() + getPaddingRight() + Math
                    .round(contentWidth * 19F / 9F) : 0;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (hasSetSize) {
                specSize = getPaddingLeft() + getPaddingRight() + Math
                        .round(contentWidth * 19F / 9F);
                if (specSize > specWidth) {
                    specSize = specWidth | MEASURED_STATE_TOO_SMALL;
                }
            } else {
                specSize = 0;
            }
        } else {
            specSize = specWidth;
        }
        setMeasuredDimension(specSize, specHeight);
        int childCount = getChildCount();

        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();

        // Each child may use at most half the inner width and all of the inner height. The halving
        // is integer division, so 1001 px of inner width allows 500 px.
        int childWidth2 = Math.round((selfWidth - getPaddingLeft() - getPaddingRight()) / 2);
        int childHeight = Math.round(selfHeight - getPaddingTop() - getPaddingBottom());
        int maxSpareWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(MeasureSpec.makeMeasureSpec(childWidth2, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
            int childMeasuredWidth = childView.getMeasuredWidth();
            int childMeasuredHeight = childView.getMeasuredHeight();
            maxSpareWidth = maxSpareWidth > childMeasuredWidth ? maxSpareWidth : childMeasuredWidth;
            maxChildHeight = maxChildHeight > childMeasuredHeight ? maxChildHeight
                    : childMeasuredHeight;
        }
        // The widest and tallest children set the layout values. With 1000 px of inner width and a
        // widest child of 480 px, spareWidth is 520. The vertical slack is half the leftover
        // height, using integer division. These values take effect in the next onLayout.
        this.maxChildWidth = maxSpareWidth;
        this.spareWidth = (selfWidth - getPaddingLeft() - getPaddingRight() - maxSpareWidth);
        this.verticalSlack = ((selfHeight - getPaddingTop() - getPaddingBottom() - maxChildHeight) / 2);
    }

    /**
     * Layout params carrying a child's pixel offset and the area it covers; onLayout reads the
     * offsets and dispatchDraw reads boundsRect.
     */
    final class CoverLayoutParams extends ViewGroup.LayoutParams {
        private final Rect visibleRect = new Rect();
        private View view = null;

        /**
         * Bounds covering the child before and after its last offset change, mapped through its
         * transform; dispatchDraw zeroes them for unshifted or hidden children.
         */
        final Rect boundsRect = new Rect();
        private final RectF tempRectF = new RectF();
        private final Rect invalidateRect = new Rect();
        int offsetX = 0;
        int offsetY = 0;

        /**
         * Keeps the child, so that offset changes can request its layout and invalidate the area
         * it moves over.
         */
        CoverLayoutParams(View view) {
            super(0, 0);
            this.width = 0;
            this.height = 0;
            this.view = view;
        }

        /**
         * Clears the vertical offset and keeps the horizontal one; resetHorizontalOffset does the
         * opposite.
         */
        public final void resetVerticalOffset() {
            setOffsets(offsetX, 0);
        }

        public final void resetHorizontalOffset() {
            setOffsets(0, offsetY);
        }

        /**
         * Stores the new offsets, then records and invalidates the area the child covers before
         * and after the move. The parameters shadow the fields, so each delta is taken before its
         * field is overwritten.
         */
        private void setOffsets(int offsetX, int offsetY) {
            // get the deltas
            int dx = offsetX - this.offsetX;
            this.offsetX = offsetX;
            int dy = offsetY - this.offsetY;
            this.offsetY = offsetY;

            // With no view bound, only the offsets change.
            if (view != null) {
                // force relayout
                view.requestLayout();

                // compute positions
                int left =
                        Math.min(dx + view.getLeft(), view.getLeft());
                int right =
                        Math.max(dx + view.getRight(), view.getRight());
                int top =
                        Math.min(dy + view.getTop(), view.getTop());
                int bottom =
                        Math.max(dy + view.getBottom(), view.getBottom());
                // The union of the old frame and the frame moved by dx and dy, both in the
                // parent's coordinates.
                tempRectF.set(left, top, right, bottom);

                // compute offsets
                float dx2 = -tempRectF.left;
                float dy2 = -tempRectF.top;
                tempRectF.offset(dx2, dy2);

                // compute new rect
                Matrix matrix = view.getMatrix();
                // getMatrix maps around the view's own origin, so the rect was shifted to the
                // origin before mapping and is shifted back afterwards.
                matrix.mapRect(tempRectF);
                tempRectF.offset(-dx2, -dy2);

                // apply new rect
                boundsRect.set((int) Math.floor(tempRectF.left),
                        (int) Math.floor(tempRectF.top),
                        (int) Math.ceil(tempRectF.right),
                        (int) Math.ceil(tempRectF.bottom));

                // trigger invalidation
                View view = this.view;
                // The dirty area also covers the whole carousel, so each invalidation repaints all
                // of it, not just the child.
                Rect invalidateRect = this.invalidateRect;
                invalidateRect.set(boundsRect);
                invalidateRect.union(0, 0,
                        CoverFlowView.this.getWidth(),
                        CoverFlowView.this.getHeight());

                // Walks up the parents, invalidating each one, until a parent's visible area (its
                // size shifted by its scroll) contains the dirty rect or the root is reached. The
                // first step needs no shift because the rect is already in the parent's
                // coordinates. Later steps translate by the child's position minus its scroll.
                if ((view.getParent() instanceof View)) {
                    boolean firstPass = true;
                    visibleRect.set(0, 0, 0, 0);
                    while ((view.getParent() instanceof View) &&
                            !visibleRect.contains(invalidateRect)) {
                        if (!firstPass) {
                            invalidateRect.offset(
                                    view.getLeft() - view.getScrollX(),
                                    view.getTop() - view.getScrollY());
                        }
                        firstPass = false;
                        view = (View) view.getParent();
                        visibleRect.set(view.getScrollX(), view.getScrollY(),
                                view.getWidth() + view.getScrollX(),
                                view.getHeight() + view.getScrollY());
                        view.invalidate(invalidateRect.left, invalidateRect.top,
                                invalidateRect.right,
                                invalidateRect.bottom);
                    }
                    // The last parent reached is invalidated once more after the loop.
                    view.invalidate(invalidateRect.left, invalidateRect.top,
                            invalidateRect.right,
                            invalidateRect.bottom);
                }
            }
        }
    }

    /**
     * Child wrapper that remembers the last transform animator started on it.
     */
    private static final class AnimatedChildFrame extends FrameLayout {
        WeakReference<ObjectAnimator> animatorRef;

        public AnimatedChildFrame(Context context) {
            super(context);
        }
    }

    /**
     * Receives the current item id, cast to int, on a centre tap or on Enter or D-pad centre.
     */
    private ItemClickListener itemClickListener;

    public static interface ItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
