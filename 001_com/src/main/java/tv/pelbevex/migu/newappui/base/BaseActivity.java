package tv.pelbevex.migu.newappui.base;

import android.os.Bundle;
import android.view.View;

import tv.pelbevex.migu.widgets.FocusHighlightView;

/**
 * Base of the catalogue, user and sign-in screens: the music app's base screen, with the names
 * these screens give its focus frame, loading view and busy flags.
 */
public class BaseActivity extends tv.pelbevex.migu.base.BaseActivity {

    /** The focus frame (borderView), under the names the screens add it to their root with. */
    protected FocusHighlightView overlayView, placeholderView, focusHolder, maskView;
    /** The loading view of a screen's own layout, under the names the screens find it with. */
    protected View loadingLayout, searchLoadingView;
    /** Set while a request of the screen is under way, so a key press does not repeat it. */
    protected boolean requesting, clickLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayView = placeholderView = focusHolder = maskView = borderView;
    }

    public FocusHighlightView getFocusFrame() {
        return borderView;
    }

    public FocusHighlightView getFocusBorder() {
        return borderView;
    }

    @Override
    public void showLoading(boolean show, int textResId) {
        super.showLoading(show, textResId);
        for (View loading : new View[] {loadingLayout, searchLoadingView}) {
            if (loading != null) {
                loading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
