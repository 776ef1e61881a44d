/*
 * Fresco image view that hands D-pad right presses to a RightKeyListener when one is set and
 * consumes the key. Every other key, and the right key when no listener is set, goes to
 * SimpleDraweeView's normal handling.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class FocusDraweeView extends SimpleDraweeView {
    private RightKeyListener listener;

    public void setListener(RightKeyListener listener) {
        this.listener = listener;
    }

    public interface RightKeyListener {
        void onRightKeyPressed();
    }

    public FocusDraweeView(Context context) {
        this(context, null);
    }

    public FocusDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyHandle;
        // Without a listener, the right key returns whatever the default handling returns, so it
        // is not swallowed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && listener != null) {
            listener.onRightKeyPressed();
            keyHandle = true;
        } else {
            keyHandle = super.onKeyDown(keyCode, event);
        }

        return keyHandle;
    }
}
