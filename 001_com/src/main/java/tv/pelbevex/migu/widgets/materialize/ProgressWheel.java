/*
 * Draws a white 270-degree arc whose start angle a ValueAnimator sweeps from 0 to 360 once a
 * second, at constant speed and without end. Each update stores the angle and invalidates the
 * view, so onDraw redraws the arc there. The animator starts in the constructor and again on
 * attach unless stopSpinning was called; detaching cancels it.
 */
package tv.pelbevex.migu.widgets.materialize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc, shown while something loads; it spins from the start until stopSpinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ValueAnimator spinner = ValueAnimator.ofFloat(0f, 360f);
    private float angle;
    /**
     * Set only by stopSpinning and never reset, so a stopped wheel stays stopped on every later
     * attach.
     */
    private boolean stopped;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
        spinner.setDuration(1000L);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
    }

    public boolean isSpinning() {
        return spinner.isRunning();
    }

    public void stopSpinning() {
        stopped = true;
        spinner.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted guards against a second start while the constructor's run still goes.
        if (!stopped && !spinner.isStarted()) {
            spinner.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        spinner.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the whole stroke width; the stroke is centred on the arc's path, so the arc
        // stays inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
