/*
 * A single field holds one of four draw states; the public methods only set it and ask for a
 * redraw, and onDraw chooses the picture from it. While checking, each onDraw pass schedules
 * another frame, so the arc keeps turning until another state is set. The arc's angle is measured
 * from the time startCheck stamps.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One step of the network check: a grey ring while waiting, a turning arc while the step runs
 * (startCheck), then a green tick (setSuccess) or a red cross (setFailed). reset goes back to
 * waiting.
 */
public class CheckNetView extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;
    /**
     * This is the time for one full turn of the checking arc.
     */
    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int state = STATE_IDLE;
    /**
     * Wall-clock time of the last startCheck call; the arc's angle counts from it.
     */
    private long checkStart;

    public CheckNetView(Context context) {
        this(context, null);
    }

    public CheckNetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts a stroke of 3 dp to pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startCheck() {
        checkStart = System.currentTimeMillis();
        setState(STATE_CHECKING);
    }

    public void setSuccess() {
        setState(STATE_SUCCESS);
    }

    public void setFailed() {
        setState(STATE_FAILED);
    }

    public void reset() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        // invalidate must be called on the UI thread, so the four setters must be called from it
        // too.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The ring is inset by one stroke width on each side of the smaller dimension, so the
        // stroke stays inside the view. A 48x40 view with a 3 px stroke gives size 34, left 7 and
        // top 3.
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        switch (state) {
            case STATE_CHECKING:
                paint.setColor(0x33FFFFFF);
                canvas.drawOval(bounds, paint);
                paint.setColor(0xFFFFFFFF);
                // Elapsed time modulo one turn is mapped to 0..360 degrees, so 250 ms after start
                // gives 90.
                float turned = (System.currentTimeMillis() - checkStart) % TURN_MILLIS * 360f / TURN_MILLIS;
                // Canvas angle 0 points to three o'clock, so subtracting 90 makes the
                // quarter-circle arc start from the top.
                canvas.drawArc(bounds, turned - 90, 90, false, paint);
                // Requests the next frame; without it the arc would stop moving.
                postInvalidateOnAnimation();
                break;
            case STATE_SUCCESS:
                paint.setColor(0xFF34C759);
                canvas.drawOval(bounds, paint);
                // Tick and cross points are fractions of size, so they scale with the ring.
                canvas.drawLine(left + size * 0.28f, top + size * 0.52f, left + size * 0.45f, top + size * 0.68f, paint);
                canvas.drawLine(left + size * 0.45f, top + size * 0.68f, left + size * 0.74f, top + size * 0.36f, paint);
                break;
            case STATE_FAILED:
                paint.setColor(0xFFFF3B30);
                canvas.drawOval(bounds, paint);
                canvas.drawLine(left + size * 0.33f, top + size * 0.33f, left + size * 0.67f, top + size * 0.67f, paint);
                canvas.drawLine(left + size * 0.67f, top + size * 0.33f, left + size * 0.33f, top + size * 0.67f, paint);
                break;
            // STATE_IDLE, and any other value, draws only the faint ring.
            default:
                paint.setColor(0x66FFFFFF);
                canvas.drawOval(bounds, paint);
                break;
        }
    }
}
