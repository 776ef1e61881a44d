/*
 * Draws a faint ring and a spinning quarter arc in the largest square that fits inside the
 * padding, with a text string centred in it. Each onDraw works out the arc's angle from the time
 * since the view last became visible. While the view is shown, each onDraw also posts another
 * invalidate for the next animation frame, so the spin drives itself without a separate animator.
 * setSpeed only stores the text and asks for a redraw.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round loading indicator: an arc turning round a faint ring, with the current download speed
 * (setSpeed) written in the middle. It turns only while shown.
 */
public class RoundBar extends View {
    /**
     * One full turn of the arc takes this many milliseconds.
     */
    private static final long TURN_MILLIS = 1200;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String speed = "";
    /**
     * The spin's angle is measured from this time, so the arc starts again from the top each time
     * the view becomes visible.
     */
    private long startTime;

    public RoundBar(Context context) {
        this(context, null);
    }

    public RoundBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are in dp scaled by density: 3 dp gives 9 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        // The ring is white with alpha 0x33, so it shows as a faint track under the arc.
        ringPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** The speed text shown in the middle, e.g. "128KB/s". */
    public void setSpeed(String speed) {
        // Null becomes an empty string so onDraw never passes null to drawText.
        this.speed = speed == null ? "" : speed;
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the change to VISIBLE needs handling; when hidden, onDraw stops posting frames
        // because isShown turns false.
        if (visibility == VISIBLE) {
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset by the stroke width so the stroke, which is centred on the oval's
        // edge, stays inside the view.
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(arcBounds, ringPaint);
        // Elapsed time wraps at one turn and becomes degrees: after 1500 ms, 1500 % 1200 = 300,
        // and 300 * 360 / 1200 = 90 degrees.
        float turned = (System.currentTimeMillis() - startTime) % TURN_MILLIS * 360f / TURN_MILLIS;
        // Canvas angle 0 points to three o'clock, so subtracting 90 starts the arc at twelve; the
        // sweep of 90 makes it a quarter circle.
        canvas.drawArc(arcBounds, turned - 90, 90, false, arcPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the text height and centres the glyphs on the ring.
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(speed, arcBounds.centerX(), baseline, textPaint);
        // This repost keeps the animation running, and it stops once the view or any parent is no
        // longer shown.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
