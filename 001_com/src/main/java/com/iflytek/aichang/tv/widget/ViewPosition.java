/*
 * Holds target, start, end and offset coordinates for a view, referencing the view only weakly so
 * this object does not keep it alive.
 */
package com.iflytek.aichang.tv.widget;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewPosition {
    /** 目标坐标X */
    public int positionX;
    /** 目标坐标Y */
    public int positionY;
    /** 起始X */
    int startX;
    /** 起始Y */
    int startY;
    /** 终点X */
    int endX;
    /** 终点Y */
    int endY;
    /** X偏移 */
    int offsetX;
    /** Y偏移 */
    int offsetY = 0;

    private WeakReference<View> viewRef;

    public ViewPosition(View view) {
        this.viewRef = new WeakReference<>(view);
    }
}
