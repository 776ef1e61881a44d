/*
 * Keeps itself registered with VipTimeManager's ticks while attached to a window. Each tick or
 * finish is posted to the UI thread, where the text and visibility are updated. Every visibility
 * change goes through show, which acts and notifies the optional listener only when the value
 * actually differs.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.timer.CountdownListener;

import java.util.Locale;

/**
 * Shows the time left of the time-limited VIP (VipTimeManager's countdown) as h:mm:ss. It is
 * visible only while the countdown runs with time left.
 */
public class TimeVipDurationText extends TextView implements CountdownListener {

    public TimeVipDurationText(Context context) {
        this(context, null);
    }

    public TimeVipDurationText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeVipDurationText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VipTimeManager manager = VipTimeManager.getInstance();
        // The listener is added on attach and removed on detach, so the shared manager refers to
        // this view only while it is in a window.
        manager.addTickListener(this);
        // With no time left the label hides at once; otherwise its visibility stays as it is until
        // the first tick.
        if (!manager.hasTimeLeft()) {
            show(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        VipTimeManager.getInstance().removeTickListener(this);
        super.onDetachedFromWindow();
    }

    /** Called on the countdown's timer thread. */
    @Override
    public void onTick(final long seconds) {
        // post moves the update onto the UI thread, the only thread that may touch the view.
        post(new Runnable() {
            @Override
            public void run() {
                if (seconds > 0) {
                    // For 3725 seconds: 3725 / 3600 = 1, 3725 / 60 % 60 = 2, and 3725 % 60 = 5,
                    // giving 1:02:05. Hours are not wrapped, so 360000 seconds shows as 100:00:00.
                    setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                }
                // Zero or a negative count hides the label and leaves the last text in place.
                show(seconds > 0);
            }
        });
    }

    @Override
    public void onFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                show(false);
            }
        });
    }

    private void show(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        // Only a real change goes further, so repeated ticks do not call the listener again and
        // again.
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged();
            }
        }
    }

    /**
     * Null until set, in which case show changes visibility without telling anyone.
     */
    private OnVisibilityChangeListener visibilityListener;

    /** Told each time the label is shown or hidden. */
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged();
    }
}
