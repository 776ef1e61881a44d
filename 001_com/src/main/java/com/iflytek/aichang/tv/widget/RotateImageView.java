/*
 * An ImageView that spins while it is visible, using the rotate_infinite animation with linear
 * timing. Becoming visible, through its own setVisibility or a change on itself or an ancestor,
 * starts the spin, and any other state clears it.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;

public class RotateImageView extends ImageView {

    private Animation rotateAnimation;

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context) {
        super(context);
    }


    /**
     * An overload with an int duration in milliseconds, separate from
     * View.setAnimation(Animation); the new animation takes effect at the next startRotation.
     */
    public void setAnimation(int duration) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        rotateAnimation = animation;
    }

    public final void startRotation() {
        if (rotateAnimation == null) {
            // Default is one full animation run per 10000 ms when no duration was set.
            setAnimation(10000);
        }
        // startAnimation begins the animation from its start each time it is called.
        startAnimation(rotateAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startRotation();
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes, so hiding a parent stops the spin.
        if (visibility == VISIBLE) {
            startRotation();
        } else {
            clearAnimation();
        }
    }
}
