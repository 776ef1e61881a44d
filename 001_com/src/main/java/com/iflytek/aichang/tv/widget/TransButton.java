/*
 * Button that plays a 350 ms half-rotation around its own measured centre and reports the start
 * and end of that animation to one optional listener. A new animation object is built on each
 * call.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.Button;

import com.iflytek.aichang.tv.anim.HalfRotateAnimation;

public class TransButton extends Button {
    private HalfRotateAnimation animRotate;

    public TransButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startTrans(boolean isRotateOut) {
        // The centre comes from the measured size, so a call before the first measure pivots at
        // (0, 0). A 200×80 button pivots at (100, 40).
        float cX = getMeasuredWidth() / 2f;
        float cY = getMeasuredHeight() / 2f;
        animRotate = new HalfRotateAnimation(cX, cY, isRotateOut);
        animRotate.setDuration(350);
        startAnimation(animRotate);
        // Each call attaches a fresh callback to its own animation; repeat events are not
        // forwarded to the listener.
        animRotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mOnAnmationListener != null) {
                    mOnAnmationListener.animationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnAnmationListener != null) {
                    mOnAnmationListener.animationEnd();
                }
            }
        });
    }

    /**
     * Only one listener is held at a time. Passing null stops the callbacks, since both are
     * checked for null before use.
     */
    public void setOnAnimationListener(OnAnmationListener l) {
        mOnAnmationListener = l;
    }

    private OnAnmationListener mOnAnmationListener;

    public interface OnAnmationListener {
        public void animationEnd();

        public void animationStart();
    }
}
