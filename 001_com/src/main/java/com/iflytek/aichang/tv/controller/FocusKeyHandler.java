/*
 * Splits key handling between keys the subclass marks as long-press keys and all other keys. Other
 * keys go to onKeyPressed on key-down, and its answer decides whether the event is consumed. A
 * long-press key is consumed on its first key-down. If repeats follow, they are let through so
 * default handling can act, and key-up then does nothing more. If no repeat came, key-up counts as
 * a single press: it calls onKeyPressed and, for D-pad keys, moves focus one step itself with
 * FocusFinder.
 */
package com.iflytek.aichang.tv.controller;

import android.app.Activity;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class FocusKeyHandler {

    private Activity activity;
    private boolean longPressHandled = false;
    /**
     * Event time of the first key-down of a held long-press key, or -1 when none is held. A
     * key-down seen while it is set is a repeat.
     */
    private long keyDownTime = -1;

    public FocusKeyHandler(Activity activity) {
        this.activity = activity;
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean eaten = true;
        int eventAction = event.getAction();
        int keyCode = event.getKeyCode();
        if (eventAction == KeyEvent.ACTION_DOWN) {
            if (isLongPressKey(keyCode)) {
                long downTime = event.getEventTime();
                if (keyDownTime > 0) {
                    longPressHandled = true;
                    eaten = false;
                } else {
                    keyDownTime = downTime;
                }
            } else {
                eaten = onKeyPressed(keyCode);
            }
        } else if (KeyEvent.ACTION_UP == eventAction) {
            // Both fields are reset on every key-up so the next press starts clean.
            boolean couldBeLong = longPressHandled;
            longPressHandled = false;
            keyDownTime = -1;
            if (isLongPressKey(keyCode) && !couldBeLong) {
                onKeyPressed(keyCode);
                // Stays 0 for keys other than the four D-pad keys, because the View.FOCUS_*
                // constants are non-zero. In that case no focus move is made.
                int direction = 0;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        direction = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = View.FOCUS_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        direction = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = View.FOCUS_DOWN;
                        break;
                }
                if (direction != 0) {
                    View rootView = activity.getWindow().getDecorView();
                    View focused = rootView.findFocus();
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    // Searches the whole window from the focused view. When nothing lies in that
                    // direction, focus stays where it is.
                    View newFocus = focusFinder.findNextFocus((ViewGroup) rootView, focused, direction);
                    if (newFocus != null) {
                        newFocus.requestFocus(direction);
                    }


                }

            }
            // Key-up is never reported as consumed.
            eaten = false;
        } else {
            eaten = false;
        }

        return eaten;
    }


    public abstract boolean onKeyPressed(int keyCode);

    public abstract boolean isLongPressKey(int keyCode);
}
