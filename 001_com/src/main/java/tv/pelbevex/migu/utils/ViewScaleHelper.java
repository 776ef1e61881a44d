package tv.pelbevex.migu.utils;

import android.view.View;

/**
 * Focus zoom of a tile: the tile grows by a number of pixels, the same amount whatever its size.
 */
public final class ViewScaleHelper {
    private static final long DURATION = 250L;

    private ViewScaleHelper() {
    }

    /**
     * The factor that makes the view grow by growPx pixels in width: 200 px wide and 20 px give
     * 1.1. A view not laid out yet keeps its size.
     */
    public static float getScale(View view, float growPx) {
        int width = view.getWidth();
        return width > 0 ? (width + growPx) / width : 1f;
    }

    public static void setFocusView(View view, float growPx) {
        float scale = getScale(view, growPx);
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }

    public static void setUnFocusView(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
