package com.iflytek.aichang.tv;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity answers getCurrentFocus() from a field that only a test sets; the app reads it to find the
 * view that has focus (keypads type into it). This shadow answers as Android does: the focused view of the window.
 */
@Implements(Activity.class)
public class ShadowWindowFocusActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        Window window = activity.getWindow();
        return window == null ? null : window.getCurrentFocus();
    }
}
