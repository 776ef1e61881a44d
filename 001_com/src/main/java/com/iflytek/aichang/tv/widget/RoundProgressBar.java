/*
 * Adds a second line of text above the ring's centre, drawn after RoundBar's ring, arc and speed
 * text. The parent's onDraw keeps posting frames while the view is shown, so setText only needs to
 * store the message. The message then appears on the next frame.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * RoundBar with a message (setText) written one line above the speed, for the video loading of the
 * ring-tone and short-video screens.
 */
public class RoundProgressBar extends RoundBar {
    private final Paint messagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String message = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        messagePaint.setColor(Color.WHITE);
        messagePaint.setTextAlign(Paint.Align.CENTER);
        // Same 12 dp size as RoundBar's speed text, so the two lines have matching heights.
        messagePaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setText(String message) {
        this.message = message == null ? "" : message;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = messagePaint.descent() - messagePaint.ascent();
        // The baseline is the centre, minus half a line, minus the descent, so the bottom of the
        // message's descent sits half a line above the view's centre. It uses the full view size,
        // not the padded square RoundBar centres on.
        canvas.drawText(message, getWidth() / 2f, getHeight() / 2f - lineHeight / 2 - messagePaint.descent(), messagePaint);
    }
}
