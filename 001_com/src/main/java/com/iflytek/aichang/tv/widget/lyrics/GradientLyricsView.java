/*
 * Adds a black outline behind the lyric text. Each line is first drawn with thick stroked black
 * paints, and then LyricsView2 draws its own text on top. The highlight paint gets a
 * white-to-transparent shader at the same edge as the base gradient, so the outline turns white up
 * to the highlight edge and stays black after it.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.iflytek.challenge.lyrics.LyricSentence;

public final class GradientLyricsView extends LyricsView2 {
	private Paint normalPaint = null;//not highlight word's paint
	private Paint highlightPaint = null;//当前行高亮部分的画笔
	private int[] gradientColors2;

	/**
	 * gradientEnabled belongs to the base class and is already set by the time this constructor
	 * body runs.
	 */
	public GradientLyricsView(Context context, LyricsController controller) {
		super(context, controller);

		normalPaint = new Paint();
		normalPaint.setTextAlign(Paint.Align.LEFT);
		normalPaint.setColor(Color.BLACK);
		normalPaint.setAntiAlias(true);
		normalPaint.setTextSize(fontSize);
		normalPaint.setTypeface(Typeface.DEFAULT);
		normalPaint.setDither(true);
		normalPaint.setStrokeWidth(4);
		normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		if (gradientEnabled) {
			highlightPaint = new Paint();
			highlightPaint.setTextAlign(Paint.Align.LEFT);
			highlightPaint.setAntiAlias(true);
			highlightPaint.setDither(true);
			highlightPaint.setTextSize(fontSize);
			highlightPaint.setColor(Color.BLACK);
			highlightPaint.setTypeface(Typeface.DEFAULT);
			highlightPaint.setStrokeWidth(4);
			highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		gradientColors2 = new int[]{Color.WHITE, Color.TRANSPARENT};
	}

	/**
	 * Draws in this order: the current line's outline, its highlighted outline, the next line's
	 * outline, and then the base class's fill text, so the outlines sit underneath.
	 */
	@Override
	protected final void drawLines(Canvas canvas, LyricSentence current, LyricSentence next, float y1, float x1, float y2, float x2) {
		canvas.drawText(current.text, y1, x1, normalPaint);
		if (gradientEnabled) {
			canvas.drawText(current.text, y1, x1, highlightPaint);
		}
		if (null != next) {
			canvas.drawText(next.text, y2, x2, normalPaint);
		}
		super.drawLines(canvas, current, next, y1, x1, y2, x2);
	}

	/**
	 * Moves both edges together: this class's highlight paint here, and the base gradient paint
	 * through super.
	 */
	@Override
	protected final void setShader(float xAt) {
		LinearGradient gradient = new LinearGradient(xAt - 1, 0, xAt, 0, gradientColors2, gradientStops, Shader.TileMode.CLAMP);
		highlightPaint.setShader(gradient);
		super.setShader(xAt);
	}

	@Override
	protected final void clearShader() {
		if (gradientEnabled) {
			highlightPaint.setShader(null);
		}
		super.clearShader();
	}
}
