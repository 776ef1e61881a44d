package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A key of the on-screen keyboards: it grows a little while focused, unless scaleOnFocus (the
 * keyboard's switch) or scaleEnabled (the number and letter keyboard's) is off.
 */
public class ScaledButton extends Button {
    private static final float FOCUS_SCALE = 1.15f;

    public boolean scaleOnFocus = true;
    public boolean scaleEnabled = true;

    public ScaledButton(Context context) {
        super(context);
    }

    public ScaledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        float scale = focused && scaleOnFocus && scaleEnabled ? FOCUS_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
