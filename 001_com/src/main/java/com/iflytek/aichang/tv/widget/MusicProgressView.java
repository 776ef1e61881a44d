/*
 * Draws a square playback control: a progress ring around a play triangle or pause bars, with a
 * focus image behind it while focused. onMeasure works out all geometry from the smaller measured
 * side and keeps it in fields. onDraw reads those fields plus progress, playing and focused.
 * setProgress, setPlaying and the focus listener change those values and call postInvalidate, so
 * they can be called from any thread.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.aichang.tv.R;

/**
 * 播放进度环
 */

public class MusicProgressView extends View implements View.OnFocusChangeListener {
    /**
     * The glyph size is a quarter of the side: a 200 px view gives cornerRadius 50.
     */
    private static float radiusRatio = 0.25f;
    private static float SQRT2 = 1.41421f;
    private float playPoint1X, playPoint1Y, playPoint2X, playPoint2Y, playPoint3X, playPoint3Y;
    private float pauseLeftX1, pauseLeftY1, pauseLeftX2, pauseLeftY2,
            pauseRightX1, pauseRightY1, pauseRightX2, pauseRightY2;
    private float padding;
    private RectF progressRect;
    private float cornerRadius, ringWidth, circleRadius, centerX;
    CornerPathEffect cornerEffect;
    private int progress;
    private Paint paint;
    private Path path;
    private int viewSize;
    private int viewWidth;
    private int progressColor = Color.parseColor("#F60283");
    private int trackColor = Color.parseColor("#3fb13893");
    private Matrix iconMatrix;
    private Bitmap focusBitmap;
    private boolean focused;
    private boolean playing;

    public MusicProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);
        path = new Path();
        paint.setPathEffect(cornerEffect);
        paint.setAntiAlias(true);

        // Decoded once here; onMeasure builds the matrix that stretches it over the square.
        focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_progress_bg_focus);

        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    public MusicProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicProgressView(Context context) {
        this(context, null);
    }

    /**
     * Expected as a percentage. onDraw sweeps progress * 360 / 100 degrees in integer math, so 33
     * gives 118 degrees.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Clamps to the smaller side, so 300x200 gives a 200 px square. Because the square starts
        // at the top-left, centerX also serves as the y centre.
        viewWidth = getMeasuredWidth();
        viewSize = getMeasuredHeight();
        if (viewWidth >= viewSize) {
            viewWidth = viewSize;
        } else {
            viewSize = viewWidth;
        }

        paint.setDither(true);
        cornerRadius = viewSize * radiusRatio;

        cornerEffect = new CornerPathEffect(cornerRadius / 3);
        paint.setStrokeWidth(viewSize * 0.08f);

        centerX = viewWidth / 2;


        // For a 200 px view (centerX 100, cornerRadius 50), the bars sit at x 83.3 and 116.7 and
        // run from y 75 to 125.
        pauseLeftX1 = centerX - cornerRadius / 3;
        pauseLeftY1 = centerX - cornerRadius / 2;
        pauseLeftX2 = centerX - cornerRadius / 3;
        pauseLeftY2 = centerX + cornerRadius / 2;
        pauseRightX1 = centerX + cornerRadius / 3;
        pauseRightY1 = centerX - cornerRadius / 2;
        pauseRightX2 = centerX + cornerRadius / 3;
        pauseRightY2 = centerX + cornerRadius / 2;


        // For a 200 px view the triangle is (85, 64.6), (85, 135.4), (140, 100), pointing right.
        playPoint1X = centerX - cornerRadius / 2 + cornerRadius * 0.2f;
        playPoint1Y = centerX - cornerRadius / 2 * SQRT2;
        playPoint2X = centerX - cornerRadius / 2 + cornerRadius * 0.2f;
        playPoint2Y = centerX + cornerRadius / 2 * SQRT2;
        playPoint3X = centerX + cornerRadius / 2 * 1.2f + cornerRadius * 0.2f;
        playPoint3Y = centerX;

        // ringWidth is assigned in onDraw, so circleRadius and progressRect use the value from the
        // latest draw.
        padding = centerX / 2.96f;

        circleRadius = centerX - ringWidth / 2 - padding;

        progressRect = new RectF(
                padding + ringWidth / 2,
                padding + ringWidth / 2,
                viewWidth - padding - ringWidth / 2,
                viewWidth - padding - ringWidth / 2);

        iconMatrix = new Matrix();
        iconMatrix.setScale(1.0f * viewWidth / focusBitmap.getWidth(), 1.0f * viewSize / focusBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint state carries over between steps and frames, so each step sets the color, style
        // and stroke width it needs. The drawing order is the focus image, the filled track disc,
        // the white ring, the progress arc starting at 12 o'clock, and then the glyph.
        ringWidth = viewSize * 0.04f;
        if (focused) {
            //聚焦时的背景图
            canvas.drawBitmap(focusBitmap, iconMatrix, paint);
        }

        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerX, circleRadius, paint);

        //白色圆轨道
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerX, circleRadius, paint);


        //进度
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(progressRect, -90, progress * 360 / 100, false,
                paint);

        //中心图标
        paint.setColor(Color.WHITE);
        if (playing) {
            //暂停图标
            paint.setStrokeWidth(ringWidth * 2);
            canvas.drawLine(pauseLeftX1, pauseLeftY1, pauseLeftX2, pauseLeftY2, paint);
            canvas.drawLine(pauseRightX1, pauseRightY1, pauseRightX2, pauseRightY2, paint);
        } else {
            //播放图标
            paint.setPathEffect(cornerEffect);
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(playPoint1X, playPoint1Y);
            path.lineTo(playPoint2X, playPoint2Y);
            path.lineTo(playPoint3X, playPoint3Y);
            path.close();

            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            canvas.drawPoint(centerX, centerX, paint);
        }
    }

    /**
     * true shows the pause bars; false shows the play triangle.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;

        postInvalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;

        postInvalidate();
    }
}
