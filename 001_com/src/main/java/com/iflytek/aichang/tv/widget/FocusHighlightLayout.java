/*
 * Keeps an image child that frames whichever descendant has focus. While the layout is attached, a
 * global focus listener shows the image when focus is inside this layout and hides it otherwise;
 * if autoRefresh is on, it also moves the image to the focused view. refreshFocusView and
 * refreshFocusRect trigger the same move on demand. moveHighlight turns a view's or rectangle's
 * window position into this layout's coordinates, grown by highlightOffset on each side, and
 * HighlightImageView applies the result as layout params. The stored destination decides how it
 * moves: with none, the highlight has just appeared and is placed directly; with a different one,
 * it is animated from the old destination to the new one.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.log.Logger;

import java.lang.ref.WeakReference;

public class FocusHighlightLayout extends FrameLayout {
    /**
     * Every Logger call in this class runs only when DEBUG is true.
     */
    private static final boolean DEBUG = Logger.DEBUG;
    private boolean animate;
    /**
     * Length of the move animation in milliseconds; 300 unless the highlightAnimDuration attribute
     * sets it.
     */
    private int animDuration;
    private HighlightImageView highlightView;
    /**
     * Pixels added on every side of the target, so the highlight is larger than the focused view
     * by twice this value in each dimension.
     */
    private int highlightOffset;
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;
    /**
     * When false, focus changes still show or hide the highlight but do not move it; callers must
     * then use refreshFocusView or refreshFocusRect.
     */
    private boolean autoRefresh;

    /**
     * 控制是否要自动刷新焦点view
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public FocusHighlightLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public FocusHighlightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FocusHighlightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * 初始化View
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusHighlightLayout);
        int resId = typedArray.getResourceId(R.styleable.FocusHighlightLayout_highlightDrawable, 0);
        animDuration = typedArray.getInt(R.styleable.FocusHighlightLayout_highlightAnimDuration, 300);
        highlightOffset = typedArray.getDimensionPixelOffset(R.styleable.FocusHighlightLayout_highlightOffset, 0);
        autoRefresh = typedArray.getBoolean(R.styleable.FocusHighlightLayout_autoRefresh, true);
        animate = typedArray.getBoolean(R.styleable.FocusHighlightLayout_highlightAnimate, true);
        typedArray.recycle();

        highlightView = new HighlightImageView(getContext());
        // Without a highlightDrawable resource, the highlight is a plain blue ColorDrawable.
        // FIT_XY stretches whichever drawable is used to the size set through setPos.
        if (resId != 0) {
            highlightView.setImageResource(resId);
        } else {
            highlightView.setImageDrawable(new ColorDrawable(Color.BLUE));
        }
        highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
        highlightView.setPos(new HighlightPos());
        // The highlight starts hidden at a zero position. It is added during construction, before
        // any children from XML, so it stays the first child until setHighlightShown brings it to
        // the front.
        setVisibilityIfChanged(highlightView, View.INVISIBLE);
        addView(highlightView);
    }

    /**
     * 设置重用View焦点移动的监听
     */
    @Override
    protected void onAttachedToWindow() {
        if (DEBUG) Logger.getLogger().log("onAttachedToWindow.id=" + toString());
        super.onAttachedToWindow();
        // The listener is created once and reused, so the same instance can be removed in
        // onDetachedFromWindow and added again on a later attach.
        if (this.globalFocusListener == null) {
            this.globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    if (DEBUG) Logger.getLogger().log("onGlobalFocusChanged.id=" + FocusHighlightLayout.this);
                    // hasFocus is true when this layout or any of its descendants holds focus, so
                    // focus moving elsewhere in the window hides the highlight.
                    boolean hasFocus = hasFocus();
                    setHighlightShown(hasFocus);
                    if (autoRefresh && hasFocus) {
                        moveHighlight(getFocusedView(), null);
                    }
                }
            };
        }
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (globalFocusListener != null) {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        }
    }

    private void setSizeWithOffset(int w, int h, HighlightPos highlightPos) {
        // Example: a 200x100 view with highlightOffset 10 gives a 220x120 highlight.
        highlightPos.width = w + 2 * highlightOffset;
        highlightPos.height = h + 2 * highlightOffset;
    }

    private void setPosFromLocation(int[] location, HighlightPos highlightPos) {
        int[] parentLocation = new int[2];
        getLocationInWindow(parentLocation);
        if (DEBUG)
            Logger.getLogger().log("this Loc:" + parentLocation[0] + "," + parentLocation[1]);
        // Converts window coordinates into this layout's coordinates and shifts up and left by the
        // offset to centre the enlarged highlight. A view at (150, 80) inside a layout at (50, 30)
        // with offset 10 gives left 90, top 40.
        highlightPos.left = location[0] - parentLocation[0] - highlightOffset;
        highlightPos.top = location[1] - parentLocation[1] - highlightOffset;
    }

    private static boolean setVisibilityIfChanged(View view, int visibility) {
        if (DEBUG) {
            //调试输出
            String hs = "";
            switch (visibility) {
                case View.GONE:
                    hs = "GONE";
                    break;
                case View.INVISIBLE:
                    hs = "INVISIBLE";
                    break;
                case View.VISIBLE:
                    hs = "VISIBLE";
                    break;
            }

            Logger.getLogger().log("set Highlight :" + hs + " return " + (view.getVisibility() != visibility));
        }
        // Returns true only on an actual change, so callers run their reset or bringToFront once
        // per transition rather than on every focus event.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }


    /**
     * 设置是否显示高亮View
     */
    public final void setHighlightShown(boolean hasFocus) {
        // Hiding uses GONE and resets both the position and the destination. The next
        // moveHighlight then takes the just-appeared path and places the highlight without
        // animating from a stale spot.
        if (!hasFocus) {
            if (setVisibilityIfChanged(highlightView, View.GONE)) {
                //恢复原始位置大小状态
                highlightView.setPos(new HighlightPos());
                highlightView.setDestinationPos(null);
            }
        } else {
            if (setVisibilityIfChanged(highlightView, View.VISIBLE)) {
                // bringToFront makes the highlight the last child, so it is drawn over the other
                // children.
                highlightView.bringToFront();
            }
        }
    }

    /**
     * 获取焦点view
     */
    private View getFocusedView() {
        View view = findFocus();
        if (DEBUG && view != null)
            Logger.getMainLogger().log(" FocusView:"
                    + view.toString());
        // For an AdapterView, the selected item is framed instead of the whole list.
        // getSelectedView can return null, and in that case moveHighlight does nothing.
        return (view != null && view instanceof AdapterView) ? ((AdapterView) view).getSelectedView() : view;
    }

    /**
     * 移动高亮view到焦点view或矩形
     */
    private void moveHighlight(View view, Rect rect) {
        // A view takes precedence over the rectangle, and if both are null nothing changes. A
        // rectangle is read as window coordinates, because it goes through the same conversion as
        // a view's location.
        if (view != null || rect != null) {
            final HighlightPos pos = new HighlightPos();
            if (view != null) {
                setSizeWithOffset(view.getWidth(), view.getHeight(), pos);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                if (DEBUG) {
                    Logger.getLogger().log("view Loc:" + location[0] + "," + location[1]
                            + view.toString() + "width:" + view.getWidth() + "height:"
                            + view.getHeight());
                }
                setPosFromLocation(location, pos);
            } else {
                setSizeWithOffset(rect.width(), rect.height(), pos);
                setPosFromLocation(new int[]{rect.left, rect.top}, pos);
            }

            if (DEBUG) {
                Logger.getLogger().log("view pos:" + pos.toString());
            }

            // getDestinationPos returns a copy, so the checks below cannot alter the stored
            // destination.
            final HighlightPos destinationPos = highlightView.getDestinationPos();
            //根据destinationPos判断状态
            if (destinationPos == null) {
                //刚出现在layout的情况
                highlightView.cancelTransformAnimator();
                // Just-appeared case: any old animation is cancelled and the new destination is
                // stored at once. The actual placement is posted to run later on the view's
                // message queue, without animation.
                highlightView.setDestinationPos(pos);
                highlightView.post(new Runnable() {
                    @Override
                    public void run() {
                        //当view重置的时候，直接放到目标位置，不需要动画
                        highlightView.setPos(pos);
                    }
                });

            } else if (!destinationPos.equals(pos)) {
                // A target equal to the current destination skips all work, so repeated focus
                // events for the same view do not restart the animation.
                if (DEBUG) {
                    Logger.getLogger().log("do transform");
                }
                highlightView.setDestinationPos(pos);

                //加入动画
                if (animate) {
                    // The evaluator interpolates each field linearly and truncates to int: left
                    // moving from 0 to 100 at fraction 0.25 gives 25. The animation starts from
                    // the previous destination.
                    PropertyValuesHolder posValuesHolder = PropertyValuesHolder.ofObject("pos", new TypeEvaluator() {
                        @Override
                        public Object evaluate(float fraction, Object o1, Object o2) {
                            HighlightPos startPos = (HighlightPos) o1;
                            HighlightPos endPos = (HighlightPos) o2;
                            HighlightPos pos = new HighlightPos();
                            pos.left = (int) (startPos.left + (endPos.left - startPos.left) * fraction);
                            pos.top = (int) (startPos.top + (endPos.top - startPos.top) * fraction);
                            pos.width = (int) (startPos.width + (endPos.width - startPos.width) * fraction);
                            pos.height = (int) (startPos.height + (endPos.height - startPos.height) * fraction);

                            return pos;
                        }
                    }, destinationPos, pos);
                    // ObjectAnimator drives the property named pos by calling
                    // HighlightImageView.setPos on each frame.
                    ObjectAnimator posAnimator = ObjectAnimator.ofPropertyValuesHolder(highlightView, posValuesHolder);

                    posAnimator.setDuration(animDuration);

                    // Cancelling the old animation first leaves only the newest one running.
                    highlightView.cancelTransformAnimator();
                    highlightView.setTransformAnimator(posAnimator);
                    posAnimator.start();
                } else {
                    highlightView.setPos(pos);
                }
            }
        }
    }

    /**
     * 刷新焦点view重新回调
     */
    public final void refreshFocusView() {
        if (DEBUG)
            Logger.getMainLogger().log("refreshFocusView===> hasFocus:" + hasFocus() + " " + getResources().getResourceTypeName(getId()) + "/" + getResources().getResourceEntryName(getId()));
        // The highlight moves only when focus is inside this layout; showing and hiding are left
        // to setHighlightShown.
        if (hasFocus()) {
            moveHighlight(getFocusedView(), null);
        }
    }

    /**
     * 重新设置焦点矩形
     *
     * @param rect 焦点矩形
     */
    public final void refreshFocusRect(Rect rect) {
        if (DEBUG)
            Logger.getMainLogger().log("refreshFocusView :rect:" + rect + " " + getResources().getResourceTypeName(getId()) + "/" + getResources().getResourceEntryName(getId()));
        // Unlike refreshFocusView, this checks neither focus nor visibility, so it updates the
        // position even while the highlight is hidden.
        moveHighlight(null, rect);
    }

    /**
     * 自定义ImageView，记录目标位置和位移动画
     */
    class HighlightImageView extends ImageView {
        /**
         * Target of the current or last move, kept as a private copy. It is null before the first
         * move and after the highlight is hidden.
         */
        private HighlightPos destinationPos;

        /**
         * Only a weak reference is held, so cancelTransformAnimator returns false once the
         * animator has been collected, as well as when none was set.
         */
        private WeakReference<ObjectAnimator> transformAnimator;

        public HighlightImageView(Context context) {
            super(context);
        }

        public void setTransformAnimator(ObjectAnimator animator) {
            transformAnimator = new WeakReference<ObjectAnimator>(animator);
        }

        public boolean cancelTransformAnimator() {
            if (transformAnimator != null) {
                ObjectAnimator animator = transformAnimator.get();
                if (animator != null) {
                    animator.cancel();
                    return true;
                }
            }
            return false;
        }

        public HighlightPos getDestinationPos() {
            return destinationPos == null ? null : new HighlightPos(destinationPos);
        }

        public void setDestinationPos(HighlightPos destinationPos) {
            this.destinationPos = destinationPos == null ? null : new HighlightPos(destinationPos);
        }

        public void setPos(HighlightPos pos) {
            // The position is applied as fresh FrameLayout.LayoutParams of the target size with
            // left and top margins, so each call requests a new layout. The params are set on the
            // enclosing layout's highlightView.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pos.width, pos.height);
            params.setMargins(pos.left, pos.top, 0, 0);
            highlightView.setLayoutParams(params);
        }
    }

    /**
     * 高亮背景 pos
     */
    final class HighlightPos {
        /**
         * Plain mutable holder for left, top, width and height in this layout's pixels. The copy
         * constructor lets positions be stored without sharing the same object.
         */
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;

        public HighlightPos() {
        }

        public HighlightPos(HighlightPos pos) {
            left = pos.left;
            top = pos.top;
            width = pos.width;
            height = pos.height;
        }

        @Override
        public final boolean equals(Object object) {
            // Two positions are equal only when all four fields match; this is what lets
            // moveHighlight skip a repeated target.
            if (object instanceof HighlightPos) {
                HighlightPos pos = (HighlightPos) object;
                if (this.left == pos.left && this.top == pos.top && this.height == pos.height && this.width == pos.width) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            //for 调试
            StringBuilder sb = new StringBuilder();
            sb.append("left=").
                    append(left).
                    append(";").
                    append("top=").
                    append(top).
                    append(";").
                    append("height=").
                    append(height).
                    append(";").
                    append("width=").
                    append(width);

            return sb.toString();
        }
    }
}
