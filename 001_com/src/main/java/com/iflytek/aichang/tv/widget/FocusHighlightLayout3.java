/*
 * Draws a movable highlight frame behind whichever descendant of this RelativeLayout holds focus.
 * While attached, a global focus listener reacts to every focus change in the window. When focus
 * leaves the layout, it shrinks the last focused view and hides the frame. When focus is inside,
 * it calls highlightView, which sizes and places the frame from the focused view's window position
 * and scales both the view and the frame up to 1.1. The first highlight after construction is
 * posted with a delay; later ones run at once. The frame's stored bounds tell highlightView
 * whether a highlight is already shown and whether it has to move.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.common.HandlerUtils;

public class FocusHighlightLayout3 extends RelativeLayout {

    private int animDuration;
    private boolean animEnabled;
    /**
     * Pixels the frame extends past the focused view on each side; used by both setHighlightSize
     * and setHighlightPosition.
     */
    private int highlightPadding;
    /**
     * The frame view, created in init and owned by this layout. Its bounds field holds the last
     * geometry applied; null means nothing is highlighted.
     */
    HighlightImageView highlight;
    /**
     * The view currently scaled up to 1.1; it is scaled back to 1 when focus moves to another spot
     * or leaves the layout.
     */
    View focusedView;
    View lastFocusedView;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    // 获取当前焦点 View, 焦点在 AdapterView 上时取其选中项
    private View findFocusedView(){

        // findFocus returns the focused descendant or null. For an AdapterView the whole list
        // holds focus, so its selected item is used as the target instead.
        View fFocus = findFocus();
        if (fFocus != null && fFocus instanceof AdapterView) {
            AdapterView en = (AdapterView) fFocus;
            fFocus = en.getSelectedView();
        }

        return fFocus;
    }

    public HighlightImageView getHighlight() {
       return highlight;
    }

    public FocusHighlightLayout3(Context context) {
        super(context);
        init(context, null);
    }

    public FocusHighlightLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FocusHighlightLayout3(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 读取属性并添加焦点高亮背景
     */
    private void init(Context context, AttributeSet attrs) {
        // With no highlightDrawable attribute the resource id is 0, and the frame falls back to
        // R.drawable.focus_bg.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusHighlightLayout);
        int resId = a.getResourceId(R.styleable.FocusHighlightLayout_highlightDrawable, 0);
        animDuration = a.getInt(R.styleable.FocusHighlightLayout_highlightAnimDuration, 250);
        highlightPadding = a.getDimensionPixelSize(R.styleable.FocusHighlightLayout_highlightOffset, 0);
        animEnabled = a.getBoolean(R.styleable.FocusHighlightLayout_autoRefresh, true);
        a.recycle();
        //添加 mHighlight 焦点背景
        highlight = new HighlightImageView(getContext());
        if (resId != 0) {
            highlight.setImageResource(resId);
        } else {
            highlight.setImageResource(R.drawable.focus_bg);
        }

        highlight.setScaleType(ImageView.ScaleType.FIT_XY);
        HighlightBounds bounds = new HighlightBounds();
        // Default bounds are all zero, so the frame starts with 0x0 layout params and takes no
        // space until the first highlight.
        highlight.applyLayoutParams(bounds);

        setVisibilityIfChanged(highlight, INVISIBLE);

        // XML children are added after the constructor runs, so the frame sits below them in
        // drawing order; this is why the code calls highlight.bringToFront() whenever it shows or
        // moves the frame.
        addView(highlight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created once and kept in the field, so a detach and re-attach registers the same
        // listener again.
        if(focusListener == null){
            focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener(){
                @Override
                public void onGlobalFocusChanged(View oldFocus,
                                                 final View newFocus) {
                    boolean hasFocus = hasFocus();

                    // Focus left this layout: shrink the last view and clear the stored bounds, so
                    // the next highlight takes the first-highlight branch in highlightView. The
                    // frame is then hidden with GONE.
                    if(!hasFocus){
                        if(focusedView != null){
                            focusedView.animate().scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
                        }

                        highlight.setBounds(null);
                        focusedView = null;
                        setVisibilityIfChanged(highlight, GONE);

                    }else if(setVisibilityIfChanged(highlight, VISIBLE)){
                        // setVisibilityIfChanged returns true only on a real change, so the frame
                        // is raised only when it goes from hidden to visible, not on every focus
                        // move.
                        highlight.bringToFront();
                    }

                    if(hasFocus){
                        // Only the first highlight is delayed: the runnable is posted through
                        // HandlerUtils with 200, and the flag is then cleared for good. The
                        // runnable calls findFocusedView when it runs, so it highlights whatever
                        // holds focus at that moment.
                        if(needsDelay) {
                            pendingRunnable = new Runnable() {
                                public final void run() {
                                    highlightView(findFocusedView(), null);
                                    pendingRunnable = null;
                                }
                            };
                            HandlerUtils.postDelayed(200, pendingRunnable);
                            needsDelay = false;
                        } else {
                            // A later focus change cancels a delayed run that is still waiting, so
                            // it cannot replace this newer highlight afterwards.
                            if(pendingRunnable != null) {
                                HandlerUtils.removeCallbacks(pendingRunnable);
                            }
                            highlightView(findFocusedView(), null);
                        }
                    }
                }
            };
        }

        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(focusListener != null){
            getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        }
    }

    /**
     * 高亮区域大小等于目标View大小 + 2 倍的边距
     * @param width
     * @param height
     * @param outBounds
     */
    final void setHighlightSize(int width, int height,HighlightBounds outBounds) {

        // Example: highlightPadding 10 around a 200x100 view gives width 10*2+200 = 220 and height
        // (10-1)*2+100 = 118.
        outBounds.width = highlightPadding * 2 + width;
        outBounds.height = (highlightPadding - 1) * 2 + height;
    }

    /**
     * Set the position for the outBounds
      * @param location
     * @param outBounds
     */
    private void setHighlightPosition(int[] location, HighlightBounds outBounds) {
        int[] layoutCoords = new int[2];
        getLocationInWindow(layoutCoords);
        // Window positions minus this layout's window position give an offset inside the layout.
        // Padding is subtracted because RelativeLayout margins count from inside the padding.
        // Example: view at (300,200), layout at (100,50), highlightPadding 10, no padding: left
        // 300-100-10 = 190, top 200-50-10+1 = 141.
        outBounds.left = location[0] - layoutCoords[0] - highlightPadding -
                getPaddingLeft();

        outBounds.top = location[1] - layoutCoords[1] - highlightPadding + 1 -
                getPaddingTop();
    }



    /**
     * Sets visibility only when it differs, and reports whether it changed.
     */
    private static boolean setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }

    //首次获得焦点时延迟执行高亮
    private boolean needsDelay = true;

    Runnable pendingRunnable;

    private void highlightView(final View view, final Rect newRect) {

        // Needs either a view or a rectangle; with neither there is nothing to highlight.
        if (view == null && newRect == null)
            return;

        //保证测量后进行操作
        if (view.getWidth() == 0 && view.getHeight() == 0) {
            // A 0x0 view is taken as not yet measured. The call is retried 1 ms later on the
            // frame's message queue, and this repeats until the view has a size.
            highlight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightView(view, newRect);
                }
            },1);
            return;
        }


        HighlightBounds tempBounds = new HighlightBounds();
        if (view != null) {
            setHighlightSize(view.getWidth(), view.getHeight(), tempBounds);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            setHighlightPosition(location, tempBounds);
        } else {
            setHighlightSize(newRect.width(), newRect.height(), tempBounds);
            int[] location = new int[] { newRect.left, newRect.top };
            setHighlightPosition(location, tempBounds);
        }

        // The copy is the geometry currently applied; it is compared with tempBounds below.
        HighlightBounds oldBounds = this.highlight.bounds == null ? null : new HighlightBounds(this.highlight.bounds);

        // No frame is shown yet, because focus has just entered or the bounds were cleared. Place
        // the frame and grow both the view and the frame from scale 1 to 1.1.
        if (oldBounds == null) {
            this.focusedView = view;
            this.highlight.setBounds(tempBounds);
            this.highlight.applyLayoutParams(tempBounds);
            // bringToFront moves a child to the end of its parent's child list. Inside a
            // LinearLayout that would also change where the child is laid out, so these parents
            // are left alone.
            if(!(view.getParent() instanceof LinearLayout)) {
                view.bringToFront();
                highlight.bringToFront();
            }
            this.highlight.setScaleX(1.0F);
            this.highlight.setScaleY(1.0F);

            if(view != null) {
                view.animate().scaleX(1.1F).scaleY(1.1F).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
            }
            this.highlight.animate().scaleY(1.1F).scaleX(1.1F).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();

        } else if (!oldBounds.equals(tempBounds)) {
            // The frame has to move: apply the new geometry and restart its grow animation from
            // scale 1. When the bounds are equal, nothing happens, so focusing the same spot again
            // does not re-run any animation.
            this.highlight.setBounds(tempBounds);
            this.highlight.setScaleX(1.0F);
            this.highlight.setScaleY(1.0F);

            this.highlight.applyLayoutParams(tempBounds);

            // Shrink the previously focused view back to normal size before growing the new one.
            if(focusedView != null) {
                focusedView.animate().scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
                lastFocusedView = focusedView;
            }

            if(view != null) {
                if(!(view.getParent() instanceof LinearLayout)) {
                    view.bringToFront();
                    highlight.bringToFront();
                }
                view.animate().scaleX(1.1F).scaleY(1.1F).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
                focusedView = view;
            }

            this.highlight.animate().scaleY(1.1F).scaleX(1.1F).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();

        }
    }

    /**
     * Frame geometry in this layout's coordinates: left/top become the frame's margins, and
     * width/height become its layout size.
     */
    final class HighlightBounds {
        public HighlightBounds(){

        }

        /**
         * The byte argument is ignored; the result is the same all-zero state as the no-arg
         * constructor.
         */
        public HighlightBounds(byte i ){
            left = 0;
            top = 0;
            width = 0;
            height = 0;
        }

        public HighlightBounds(HighlightBounds bounds){
            left = bounds.left;
            top = bounds.top;
            width = bounds.width;
            height = bounds.height;
        }

        int left;
        int top;
        int width;
        int height;

        @Override
        public final boolean equals(Object obj) {
            boolean equals = false;
            if ((obj instanceof HighlightBounds)) {
                HighlightBounds bounds = (HighlightBounds)obj;
                // Two bounds are equal when all four fields match; highlightView uses this to
                // decide whether the frame needs to move.
                equals = left == bounds.left && top== bounds.top && height== bounds.height && width == bounds.width;
            }
            return equals;
        }

        @Override
        public final String toString() {
            return "left="+left+";top="+top +";height="+ height+";width="+width;
        }
    }
    /**
     * ImageView for the frame that also stores the bounds it was last given.
     */
    final class HighlightImageView extends ImageView {
        HighlightBounds bounds;

        public final void setBounds(HighlightBounds newBounds) {
            // Stores a copy, so later changes to the caller's object do not change the stored
            // geometry.
            this.bounds = newBounds == null ? null : new HighlightBounds(newBounds);
        }

        /**
         * Turns bounds into RelativeLayout params: size from width/height, position from the
         * left/top margins. It applies them to the enclosing layout's highlight field, which is
         * this same object everywhere in this file.
         */
        public final void applyLayoutParams(HighlightBounds outBounds) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    outBounds.width,outBounds.height);
            layoutParams.setMargins(outBounds.left, outBounds.top, 0, 0);
            highlight.setLayoutParams(layoutParams);
            highlight.invalidate();
        }


        public HighlightImageView(Context context) {
            super(context);
        }
    }
}
