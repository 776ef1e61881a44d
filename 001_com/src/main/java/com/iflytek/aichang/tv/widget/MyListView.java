/*
 * A ListView that uses D-pad left and right to flip a boolean mode instead of moving selection,
 * and tells a listener each new value; all other keys get the normal ListView handling.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    private OnChangeModeListener modeListener;
    /**
     * Starts true; setSetTop changes it without notifying the listener.
     */
    boolean top = true;

    public void setSetTop(boolean top) {
        this.top = top;
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeModeListener(OnChangeModeListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Both left and right flip the mode, and returning true keeps those keys from
                // moving focus out of the list.
                top = !top;
                if (modeListener != null) {
                    modeListener.onModeChanged(top);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public interface OnChangeModeListener {
        void onModeChanged(boolean top);
    }
}
