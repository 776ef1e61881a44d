/*
 * Lets a screen intercept D-pad Up presses on a radio group; if a registered UpKeyListener returns
 * true, the press is consumed.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RadioGroup;

public class MainRadioGroup extends RadioGroup {
    private UpKeyListener upListener;
    public MainRadioGroup(Context context) {
        super(context);
    }

    public MainRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Up key-down is offered to the listener. Key-up, other keys, and any key when no
        // listener is set go to RadioGroup's usual dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && upListener != null) {
            if (upListener.onUpKey()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setUpListener(UpKeyListener upListener){
        this.upListener = upListener;
    }

    public interface UpKeyListener{
        boolean onUpKey();
    }

}
