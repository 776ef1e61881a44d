/*
 * Scroller whose scrolls always last the public duration field, 150 ms unless changed, ignoring
 * any duration a caller passes.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ScrollerWithDuration extends Scroller {
    public int duration = 150;//默认150ms的动画时间
    public ScrollerWithDuration(Context context) {
        super(context);
    }

    public ScrollerWithDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form uses the same field rather than Scroller's default.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
