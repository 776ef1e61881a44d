/*
 * ListView that tracks which of two controls, PLAY or DEL, holds focus, and moves between them on
 * left and right D-pad keys. onKeyDown updates the public flag and reports each left or right
 * press to the listener, if one is set, even when the flag did not change. It consumes the key
 * only when focus moved from PLAY to DEL or from DEL to PLAY; every other key goes to the normal
 * ListView handling.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

import com.iflytek.log.Logger;

public class ActListView extends ListView {
    /**
     * Starts at NONE, which has no case in onKeyDown, so left and right do nothing until a caller
     * sets PLAY or DEL.
     */
    public FocusFlag flag = FocusFlag.NONE;
    private OnChangeModeListener listener;

    public void setOnChangeModeListener(OnChangeModeListener listener) {
        this.listener = listener;
    }

    public ActListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFlag getFlag() {
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSend = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            boolean isRight = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            Logger.getInstance().log("Robin-tag:" + flag + keyCode);
            switch (flag) {
                case PLAY:
                    if (isRight) {
                        isSend = true;
                        this.flag = FocusFlag.DEL;
                    } else {
                        this.flag = FocusFlag.NONE;
                        setFocusable(false);
                    }
                    break;
                case DEL:
                    if (!isRight) {
                        isSend = true;
                        this.flag = FocusFlag.PLAY;
                    }
                    break;
            }
            if (listener != null) {
                listener.onModeChanged(flag);
            }
            if (isSend) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnChangeModeListener {
        void onModeChanged(FocusFlag flag);
    }

    public enum FocusFlag {
        DEL,
        PLAY,
        NONE
    }
}
