/*
 * Callback through which a video host forwards key events, returning whether the event was
 * handled.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKeyEvent(KeyEvent keyEvent);
}
