/*
 * Button that never takes focus or clicks. It is moved over another view's screen position to play
 * a scale animation there. It hides itself first and becomes visible again only when that position
 * is strictly positive on both axes.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.iflytek.aichang.tv.anim.ScaleAnimation;

public class TouchView extends Button {

    private ScaleAnimation animZoom;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);
        setClickable(false);
        setFocusableInTouchMode(false);

        // The animation is built once and reused by every show call; fill-after keeps its end
        // state after it finishes.
        animZoom = new ScaleAnimation(1, 1);
        animZoom.setFillAfter(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void show(View v) {
        setVisibility(View.GONE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        setX(location[0]);
        setY(location[1]);
        // A zero or negative coordinate leaves the view gone and starts no animation. For example,
        // a target at (0, 0) is never shown.
        if (location[0] > 0 && location[1] > 0) {
            setVisibility(View.VISIBLE);
            animZoom.refreshLoaction(location);
            startAnimation(animZoom);
        }
    }

    public void show(View v, int x, int y) {
        setVisibility(View.GONE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // The view is placed at the given x and y, but the visibility check and the location
        // passed to the animation still come from the target view.
        setX(x);
        setY(y);
        if (location[0] > 0 && location[1] > 0) {
            setVisibility(View.VISIBLE);
            animZoom.refreshLoaction(location);
            startAnimation(animZoom);
        }
    }
}
