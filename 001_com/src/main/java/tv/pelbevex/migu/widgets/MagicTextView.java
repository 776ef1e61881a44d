/*
 * Draws the text once for each held shadow, with the paint's shadow layer set to it, and then once
 * more with no shadow. The plain text thus lies on top of the glows.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that can draw its text with one or more glows ("outer shadows") under it.
 */
public class MagicTextView extends TextView {

    public static class Shadow {
        public final float radius, dx, dy;
        public final int color;

        public Shadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    public final List<Shadow> outerShadows = new ArrayList<Shadow>();

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        // The list is emptied first, so each call replaces the glow rather than adding another.
        outerShadows.clear();
        outerShadows.add(new Shadow(radius, dx, dy, color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Shadow shadow : outerShadows) {
            getPaint().setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            super.onDraw(canvas);
        }
        // Cleared before the last pass, otherwise the top text and later draws would carry the
        // last shadow.
        getPaint().clearShadowLayer();
        super.onDraw(canvas);
    }
}
