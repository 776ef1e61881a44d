/*
 * Shows a looping vertical stack of member views for a remote-driven screen. D-pad up and down
 * step the selection with showPrevious and showNext, at most one step per 300 ms, and D-pad right
 * goes to a listener. onMeasure records the widest child and the spare width and height. onLayout
 * puts every child at the same padded origin plus its offset and re-runs transformViewAtIndex on
 * all active slots when those spare values change. The base class calls configureChild as views
 * change slots. The current view is the middle slot, and its selected state follows focus and each
 * selection change.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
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

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.FamilyMemberActivity;
import com.iflytek.aichang.util.DeviceUtils;

import java.lang.ref.WeakReference;

public class MemberStackView extends AbsStackView {
    /**
     * Set on the first onLayout so the slot transforms are applied at least once, even when the
     * measured values never change.
     */
    private boolean layoutDone = false;
    private long lastTime = 0;
    private final Rect clipBounds = new Rect();
    /**
     * Written by onMeasure. transformViewAtIndex reads only the applied copies below, which
     * onLayout updates before it re-transforms every view.
     */
    private float maxChildWidth;
    private float extraWidth;
    private float extraHeight;
    private float appliedExtraWidth;
    private float appliedExtraHeight;
    private float appliedMaxWidth;
    private SelectionListener selectionListener;
    /**
     * navigationDelay and lastNavTime throttle up/down navigation in dispatchKeyEvent to one move
     * per 300 ms.
     */
    private final long navigationDelay = 300;
    private long lastNavTime = 0;
    /**
     * Padding on each child frame: 4 dp rounded up, so a density of 1.5 gives 6 px.
     */
    private int itemPadding;
    private RightClickListener rightClickListener;

    @Override
    final ViewGroup.LayoutParams wrapLayoutParams(View v) {
        ChildLayoutParams childLayoutParams;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof ChildLayoutParams) {
            childLayoutParams = (ChildLayoutParams) p;
            childLayoutParams.resetOffsetY();
            childLayoutParams.resetOffsetX();
            childLayoutParams.width = 0;
            childLayoutParams.width = 0;
        } else {
            childLayoutParams = new ChildLayoutParams(v);
        }
        return childLayoutParams;
    }

    /**
     * Reads a "visibleViews" attribute by name from any namespace (default 3) and asks the base
     * class for one more active slot. With 3 visible there are 4 slots, and slot 0 is the hidden
     * one that configureChild makes invisible. Child clipping is turned off so scaled and
     * translated items can draw outside their frames.
     */
    public MemberStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int numActiveViews = 3;
        for (int i = 0, count = attrs == null ? 0 : attrs.getAttributeCount(); i < count; i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("visibleViews")) {
                numActiveViews = attrs.getAttributeIntValue(i, 3);
            }
        }
        setNumActiveViews(numActiveViews+1);
        setLoopViews(true);
        setStaticTransformationsEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        selectedIndex = -1;
        itemPadding = (int) Math.ceil(4 * getContext().getResources().getDisplayMetrics().density);
        // Mirrors this view's focus onto the selected state of the middle view.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (getCurrentView() != null) {
                    if (hasFocus) {
                        getCurrentView().setSelected(true);
                    } else {
                        getCurrentView().setSelected(false);
                    }
                }
            }
        });
    }

    public MemberStackView(Context context) {
        this(context, null);
    }

    public MemberStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnSelectionChangeListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    final void configureChild(int oldIndex, final int newIndex, final View view, boolean animate) {
        if (!animate) {
            view.setRotationX(0);
            final ChildLayoutParams lp = (ChildLayoutParams) view.getLayoutParams();
            lp.resetOffsetX();
            lp.resetOffsetY();
        }
        if (oldIndex == -1 && newIndex == getNumActiveViews() - 1) {
            // when added at the last index, place it and show it
            transformViewAtIndex(newIndex, view, false);
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
        } else if (oldIndex == 0 && newIndex == 1) {
            // when moved from 0 to 1, pull from the back and fade it in
            transformViewAtIndex(newIndex, view, false);
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
        } else if (oldIndex == 1 && newIndex == 0) {
            // while moving from 1 to 0, fade to 0
            if (animate) {
                // Waits the 300 ms of the transform animation before hiding the view, so it is
                // still visible while it slides into the hidden slot.
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.setAlpha(0);
                    }

                }, 300);
            } else {
                view.setAlpha(0);
            }
        } else if (newIndex == 0) {
            // set immediately to 0
            view.setAlpha(0);
            view.setVisibility(View.INVISIBLE);
        } else if ((oldIndex == 0 || oldIndex == 1) && newIndex > 1) {
            // coming from an invisible state, become visible
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
            view.setRotationX(0);
            // reset offsets -- these should not be animated;
            final ChildLayoutParams lp = (ChildLayoutParams) view.getLayoutParams();
            lp.resetOffsetX();
            lp.resetOffsetY();
        } else if (oldIndex == -1) {
            // when coming in from off-window, place it without animation first
            transformViewAtIndex(newIndex, view, false);
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
        } else if (newIndex == -1) {
            // while moving off of the window, fade out
            if (animate) {
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.setAlpha(0);
                    }

                }, 300);
            } else {
                view.setAlpha(0);
            }
        }
        // if we're in the view frame, transform
        if (newIndex != -1) {
            transformViewAtIndex(newIndex, view, animate);
        }
    }

    @Override
    final void relayout() {
        super.relayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long now;
        Log.d("dispatchKeyEvent", "" + event.getKeyCode());
        FamilyMemberActivity activity = (FamilyMemberActivity) getContext();
        int size = 0;
        if (activity.members != null) {
            size = activity.members.size();
        }

        // With a single member, both the down and up actions of vertical keys are swallowed so the
        // stack never moves.
        if (size == 1 && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            now = System.currentTimeMillis();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (rightClickListener != null) {
                        rightClickListener.onRightClick();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (now - lastNavTime > navigationDelay) {
                        lastNavTime = now;
                        showPrevious();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (now - lastNavTime > navigationDelay) {
                        lastNavTime = now;
                        showNext();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Derives the scale and y translation of a slot from its distance i to the first visible slot.
     * Every slot gets the same x translation (the spare width). Any animator still running on the
     * view is cancelled first so two animators never drive it at once.
     */
    private void transformViewAtIndex(int index, View view, boolean animate) {
        final float extraHeight = appliedExtraHeight;
        final float transX = appliedExtraWidth;
        final float maxWidth = appliedMaxWidth;
        // The hidden slot 0 gets the same transform as slot 1, so the outgoing view fades out
        // right behind the first visible item.
        if (index == 0) {
            index = 1;
        }
        // Example, assuming activeCount and getNumActiveViews() are both 4: i = 2 + 1 - index,
        // so slots 1, 2, 3 give i = 2, 1, 0.
        final int i = activeCount / 2 + (getNumActiveViews() - 2) / 2 - index;

        // The divisor uses integer division and must not be 0, so activeCount needs to be at
        // least 3. With 4 it is 1, and scale_r equals i.
        final float scale_r = i * 1.0f / ((activeCount - 1) / 2);
        // With activeCount 4 the divisor is 2, so i = 2, 1, 0 gives trans_r = 1, 0.5, 0.
        final float trans_r = i * 1.0f / (activeCount - 2);
        float scale;
        // With activeCount 4, i = 2, 1, 0 gives scale 0.7, 1.0, 0.7. The middle slot, which is the
        // current view, stays full size and its neighbours shrink.
        if (i < activeCount / 2) {
            scale = 1 - 0.3f * (1 - scale_r);
        } else {
            scale = 1 + 0.3f * (1 - scale_r);
        }
        final float perspectiveTranslationY = extraHeight * (1 - trans_r);
        // Compensates for the scaled-down items, using the widest child width as the size. For
        // example, with extraHeight 200 and maxWidth 400, slots 1, 2, 3 get transY -60, 100, 260.
        final float scaleShiftCorrectionY = (1 - scale) * (maxWidth) / 2;
        float transY;
        if (i < activeCount / 2) {
            transY = perspectiveTranslationY + scaleShiftCorrectionY;
        } else {
            transY = perspectiveTranslationY - scaleShiftCorrectionY;
        }
        Log.d("transformViewAtIndex", "index:" + i + "scale_r: " +
                scale_r + "trans_r: " + trans_r);
        Log.d("transformViewAtIndex", "scale: " + scale + "transX: " + transX);
        Log.d("transformViewAtIndex", "perspectiveTranslationY: " + perspectiveTranslationY + "scaleShiftCorrectionY: " + scaleShiftCorrectionY);
        Log.d("transformViewAtIndex", "transY: " + transY);
        if (view instanceof AnimatedChildFrame) {

            AnimatedChildFrame acf = (AnimatedChildFrame) view;
            if (acf.animatorRef != null) {
                ObjectAnimator anim = acf.animatorRef.get();
                if (anim != null) {
                    anim.cancel();
                }
            }
        }

        // Animates all four properties together over 300 ms. The animator is kept only through a
        // weak reference, so the frame does not keep a finished animator reachable.
        if (animate) {
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", transX);
            PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", transY);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);


            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy, y, x);
            oa.setDuration(300);
            if (view instanceof AnimatedChildFrame) {
                ((AnimatedChildFrame) view).animatorRef = new WeakReference<ObjectAnimator>(oa);
            }
            oa.start();
        } else {
            view.setTranslationX(transX);
            view.setTranslationY(transY);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    final void onSelectionMoved(int oldValue, boolean immediate) {
        super.onSelectionMoved(oldValue, immediate);
        int maxidx = (getNumActiveViews() - 1) / 2;
        for (int i = startIndex; i <= startIndex + maxidx; i++) {
            int idx = wrapIndex(i, getWindowSize());
            if (childFrames.get(idx) != null) {
                final View view = childFrames.get(idx).view;
                if (view != null) {
                    view.bringToFront();
                }
            }
        }

        for (int i = endIndex; i >= endIndex - maxidx; i--) {
            int idx = wrapIndex(i, getWindowSize());
            if (childFrames.get(idx) != null) {
                final View view = childFrames.get(idx).view;
                if (view != null) {
                    view.bringToFront();
                }
            }
        }
    }

    /**
     * Snaps every occupied active slot to its transform without animation; onLayout calls this
     * when the measured values change.
     */
    private void transformAllViews() {
        for (int i = 0; i < getNumActiveViews(); i++) {
            final View v = getViewAt(i);
            if (v != null) {
                transformViewAtIndex(i, v, false);
            }
        }
    }

    @Override
    public void setSelection(int position) {
        getCurrentView().setSelected(false);
        super.setSelection(baseIndex + position - getNumActiveViews() / 2);
        if (selectionListener != null) {
            selectionListener.onSelected();
        }
        getCurrentView().setSelected(true);
    }

    @Override
    public final void showNext() {
        getCurrentView().setSelected(false);
        super.showNext();
        if (selectionListener != null) {
            selectionListener.onNext();
        }
        getCurrentView().setSelected(true);
    }

    @Override
    public final void showPrevious() {
        getCurrentView().setSelected(false);
        super.showPrevious();
        if (selectionListener != null) {
            selectionListener.onPrevious();
        }
        getCurrentView().setSelected(true);
    }

    @Override
    public View getCurrentView() {
        return getViewAt(getNumActiveViews() / 2);
    }

    @Override
    public long getCurrentItemId() {
        return getItemIdAt(getNumActiveViews() / 2);
    }

    @Override
    FrameLayout getFrameForChild() {
        AnimatedChildFrame acf = new AnimatedChildFrame(getContext());
        acf.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        return acf;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int childCount = getChildCount();
        canvas.getClipBounds(clipBounds);
        boolean needClip = false;
        for (int j = 0; j < childCount; j++) {
            View child = getChildAt(j);
            ChildLayoutParams lp = (ChildLayoutParams) child.getLayoutParams();
            // if moved, offset the clip rect
            if ((lp.offsetX != 0 || lp.offsetY != 0) && child.getAlpha() != 0 && child.getVisibility() == View.VISIBLE) {
                // clip based on child's visible frame
            } else {
                lp.childBounds.set(0, 0, 0, 0);
            }
            Rect cb = lp.childBounds;
            if (!cb.isEmpty()) {
                needClip = true;
                clipBounds.union(cb);
            }
        }

        if (needClip) {
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(clipBounds, Region.Op.UNION);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Layout params for each child. The offsets are added to the child's position in onLayout.
     * childBounds holds the area the child covers after its last offset change, which dispatchDraw
     * adds to the clip. It is an inner class because setOffset reads this stack view's size.
     */
    final class ChildLayoutParams extends ViewGroup.LayoutParams {
        View child;
        final Rect childBounds = new Rect();
        private final RectF tempRectF = new RectF();
        private final Rect tempRect = new Rect();
        // cache unioned rect
        private final Rect unionRect = new Rect();
        int offsetX;
        int offsetY;

        ChildLayoutParams(View view) {
            super(0, 0);
            width = 0;
            height = 0;
            offsetX = 0;
            offsetY = 0;
            child = view;
        }

        // keeps the x offset and clears the y offset
        public final void resetOffsetX() {
            setOffset(offsetX, 0);
        }

        // clears the x offset and keeps the y offset
        public final void resetOffsetY() {
            setOffset(0, offsetY);
        }

        /**
         * Stores the new offsets and requests a layout. It then invalidates the union of the old
         * and new frames, mapped through the child's transform matrix, in each ancestor up the
         * chain. For example, a child spanning x 10 to 110 that moves by deltaX 20 gives x0 10 and
         * x1 130.
         */
        private void setOffset(int newX, int newY) {
            final int deltaX = newX - offsetX;
            final int deltaY = newY - offsetY;

            offsetX = newX;
            offsetY = newY;

            if (child != null) {
                child.requestLayout();

                // calculate new offset bounds
                final int x0 = Math.min(child.getLeft() + deltaX, child.getLeft());
                final int x1 = Math.max(child.getRight() + deltaX, child.getRight());
                final int y0 = Math.min(child.getTop() + deltaY, child.getTop());
                final int y1 = Math.max(child.getBottom() + deltaY, child.getBottom());

                // the rest of the code invalidates a union of the
                // before/after offset positions

                tempRectF.set(x0, y0, x1, y1);
                // Moves the rect so its top-left is the origin before applying the child's matrix,
                // then moves it back, so the scale and rotation act relative to that corner.
                float dx = -tempRectF.left;
                float dy = -tempRectF.top;
                tempRectF.offset(dx, dy);
                child.getMatrix().mapRect(tempRectF);
                tempRectF.offset(-dx, -dy);
                childBounds.set(
                        (int) Math.floor(tempRectF.left),
                        (int) Math.floor(tempRectF.top),
                        (int) Math.ceil(tempRectF.right),
                        (int) Math.ceil(tempRectF.bottom));

                unionRect.set(childBounds);
                unionRect.union(0, 0, getWidth(), getHeight());
                View v = child;
                if (v.getParent() != null && v.getParent() instanceof View) {
                    // fast-invalidate
                    boolean firstIteration = true;
                    tempRect.set(0, 0, 0, 0);
                    // Climbs parents until one's scrolled visible rect contains the dirty area or
                    // there is no View parent. After the first step the rect is shifted into the
                    // new parent's coordinates. The last ancestor reached is invalidated once more
                    // after the loop.
                    while (v.getParent() != null
                            && v.getParent() instanceof View
                            && !tempRect.contains(unionRect)) {
                        // after the first step, shift the rect into
                        // the parent's coordinates
                        if (!firstIteration) {
                            unionRect.offset(
                                    v.getLeft() - v.getScrollX(),
                                    v.getTop() - v.getScrollY());
                        }
                        v = (View) v.getParent();
                        tempRect.set(v.getScrollX(), v.getScrollY(), v.getWidth()
                                + v.getScrollX(), v.getHeight() + v.getScrollY());

                        v.invalidate(unionRect.left, unionRect.top,
                                unionRect.right, unionRect.bottom);
                        firstIteration = false;
                    }
                    v.invalidate(unionRect.left, unionRect.top,
                            unionRect.right, unionRect.bottom);
                }
            }
        }
    }

    /**
     * A child frame that remembers its current transform animator, so a new transform can cancel
     * it.
     */
    private final static class AnimatedChildFrame extends FrameLayout {
        WeakReference<ObjectAnimator> animatorRef;

        public AnimatedChildFrame(Context context) {
            super(context);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return true;
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.relayout();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int childLeft = getPaddingLeft();
            final int childRight = childLeft + child.getMeasuredWidth();
            final int childTop = getPaddingTop();
            final int childBottom = childTop + child.getMeasuredHeight();
            // position the child at its layout offset
            final ChildLayoutParams lp = (ChildLayoutParams) child.getLayoutParams();
            child.layout(
                    getPaddingLeft() + lp.offsetX,
                    getPaddingTop() + lp.offsetY,
                    childRight + lp.offsetX,
                    childBottom + lp.offsetY);
        }

        // apply the transforms on the first layout
        if (!layoutDone) {
            layoutDone = true;
            transformAllViews();
        }

        // Exact float comparison: any change in the values measured by onMeasure is copied into
        // the applied fields, and all views are re-placed without animation.
        if (Float.compare(appliedExtraHeight, extraHeight) != 0 ||
                Float.compare(appliedExtraWidth, extraWidth) != 0 ||
                Float.compare(appliedMaxWidth, maxChildWidth) != 0) {
            appliedExtraHeight = extraHeight;
            appliedExtraWidth = extraWidth;
            appliedMaxWidth = maxChildWidth;
            transformAllViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int childWidth = 0;
        int childHeight = 0;

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // contentWidth and contentHeight of -1 mean there is no reference item size; then UNSPECIFIED
        // and AT_MOST give 0.
        boolean haveChildRefSize = (contentWidth != -1 && contentHeight != -1);

        int w, h;

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // Room for about 2.11 items: an contentHeight of 180 gives 380, plus padding.
            h = haveChildRefSize ? getPaddingTop() + getPaddingBottom() + Math.round(contentHeight * 2.1111112f) : 0;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (haveChildRefSize) {
                int childrenHeight = Math.round(contentHeight * 2.1111112f) + getPaddingTop() + getPaddingBottom();
                if (childrenHeight <= heightSize) {
                    h = childrenHeight;
                } else {
                    h = heightSize | MEASURED_STATE_TOO_SMALL;
                }
            } else {
                h = 0;
            }
        } else {
            h = heightSize;
        }

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            w = haveChildRefSize ? getPaddingLeft() + getPaddingRight() + Math.round(contentWidth * 2.1111112f) : 0;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (haveChildRefSize) {
                // In AT_MOST width mode the request is one item width plus padding, not the 2.11
                // factor used when the width is unspecified.
                int childrenWidth = contentWidth + getPaddingLeft() + getPaddingRight();
                w = childrenWidth > widthSize ? widthSize | MEASURED_STATE_TOO_SMALL : childrenWidth;
            } else {
                w = 0;
            }
        } else {
            w = widthSize;
        }
        setMeasuredDimension(w, h);

        final int count = getChildCount();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        final int availableWidth = Math.round(measuredWidth - getPaddingLeft() - getPaddingRight());
        final int availableHeight = Math.round(measuredHeight - getPaddingTop() - getPaddingBottom());

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            if (childWidth > maxWidth) {
                maxWidth = childWidth;
            }
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }
        this.maxChildWidth = maxWidth;
        // Spare room left around the largest child. For example, a measured height of 500 with no
        // padding and a tallest child of 300 gives 200, plus the pixel size of R.dimen.fhd_40.
        extraWidth = measuredWidth - getPaddingLeft() - getPaddingRight() - maxWidth;
        extraHeight = measuredHeight - getPaddingTop() - getPaddingBottom() - maxHeight + DeviceUtils.getDimensionPx(R.dimen.fhd_40);
    }

    /**
     * onSelected, onNext and onPrevious fire after setSelection, showNext and showPrevious. Each
     * fires after the base class has moved, and before the new middle view is marked selected.
     */
    public interface SelectionListener {
        void onSelected();

        void onNext();

        void onPrevious();
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * The boolean result is not read: a right press is consumed whenever a listener is set.
     */
    public interface RightClickListener {
        boolean onRightClick();
    }
}
