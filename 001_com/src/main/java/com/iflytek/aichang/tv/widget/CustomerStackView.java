/*
 * Shows adapter items as a looping vertical stack of visibleViews + 1 slots, with the current item
 * in the middle slot and the others scaled and shifted around it. Up and down D-pad keys and taps
 * in the top or bottom third move the selection, and both share one 300 ms throttle. Each move
 * clears the selected state of the old centre view, shifts the window in the base class, notifies
 * the listeners and marks the new centre view. The base class reports each view's slot change
 * through updateChildState, which sets alpha and visibility and calls transformViewAtIndex for
 * scale and translation. onMeasure derives spare width and height, and onLayout copies them into
 * the cached values the transforms read, reapplying the transforms whenever those values change.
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

import com.iflytek.aichang.tv.app.RankingActivity;
import com.iflytek.log.Logger;

import java.lang.ref.WeakReference;

public class CustomerStackView extends AbsStackView {
    /**
     * Set on the first onLayout, so every active view gets a transform once even when the measured
     * helper values match the cached ones.
     */
    private boolean initialized = false;

    /**
     * Reused on each dispatchDraw to hold the canvas clip grown by the children's transformed
     * bounds.
     */
    private final Rect clipBounds = new Rect();

    /**
     * Layout params that record a child's offset from its natural position. After each offset
     * change they also keep the transformed area the child covers, which dispatchDraw adds to the
     * clip.
     */
    final class StackLayoutParams extends ViewGroup.LayoutParams {
        private final Rect visibleRect = new Rect();
        /**
         * Holds the area computed by the last setOffset; dispatchDraw empties it for children that
         * have no offset or are not drawn.
         */
        final Rect boundsRect = new Rect();
        private final RectF transformRect = new RectF();
        private final Rect invalidateRect = new Rect();
        View targetView; // The view to apply translation to through the setters

        int offsetX = 0; // Current horizontal offset from natural position
        int offsetY = 0; // Current vertical offset from natural position

        StackLayoutParams(View view) {
            super(0, 0);
            targetView = view;
        }

        /**
         * Keeps offsetX and resets offsetY to 0. Calling moveVertical and then moveHorizontal, as
         * createLayoutParams does, leaves both offsets at 0.
         */
        public final void moveHorizontal() {
            setOffset(offsetX, 0);
        }

        public final void moveVertical() {
            setOffset(0, offsetY);
        }

        /**
         * Stores the new offsets, then invalidates the union of the old and new positions after
         * the view's matrix is applied, so both the area left and the area entered are redrawn.
         */
        private void setOffset(int offsetX, int offsetY) {
            final int dx = offsetX - this.offsetX;
            this.offsetX = offsetX;

            final int dy = offsetY - this.offsetY;
            this.offsetY = offsetY;

            View view = targetView;
            if (view == null) {
                return;
            }

            view.requestLayout();

            // Covers old and new positions together: with left 10 and dx -4, left becomes 6, while
            // right keeps the larger old value.
            int left = Math.min(view.getLeft() + dx, view.getLeft());
            int right = Math.max(view.getRight() + dx, view.getRight());
            int top = Math.min(view.getTop() + dy, view.getTop());
            int bottom = Math.max(view.getBottom() + dy, view.getBottom());

            transformRect.set(left, top, right, bottom);

            // The rect is moved to the origin, mapped through the view's own transform matrix,
            // then moved back, so the mapping works in view-local coordinates.
            float pX = -transformRect.left;
            float pY = -transformRect.top;

            transformRect.offset(pX, pY);
            view.getMatrix().mapRect(transformRect);
            transformRect.offset(-pX, -pY);

            // Rounded outward with floor and ceil so that partly covered pixels are included.
            boundsRect.set(
                    (int) Math.floor(transformRect.left),
                    (int) Math.floor(transformRect.top),
                    (int) Math.ceil(transformRect.right),
                    (int) Math.ceil(transformRect.bottom));

            invalidateRect.set(boundsRect);
            // getWidth and getHeight here belong to the enclosing stack view, so the whole stack
            // area is invalidated along with the child's bounds.
            invalidateRect.union(0, 0, getWidth(), getHeight());
            View current = view;

            // Invalidate the transformed bounds in each ancestor until one of them fully contains them
            if (current.getParent() != null && current.getParent() instanceof View) {
                // On the first step the rect is already in the child's parent coordinates; later
                // steps shift it by each ancestor's position minus its scroll to reach the next
                // parent.
                boolean first = true;
                visibleRect.set(0, 0, 0, 0);

                // Stops at the root or at the first ancestor whose visible, scrolled area already
                // contains the rect.
                while (current.getParent() != null && current.getParent() instanceof View && !visibleRect.contains(invalidateRect)) {
                    if (!first) {
                        invalidateRect.offset(current.getLeft() - current.getScrollX(), current.getTop() - current.getScrollY());
                    }

                    current = (View) current.getParent();
                    visibleRect.set(current.getScrollX(), current.getScrollY(), current.getScrollX() + current.getWidth(),
                            current.getScrollY() + current.getHeight());

                    current.invalidate(invalidateRect.left, invalidateRect.top, invalidateRect.right, invalidateRect.bottom);

                    first = false;
                }
                // The last ancestor reached is invalidated once more after the loop.
                current.invalidate(invalidateRect.left, invalidateRect.top, invalidateRect.right, invalidateRect.bottom);
            }
        }

    }

    private OnSelectedListener selectedListener;
    private OnSelectionChangeListener selectionListener;
    private RightClickListener rightClickListener;

    /**
     * Frame that wraps each child and keeps a weak reference to its running transform animator, so
     * the next transform can cancel it.
     */
    private static final class AnimatedFrameLayout extends FrameLayout {
        public AnimatedFrameLayout(Context context) {
            super(context);
        }

        WeakReference<ObjectAnimator> animatorRef;
    }

    /**
     * Duration in ms of transform animations, and also the delay before views leaving the window
     * are made transparent.
     */
    private final long animationDuration = 300L;

    public CustomerStackView(Context context) {
        this(context, null);
    }

    public CustomerStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads an attribute named visibleViews from any namespace, defaulting to 5. One slot is
        // added, so the default gives 6 active views, where slot 0 is the one updateChildState
        // keeps hidden.
        int visibleViews = 5;
        for (int i = 0, len = attrs == null ? 0 : attrs.getAttributeCount(); i < len; ++i) {
            String name = attrs.getAttributeName(i);
            if (name.equals("visibleViews")) {
                visibleViews = attrs.getAttributeIntValue(i, 5);
            }
        }
        visibleViews++;
        setVisibleViews(visibleViews);
        setLoopViews(true);
        setStaticTransformationsEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        selectedIndex = -1;

        // Padding of each child frame: 4 dp rounded up, for example 6 px at density 1.5.
        childPadding = (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * 4);


        // Gaining focus marks the centre view selected and notifies the selected listener; losing
        // focus only clears its selected state, with no callback.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getCurrentView() != null) {
                    if (hasFocus) {
                        setCurrentSelected(true);
                    } else {
                        getCurrentView().setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Logs, then sets the centre view's selected state and reports it; nothing happens if there is
     * no centre view.
     */
    private void setCurrentSelected(boolean selected) {
        Logger.of(this).info("checked item" + getCurrentItemId() + "selected: " + selected);
        if (getCurrentView() != null) {
            getCurrentView().setSelected(selected);
            if (selectedListener != null) {
                selectedListener.onSelected(getCurrentView(), selected);
            }
        }
    }

    /**
     * Register a callback to be invoked when a new item is selected
     */
    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }


    private long lastTime = 0;

    private int childPadding;

    @Override
    final ViewGroup.LayoutParams createLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof StackLayoutParams) {
            StackLayoutParams slp = (StackLayoutParams) lp;
            slp.moveVertical();
            slp.moveHorizontal();
            slp.width = 0;
            slp.height = 0;
            return slp;
        }
        return new StackLayoutParams(view);
    }

    @Override
    final void updateChildState(int oldPositionRel, int newPositionRel, View view, boolean animate) {
        // Without animation, rotation and offsets are reset before the branches below apply.
        if (!animate) {
            view.setRotationX(0);
            StackLayoutParams params = (StackLayoutParams) view.getLayoutParams();
            params.moveHorizontal();
            params.moveVertical();

        }
        // The branches are tried in order, so a move from 1 to 0 takes the delayed fade below and
        // not the later newPositionRel == 0 branch that hides the view at once.
        if (oldPositionRel == -1 && newPositionRel == getNumActiveViews() - 1) {
            // 淡入
            transformViewAtIndex(newPositionRel, view, false);
            view.setVisibility(VISIBLE);
            view.setAlpha(1);
        } else if (oldPositionRel == 0 && newPositionRel == 1) {
            transformViewAtIndex(newPositionRel, view, false);
            view.setVisibility(VISIBLE);
            view.setAlpha(1);
        } else if (oldPositionRel == 1 && newPositionRel == 0) {
            // 淡出
            if (animate) {
                // The delay equals the animation length, so the view stays opaque while it
                // animates into slot 0 and turns transparent only afterwards.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(0);
                    }
                }, animationDuration);
            } else {
                view.setAlpha(0);
            }

        } else if (newPositionRel == 0) {
            // 淡出
            view.setAlpha(0);
            view.setVisibility(INVISIBLE);
        } else if ((oldPositionRel == 0 || oldPositionRel == 1) && newPositionRel > 1) {
            // 淡入
            view.setVisibility(VISIBLE);
            // A view leaving slot 0 or 1 for a deeper slot becomes visible again and has its
            // rotation and offsets reset before the final transform.
            view.setAlpha(1);
            view.setRotationX(0);
            StackLayoutParams params = (StackLayoutParams) view.getLayoutParams();
            params.moveHorizontal();
            params.moveVertical();

        } else if (oldPositionRel == -1) {
            transformViewAtIndex(newPositionRel, view, false);
            view.setAlpha(1);
            view.setVisibility(VISIBLE);
        } else if (newPositionRel == -1) {
            // 淡出
            if (animate) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(0);
                    }
                }, animationDuration);
            } else {
                view.setAlpha(0);
            }
        }
        // Every view that stays in the window gets its final transform here, animated when
        // requested, even if a branch above already applied it without animation.
        if (newPositionRel != -1) {
            transformViewAtIndex(newPositionRel, view, animate);
        }
    }


    @Override
    final void refreshLayout() {
        super.refreshLayout();
    }

    private long lastKeyTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long curTime;
        // Only presses are used. For example, with height 600, y below 200 selects the previous
        // item, y above 400 the next one, and the middle band does nothing; the event still goes
        // to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            curTime = System.currentTimeMillis();
            if (ev.getY() < getHeight() / 3f) {

                // Shares lastKeyTime with dispatchKeyEvent, so taps and keys together move the
                // selection at most once per 300 ms.
                if (curTime - lastKeyTime > 300) {
                    lastKeyTime = curTime;
                    selectPrevious();
                }
            } else if (ev.getY() > getHeight() / 3f * 2) {

                if (curTime - lastKeyTime > 300) {
                    lastKeyTime = curTime;
                    selectNext();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("dispatchKeyEvent", event.getKeyCode() + "");
        // Reads the item count from the hosting RankingActivity's adapter. With exactly one item,
        // up and down keys are consumed without moving.
        RankingActivity rankingActivity = (RankingActivity) getContext();
        int adaptCount = rankingActivity.adapter == null ? 0 : rankingActivity.adapter.getCount();
        if (adaptCount == 1 && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            return true;
        }
        long curTime;
        // Up and down presses are consumed even when throttled, while their key-up events and
        // other keys reach super. Right is consumed only when the listener returns true.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            curTime = System.currentTimeMillis();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (rightClickListener != null && rightClickListener.onRightClick()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (curTime - lastKeyTime > 300) {
                        lastKeyTime = curTime;
                        selectNext();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:

                    if (curTime - lastKeyTime > 300) {
                        lastKeyTime = curTime;
                        selectPrevious();
                    }
                    return true;
                default:
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private float maxChildWidth, extraHeight, extraWidth;

    private float cachedMaxChildWidth, cachedExtraHeight, cachedExtraWidth;


    /**
     * Slot 0 uses slot 1's values, so the hidden view sits exactly behind slot 1. Values are
     * applied directly or through a 300 ms animator.
     */
    private void transformViewAtIndex(int index, View item, boolean animate) {
        // Only the cached helper values are read; onLayout updates them from the last measurement.
        float extraHeightTemp = cachedExtraHeight;
        float extraWidthTemp = cachedExtraWidth;
        float maxChildWidthTemp = cachedMaxChildWidth;
        if (index == 0) {
            index = 1;
        }
        // Remaps the slot so that the centre sits mid-range. With activeCount 6 and six
        // active views, slot i becomes 3 + 2 - i, so current slot 3 maps to 2 and slots 1..5 map
        // to 4..0.
        index = activeCount / 2 + (getNumActiveViews() - 2) / 2 - index;
        float scaleFactor = 0.3f;
        // (activeCount - 1) / 2 is integer division. With activeCount 6 the divisor is
        // 2, so mapped index 2 gets scale 1, indices 1 and 3 get 0.85, and 0 and 4 get 0.7.
        float scaleRatio = index * 1.0f / ((activeCount - 1) / 2);
        // With activeCount 6 this is index / 4: mapped index 0 gives 0 and index 4 gives 1.
        float translationRatio = index * 1.0f / (activeCount - 2);
        float scale = 1;
        if (index < activeCount / 2) {
            scale = (1 - scaleFactor * (1 - scaleRatio));
        } else {
            scale = (1 + scaleFactor * (1 - scaleRatio));
        }
        // Every slot gets the same horizontal shift: the width left inside padding beside the
        // widest child.
        float translationX = extraWidthTemp;

        // Falls linearly from the full extraHeight at mapped index 0 to zero at index
        // activeCount - 2. With activeCount 6, index 2 sits at half of extraHeight.
        float perspectiveTranslationY = (1 - translationRatio) * extraHeightTemp;
        // Three quarters of maxChildWidth times the change in scale, so it is zero at scale 1. It
        // is added for mapped indices below activeCount / 2 and subtracted for the rest.
        float scaleShiftCorrectionY = (1 - scale) * maxChildWidthTemp / 4 * 3;
        float translationY = 0;
        if (index < activeCount / 2) {
            translationY = perspectiveTranslationY + scaleShiftCorrectionY;
        } else {
            translationY = perspectiveTranslationY - scaleShiftCorrectionY;
        }
        Logger.of(this).debug("transformViewAtIndex index:" + index + "scale_r: " + scaleRatio + "trans_r: " + translationRatio);
        Logger.of(this).debug("transformViewAtIndex scale: " + scale + "transX: " + translationX);
        Logger.of(this).debug("transformViewAtIndex perspectiveTranslationY: " + perspectiveTranslationY + "scaleShiftCorrectionY: " + scaleShiftCorrectionY);
        Logger.of(this).debug("transformViewAtIndex transY: " + translationY);
        // Cancels any animator still running on this frame, so an older animation cannot overwrite
        // the new transform, animated or not.
        if (item instanceof AnimatedFrameLayout) {
            AnimatedFrameLayout parent = (AnimatedFrameLayout) item;
            if (parent.animatorRef != null) {
                ObjectAnimator objectAnimator = parent.animatorRef.get();
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
            }
        }
        if (animate) {
            PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", translationX);
            PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", translationY);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    item,
                    PropertyValuesHolder.ofFloat("scaleX", scale),
                    PropertyValuesHolder.ofFloat("scaleY", scale),
                    translateY, translateX);
            animator.setDuration(animationDuration);
            if (item instanceof AnimatedFrameLayout) {
                AnimatedFrameLayout parent = (AnimatedFrameLayout) item;
                // Held weakly, so the frame does not keep the animator alive once nothing else
                // refers to it.
                parent.animatorRef = new WeakReference<ObjectAnimator>(animator);
            }
            animator.start();
        } else {
            item.setTranslationX(translationX);
            item.setTranslationY(translationY);
            item.setScaleX(scale);
            item.setScaleY(scale);
        }
    }

    @Override
    final void updateZOrder(int newPositionRel, boolean animate) {
        super.updateZOrder(newPositionRel, animate);

        // With 6 active views centerPos is 2. The first loop raises the first three views of the
        // window, the second raises the last three from the end inward, so views nearer the middle
        // are raised later and draw above the outer ones.
        int centerPos = (getNumActiveViews() - 1) / 2;
        for (int i = startIndex; i <= startIndex + centerPos; i++) {
            int index = modulo(i, getWindowSize());
            StackItem data = childFrames.get(index);

            if (data != null) {
                View child = data.view;

                if (child != null) {
                    child.bringToFront();
                }
            }
        }
        for (int i = endIndex; i >= endIndex - centerPos; i--) {
            int index = modulo(i, getWindowSize());
            StackItem data = childFrames.get(index);

            if (data != null) {
                View child = data.view;

                if (child != null) {
                    child.bringToFront();
                }
            }
        }
    }

    private void transformAllViews() {
        // Applies the unanimated transform to every active slot, skipping empty ones.
        for (int i = 0; i < getNumActiveViews(); i++) {
            View view = getActiveView(i);
            if (view != null) {
                transformViewAtIndex(i, view, false);
            }
        }
    }

    @Override
    public void setSelection(int itemNumber) {
        if (getCurrentView() != null) {
            setCurrentSelected(false);
            super.setSelection(baseIndex + itemNumber - getNumActiveViews() / 2);
            setCurrentSelected(true);
        }
    }

    @Override
    public final void selectNext() {
        // The old view is cleared before the window moves, because getCurrentView returns a
        // different view afterwards.
        setCurrentSelected(false);
        super.selectNext();
        if (selectionListener != null) {
            selectionListener.onNext();
        }
        setCurrentSelected(true);
    }

    @Override
    public final void selectPrevious() {
        setCurrentSelected(false);
        super.selectPrevious();
        if (selectionListener != null) {
            selectionListener.onPrevious();
        }
        setCurrentSelected(true);
    }

    @Override
    public View getCurrentView() {
        // The current view is always the middle slot, for example slot 3 of 6 active views.
        return getActiveView(getNumActiveViews() / 2);
    }

    @Override
    public long getCurrentItemId() {
        return getActiveItemId(getNumActiveViews() / 2);
    }

    @Override
    FrameLayout getFrameForChild() {
        // Each child is wrapped in an AnimatedFrameLayout padded by childPadding on all sides,
        // which lets transformViewAtIndex track its animator.
        AnimatedFrameLayout parent = new AnimatedFrameLayout(getContext());
        parent.setPadding(childPadding, childPadding, childPadding, childPadding);
        return parent;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Starts from the current clip and grows it by each child's transformed bounds, so moved
        // children are not cut off; the clip is changed only between save and restore.
        canvas.getClipBounds(clipBounds);
        boolean adjustedClip = false;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final StackLayoutParams lp = (StackLayoutParams) child.getLayoutParams();
            // Children without an offset or that won't be drawn don't extend the clip bounds.
            if (lp.offsetX == 0 && lp.offsetY == 0 ||
                    child.getAlpha() == 0 || child.getVisibility() != View.VISIBLE) {
                lp.boundsRect.set(0, 0, 0, 0);
            }
            Rect childBounds = lp.boundsRect;
            if (!childBounds.isEmpty()) {
                adjustedClip = true;
                clipBounds.union(childBounds);
            }
        }

        if (adjustedClip) {
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            // UNION widens the clip instead of narrowing it.
            canvas.clipRect(clipBounds, Region.Op.UNION);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events are consumed and go no further.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every touch keeps touches from reaching children; touch selection is
        // handled in dispatchTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lets the base class refresh its windowed views before the children are placed.
        super.refreshLayout();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is placed at the top-left padding corner plus its offsets and sized by
            // its measured size.
            int height = child.getMeasuredHeight() + getPaddingTop();
            int width = child.getMeasuredWidth() + getPaddingLeft();

            StackLayoutParams layoutParams = (StackLayoutParams) child.getLayoutParams();
            child.layout(getPaddingLeft() + layoutParams.offsetX,
                    getPaddingTop() + layoutParams.offsetY, width + layoutParams.offsetX,
                    height + layoutParams.offsetY);
        }

        // The first layout transforms all active views; later layouts do so only when measurement
        // has changed the helper values.
        if (!initialized) {
            initialized = true;
            transformAllViews();
        }

        if (Float.compare(cachedExtraHeight, extraHeight) != 0 ||
                Float.compare(cachedExtraWidth, extraWidth) != 0 ||
                Float.compare(cachedMaxChildWidth, maxChildWidth) != 0) {
            cachedExtraHeight = extraHeight;
            cachedExtraWidth = extraWidth;
            cachedMaxChildWidth = maxChildWidth;
            transformAllViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A contentWidth or contentHeight of -1 means no content size, which measures unspecified
        // or at-most dimensions as 0.
        boolean hasMaterialImageDimens = contentWidth != -1 && contentHeight != -1;

        final float HEIGHT_TO_WIDTH = 2.1111112f;

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With contentHeight 90, round(190.00001) = 190 px, plus vertical padding.
            height = hasMaterialImageDimens ? Math.round(contentHeight * HEIGHT_TO_WIDTH) +
                    getPaddingTop() + getPaddingBottom() : 0;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (hasMaterialImageDimens) {
                int rheight =
                        Math.round(contentHeight * HEIGHT_TO_WIDTH) + getPaddingTop() + getPaddingBottom();
                // If the wanted height exceeds the limit, the limit is kept and flagged with
                // MEASURED_STATE_TOO_SMALL; an exact spec always keeps its given size.
                height = (rheight <= height) ? rheight : height | MEASURED_STATE_TOO_SMALL;
            } else {
                height = 0;
            }
        }

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Unspecified width applies the same factor to contentWidth, while the at-most branch
            // below uses contentWidth unscaled.
            width = hasMaterialImageDimens ? (Math.round(contentWidth * HEIGHT_TO_WIDTH) +
                    getPaddingLeft() + getPaddingRight()) : 0;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (hasMaterialImageDimens) {
                int rwidth = contentWidth + getPaddingLeft() + getPaddingRight();
                width = (rwidth <= width) ? rwidth : width | MEASURED_STATE_TOO_SMALL;
            } else {
                width = 0;
            }
        }

        setMeasuredDimension(width, height);

        final int itemWidth = Math.round(getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        final int itemHeight = Math.round(getMeasuredHeight() - getPaddingTop() - getPaddingBottom());

        int mc = 0, mh = 0;

        int count = getChildCount();
        // Children are measured at most as large as the space inside padding, and the widest width
        // and tallest height are kept; getMeasuredWidth drops any too-small flag.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.measure(
                    MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST));

            int cw = view.getMeasuredWidth();
            int ch = view.getMeasuredHeight();

            if (cw > mc) {
                mc = cw;
            }

            if (ch > mh) {
                mh = ch;
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Calculate some helper parameters for transformations
        ////////////////////////////////////////////////////////////////////////////////////////////

        maxChildWidth = mc;
        // For example, 400 px inside padding with a widest child of 300 gives extraWidth 100,
        // which onLayout picks up and applies through a new transform pass.
        extraWidth = (getMeasuredWidth() -
                getPaddingLeft() - getPaddingRight()) - maxChildWidth;
        extraHeight = (getMeasuredHeight() -
                getPaddingTop() - getPaddingBottom()) - mh;
    }

    /**
     * Called after the base class has moved the window and before the new centre view is marked
     * selected.
     */
    public interface OnSelectionChangeListener {
        void onPrevious();

        void onNext();
    }

    /**
     * Receives the centre view whenever its selected state is set, along with the new state.
     */
    public interface OnSelectedListener {
        void onSelected(View view, boolean selected);
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * Returning true consumes the right key; false lets it reach the default dispatch.
     */
    public interface RightClickListener {
        boolean onRightClick();
    }
}
