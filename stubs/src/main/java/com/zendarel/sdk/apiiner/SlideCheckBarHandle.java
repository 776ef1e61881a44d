/*
 * Stand-in for the operator billing SDK's slide-captcha worker
 * (com.zendarel.sdk.apiiner.SlideCheckBarHandle), which is not in the repository. There is no captcha
 * service, so no slide is ever allowed; the style is applied to the layout as a plain background.
 */
package com.zendarel.sdk.apiiner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.zendarel.sdk.ui.slider.SlideCheckLayout;

public final class SlideCheckBarHandle {
    private final SlideCheckLayout layout;

    public SlideCheckBarHandle(Context context, SlideCheckLayout layout) {
        this.layout = layout;
    }

    public void setSlideBarStyle(int roundRadius, int bgColor, int uncheckRes, int checkedRes,
                                 int checkPositionRes, boolean showProgress) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        if (roundRadius > 0) {
            background.setCornerRadius(roundRadius);
        }
        layout.setBackground(background);
    }

    public SlideCheckLayout.OnAllowedSlideListener getOnAllowedSlideListener() {
        return new SlideCheckLayout.OnAllowedSlideListener() {
            @Override
            public boolean isSlideAllowed() {
                return false;
            }
        };
    }

    /** No captcha service to register with. */
    public void registerEventBroker() {
    }

    public void refreshRequestSlide() {
        layout.invalidate();
    }

    public void viewAttachToWindow() {
    }

    public void viewSlideViewDestroy() {
    }
}
