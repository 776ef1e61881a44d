/*
 * Sizes a SurfaceView to the largest box that fits inside its parent's padded area while keeping
 * the video's aspect ratio. Callers set videoWidth and videoHeight. A global layout listener,
 * registered only while the view is attached, computes layoutWidth and layoutHeight from the
 * parent's measured size and requests a layout when they differ from the current measurement.
 * onMeasure then reports those values instead of the default size.
 */
package com.iflytek.challenge.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

public final class FixedSizeSurfaceView extends SurfaceView {

    /**
     * Both must be non-zero before any sizing happens; until then the listener returns early and
     * onMeasure keeps the default measurement.
     */
    public int videoWidth;
    public int videoHeight;

    private int layoutWidth;
    private int layoutHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }

            final View container = (View) getParent();
            final int containerWidth = container.getMeasuredWidth()
                    - container.getPaddingLeft()
                    - container.getPaddingRight();
            final int containerHeight = container.getMeasuredHeight()
                    - container.getPaddingTop()
                    - container.getPaddingBottom();

            final float containerAspectRatio = containerWidth * 1.0f / containerHeight;
            final float videoAspectRatio = videoWidth * 1.0f / videoHeight;

            // When the container is relatively narrower than the video, the width fills it;
            // otherwise the height does. For example, a 1000x1000 container and a 1920x1080 video
            // give 1.0 < 1.78, so the width is 1000 and the height is (int)(1000*1080/1920) = 562.
            // A 1920x1080 container and a 640x480 video give a height of 1080 and a width of 1440.
            final boolean isWidthFixed = containerAspectRatio < videoAspectRatio;
            if (isWidthFixed) {
                layoutWidth = containerWidth;
                layoutHeight = (int) (layoutWidth * 1.0f * videoHeight / videoWidth);
            } else {
                layoutHeight = containerHeight;
                layoutWidth = (int) (layoutHeight * 1.0f * videoWidth / videoHeight);
            }

            Log.e("FixedSizeSurfaceView", "container W: " + containerWidth
                    + ", container H: " + containerHeight);
            Log.e("FixedSizeSurfaceView", "video W: " + videoWidth + ", video H: " + videoHeight);
            Log.e("FixedSizeSurfaceView", "raw W: " + layoutWidth + ", raw H: " + layoutHeight);
            Log.e("FixedSizeSurfaceView", "isWidthFixed: " + isWidthFixed);

            // Requesting a layout only on a mismatch prevents a loop: after onMeasure applies the
            // size, the next global layout finds the two equal.
            if (getMeasuredWidth() != layoutWidth || getMeasuredHeight() != layoutHeight) {
                requestLayout();
            }
        }
    };

    public FixedSizeSurfaceView(Context context) {
        super(context);
    }

    public FixedSizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected final void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero means no size has been computed yet.
        if (layoutWidth == 0 || layoutHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }

}
