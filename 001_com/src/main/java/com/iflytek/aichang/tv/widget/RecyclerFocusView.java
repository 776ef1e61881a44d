/*
 * Scales the focused item inside this layout up to 1.1 and the previously enlarged item back to 1,
 * each over 250 ms with accelerate-decelerate easing. A global focus listener drives it; the
 * listener is added on attach and removed on detach. While focus is inside the layout,
 * findFocusView resolves the focused item, and layoutFocusView raises it, enlarges it and shrinks
 * the last one. When focus is elsewhere, onLoseFocus shrinks the last one. lastView, lastTag and
 * realLastView carry the last item between calls, and shrink targets lastView, so it has to run
 * before lastView is replaced.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RecyclerFocusView extends RelativeLayout {
    /**
     * Last non-null item stored by layoutFocusView; shrink animates this view and set() resets it.
     */
    private View lastView;
    private int outPadding;

    private int animationDuration;
    private int lastKey;
    /**
     * Tag of lastView, taken when an item is stored on any pass after the first; the old item is
     * shrunk only when its tag still equals this.
     */
    private Object lastTag;
    /**
     * Assigned together with lastView each time an item is stored; its id is the return target in
     * setNextFoucus.
     */
    private View realLastView;
    private boolean autoRefresh;
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;
    /**
     * Cleared on every focus change inside the layout; onLoseFocus runs only while it is false.
     */
    private boolean hasLostFocus;

    public RecyclerFocusView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RecyclerFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RecyclerFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * Snaps the last item back to scale 1 at once, without animation; lastView stays set, so a
     * later shrink still targets it.
     */
    public void set() {
        if (lastView != null) {
            lastView.setScaleY(1f);
            lastView.setScaleX(1f);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created once and reused, so onDetachedFromWindow removes the same instance that was
        // added; a re-attach adds it again.
        if (onGlobalFocusChangeListener == null) {
            onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // True when this layout or any descendant holds focus, so a move between two
                    // outside views takes the else branch.
                    boolean hasFocus = hasFocus();
                    if (hasFocus) {
                        View v = findFocusView();
                        if (v != null) {
                            layoutFocusView(v, null);
                        }

                        hasLostFocus = false;

                    } else {
                        if (!hasLostFocus) {
                            onLoseFocus();
                        }
                    }
                }
            };
        }
        getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    private void onLoseFocus() {
        if (lastView != null) {
            shrink();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onGlobalFocusChangeListener != null) {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
    }

    /**
     * Returns true only when the visibility really changed, e.g. VISIBLE to GONE; passing the
     * current value does nothing and returns false.
     */
    private static boolean setViewVisibility(View v, int visibility) {
        boolean changed = false;
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
            changed = true;
        }
        return changed;
    }

    /**
     * A focused RecyclerView itself gives null, so nothing is enlarged until one of its items
     * takes focus; for an AdapterView its selected child stands in for the list.
     */
    private View findFocusView() {
        View view = findFocus();
        if (view != null) {
            if (view instanceof RecyclerView) {
                view = null;
            }else if(view instanceof AdapterView){
                view = ((AdapterView) view).getSelectedView();
            }
        }
        return view;
    }

    private View findTargetView(View v) {
        return (View) v.getParent();
    }

    private void layoutFocusView(View view, Rect focusedRect) {
        // The first item is only recorded and raised, not enlarged, and lastTag keeps its previous
        // value.
        if (lastView == null) {
            lastView = view;
            realLastView = view;
            // Children of a LinearLayout are not raised, because bringToFront moves the child to
            // the end of its parent's child list, which would reorder a linear layout.
            if (view != null && view.getParent() != null && !(view.getParent() instanceof LinearLayout)) {
                view.bringToFront();
            }
        } else {
            if (view != null) {
                if (!(view.getParent() instanceof  LinearLayout)) {
                    view.bringToFront();
                }
                enlarge(view);
            }

            // getTag is called on lastView, so each stored item needs a non-null tag here. A null
            // view skips enlarging and storing but still shrinks the last item when its tag
            // matches.
            if (lastView != null && lastView != view && lastView.getTag().equals(lastTag)) {
                shrink();
            }

            if (view != null) {
                lastView = view;
                lastTag = lastView.getTag();
                realLastView = lastView;
            }
        }
    }

    AnimatorSet enlargeSet;
    AnimatorSet shrinkSet;

    /**
     * The visible scaling comes from the view's ViewPropertyAnimator, which replaces any scale
     * animation already running on that view.
     */
    private void enlarge(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.1f);
        scaleXAnimator.setDuration(250);
        scaleYAnimator.setDuration(250);
        if (enlargeSet == null) {
            enlargeSet = new AnimatorSet();
        } else if (enlargeSet.isRunning()) {
            enlargeSet.end();
        }
        enlargeSet = new AnimatorSet();
        enlargeSet.setTarget(view);
        enlargeSet.playTogether(scaleXAnimator, scaleYAnimator);
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();

    }


    /**
     * Animates lastView, not the new item, which is why layoutFocusView calls it before
     * reassigning lastView.
     */
    private void shrink() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(lastView, "scaleX", 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(lastView, "scaleY", 1f);
        scaleXAnimator.setDuration(250);
        scaleYAnimator.setDuration(250);
        if (shrinkSet == null) {
            shrinkSet = new AnimatorSet();
        } else if (shrinkSet.isRunning()) {
            shrinkSet.end();
        }

        shrinkSet = new AnimatorSet();
        shrinkSet.addListener(listener);
        shrinkSet.setTarget(lastView);
        shrinkSet.playTogether(scaleXAnimator, scaleYAnimator);
        lastView.animate().scaleX(1f).scaleY(1f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Uses lastKey to point the opposite-direction focus link of lastView at realLastView's id:
     * after DPAD_UP, pressing down leads there; other keys change nothing.
     */
    private void setNextFoucus() {
        switch (lastKey) {
            case KeyEvent.KEYCODE_DPAD_UP:
                lastView.setNextFocusDownId(realLastView.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                lastView.setNextFocusUpId(realLastView.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                lastView.setNextFocusRightId(realLastView.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                lastView.setNextFocusLeftId(realLastView.getId());
                break;
        }
    }

    private void getProperty(View view) {
        String tag = (String) view.getTag();
    }

    /**
     * Re-applies the effect to the currently focused item; it does nothing while focus is outside
     * the layout.
     */
    public void refreshFocusView() {

        if (hasFocus()) {
            View view = findFocusView();
            layoutFocusView(view, null);
        }

    }

    /**
     * layoutFocusView never reads focusedRect; with a null view this only shrinks the last item
     * when its tag matches lastTag.
     */
    public void refreshFocusView(Rect focusedRect) {
        layoutFocusView(null, focusedRect);
    }

    public void showFocusView() {
        if (hasFocus()) {
            findFocusView();
        }
    }
}
