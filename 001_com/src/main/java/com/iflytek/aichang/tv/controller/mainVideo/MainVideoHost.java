/*
 * Contract for a main-video host: key handler, launch view container, mode, release and context
 * access.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import android.content.Context;
import android.view.ViewGroup;

public interface MainVideoHost {
    void setListener(KeyEventHandler handler);
    ViewGroup showLaunchView();
    void setMode(int mode);
    void release();
    Context getContext();

}
