/*
 * Image view that keeps a rotation running once startTrans is called. The rotation starts right
 * away if the view is already measured, otherwise on the next measure. It restarts on every later
 * measure until stopTrans clears the flag.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.aichang.tv.anim.RotateAnimation;

public class TransView extends ImageView {
    private RotateAnimation animRotate;
    private boolean enableAnimation = false;

    public TransView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        startAnimation();
    }

    private void startAnimation() {
        if (enableAnimation) {
            // The pivot is fixed at the first measure after enabling, so a later size change keeps
            // the old centre.
            if (animRotate == null) {
                float cX = getMeasuredWidth() / 2f;
                float cY = getMeasuredHeight() / 2f;
                animRotate = new RotateAnimation(cX, cY, false);
            }
            startAnimation(animRotate);
        }
    }

    public void startTrans() {
        enableAnimation = true;
        if (getMeasuredWidth() > 0) {
            startAnimation();
        }
    }

    public void stopTrans() {
        enableAnimation = false;
        if (animRotate != null) {
            clearAnimation();
        }
    }
}
