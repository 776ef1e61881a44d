/*
 * Home-panel tile that makes itself focusable and clickable with a tile background. It grows to
 * 108% while focused and returns to full size when focus leaves, animated over 200 ms.
 */
package tv.pelbevex.migu.newappui.box;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import tv.pelbevex.migu.R;

/**
 * A tile of the home panels: focusable, framed while focused and a little larger.
 */
public class BaseBox extends RelativeLayout {
    /**
     * Applied to both axes, so a focused tile is 8% wider and taller, about 17% more area.
     */
    private static final float FOCUS_SCALE = 1.08f;

    public BaseBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_tile);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The animation starts from the current scale, so a quick focus change reverses smoothly
        // mid-way.
        float scale = gainFocus ? FOCUS_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }
}
