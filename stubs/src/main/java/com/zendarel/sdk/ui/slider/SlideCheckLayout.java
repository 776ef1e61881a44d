/*
 * Stand-in for the operator billing SDK's slide-captcha view (com.zendarel.sdk.ui.slider.SlideCheckLayout),
 * which is not in the repository: a plain frame holding the listener that decides whether a slide counts.
 */
package com.zendarel.sdk.ui.slider;

import android.content.Context;
import android.widget.FrameLayout;

public class SlideCheckLayout extends FrameLayout {

    public interface OnAllowedSlideListener {
        boolean isSlideAllowed();
    }

    private OnAllowedSlideListener listener;

    public SlideCheckLayout(Context context) {
        super(context);
    }

    public void setOnAllowedSlideListener(OnAllowedSlideListener listener) {
        this.listener = listener;
    }

}
