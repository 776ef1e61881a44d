/*
 * Draws the current lyric line and the next one near the bottom of the view, switching which of
 * the two slots holds the current line, and colours the sung part of the current line. onDraw
 * reads the controller's line, word and progress, measures the text and picks positions. It then
 * sets a hard-edged shader on gradientPaint at the highlight edge through setShader and passes
 * everything to drawLines. Subclasses override setShader, clearShader and drawLines to draw extra
 * passes.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricTone;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.phone.DeviceInfo;

import java.util.List;

public class LyricsView2 extends View {
	private Paint gradientPaint = null;
	private Paint textPaint = null;
	private LyricsController controller = null;
	private int verticalInterval = 0;
	protected int fontSize = 0;
	private int bottomMargin = 0;
	private int rightMargin = 0;
	private int currentLineWidth = 0;
	private int nextLineWidth = 0;
	private int lastDrawnIndex = -1;
	/**
	 * The colour change happens within the first hundredth of the one-pixel gradient span, which
	 * gives a hard edge.
	 */
	protected final float[] gradientStops = {0f, 0.01f};
	/**
	 * x and y of the current line, then x and y of the next line.
	 */
	private final float[] linePositions = {0f, 0f, 0f, 0f};
	private int[] gradientColors;
	protected boolean gradientEnabled = true;
	/**
	 * Screen width, used to decide whether a long current line has to slide left.
	 */
	private final int viewWidth;

	public LyricsView2(Context context, LyricsController controller) {
		super(context);

		this.controller = controller;
		viewWidth = DeviceInfo.getScreenWidth();

		fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_font_size);

		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(fontSize);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setDither(true);
		if (gradientEnabled) {
			gradientPaint = new Paint();
			gradientPaint.setTextAlign(Paint.Align.LEFT);
			gradientPaint.setAntiAlias(true);
			gradientPaint.setDither(true);
			gradientPaint.setTextSize(fontSize);
			gradientPaint.setColor(Color.WHITE);
			gradientPaint.setTypeface(Typeface.DEFAULT);
		}

		verticalInterval = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_vertical_interval);
		bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_bottom_margin);
		rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_right_margin);

		gradientColors = new int[]{ AppContext.getInstance().getColor(R.color.iflytek_lyrictext), Color.TRANSPARENT };
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int lineIndex = controller.currentLineIndex;
		int wordIndex = controller.currentWordIndex;
		double progress = controller.progress;
		List<LyricSentence> lyrics = controller.lyrics;
		LyricSentence currentLine;
		LyricSentence nextLine;

		if (null == lyrics) {
			return;
		}
		// Nothing is drawn while no line is current, for example before the first line or after
		// the last.
		if (lineIndex <= controller.lyrics.size() - 1 && lineIndex >= 0) {
			currentLine = lyrics.get(lineIndex);
			nextLine = null;
			if (lineIndex < lyrics.size() - 1) {
				nextLine = lyrics.get(lineIndex + 1);
			}
			Rect bounds =new Rect();
			float gradientMargin = 0.0F;
			String s  = "";
			// gradientMargin is the width of the words before the current one plus 5, which is
			// where the current word starts along the line.
			if (gradientEnabled && wordIndex > 0) {
				s=  buildText(currentLine,wordIndex);
				gradientPaint.getTextBounds(s,0,s.length(),bounds);
				gradientMargin = bounds.width() + 5;
			}
			Rect textBounds =  new Rect();
			if (gradientEnabled) {
				gradientPaint.getTextBounds(currentLine.text,0,currentLine.text.length(),textBounds);
				currentLineWidth = textBounds.width();
			}else {
				textPaint.getTextBounds(currentLine.text,0,currentLine.text.length(),textBounds);
				currentLineWidth = textBounds.width();
			}
			nextLineWidth = 0;
			if (null != nextLine) {
				textPaint.getTextBounds(nextLine.text,0,nextLine.text.length(),textBounds);
				nextLineWidth = textBounds.width();
			}

			// Width of whichever line goes in the right-aligned lower slot: the current line on
			// odd indexes, the next line on even ones.
			int text = lineIndex % 2 != 0 ? currentLineWidth : nextLineWidth;

			float x1 = rightMargin;
			// x2 right-aligns that line at rightMargin, and falls back to x1 when the line is too
			// wide.
			float x2 = getWidth() - rightMargin - text;
			if (x2 < x1) {
				x2 = x1;
			}

			// y1 is the baseline of the upper slot and y2 the baseline of the lower slot. For
			// example, height 720, bottomMargin 50, verticalInterval 20 and fontSize 40 give y1 =
			// 590 and y2 = 650.
			float y1 = getHeight() - verticalInterval - fontSize * 3 / 2 - bottomMargin;
			float y2 = getHeight() - bottomMargin - fontSize / 2;
			// Even lines go upper left with the next line lower right, and odd lines swap, so each
			// line keeps its slot when it becomes current.
			if (lineIndex % 2 == 0) {
				linePositions[0] = x1;
				linePositions[1] = y1;
				linePositions[2] = x2;
				linePositions[3] = y2;
			} else {
				linePositions[0] = x2;
				linePositions[1] = y2;
				linePositions[2] = x1;
				linePositions[3] = y1;
			}

			if (gradientEnabled) {
				// Cleared first so that, with no current word, the gradient pass draws plain white
				// over the text.
				clearShader();
				if (wordIndex != -1) {
					LyricTone tone = currentLine.getTone(wordIndex);
					String word = tone.word;
					Rect wordBounds =  new Rect();
					gradientPaint.getTextBounds(word, 0, word.length(), wordBounds);
					// xAt is the highlight edge measured from the line start: the earlier words
					// plus the sung fraction of the current word.
					float xAt = gradientMargin + (float) (wordBounds.width() * progress + 5);

					// A line wider than the screen slides left once the highlight edge passes the
					// middle of the screen. It moves by at most extraWidth, so its right end stops
					// rightMargin from the screen edge. For example, a 1920 screen, rightMargin 60
					// and a 2100-wide line give extraWidth 300; with the line at x 60 and xAt
					// 1000, the line moves 100 left.
					if(currentLineWidth + rightMargin > viewWidth){
						float extraWidth = currentLineWidth + 2*rightMargin - viewWidth;

						float gradientLeft = linePositions[0] + xAt - viewWidth/2;
						if(gradientLeft > 0){
							if(gradientLeft < extraWidth){//不足extraWidth发生移动，则越多越好
								linePositions[0] -= gradientLeft;
							}else{
								linePositions[0] -= extraWidth;
							}
						}
					}

					setShader(linePositions[0] + xAt);
				}
			}
			drawLines(canvas, currentLine, nextLine, linePositions[0], linePositions[1], linePositions[2], linePositions[3]);
			lastDrawnIndex = lineIndex;
		}
	}


	/**
	 * Left of xAt is the lyric colour and right of it is transparent, so only the sung part of the
	 * gradient pass shows over the white text.
	 */
	protected void setShader(float xAt) {
		LinearGradient gradient = new LinearGradient(xAt - 1, 0, xAt, 0, gradientColors, gradientStops, Shader.TileMode.CLAMP);
		gradientPaint.setShader(gradient);
	}

	protected void clearShader() {
		gradientPaint.setShader(null);
	}

	/**
	 * White text is drawn first, then the gradient pass over the current line; the next line gets
	 * only the white pass.
	 */
	protected void drawLines(Canvas canvas, LyricSentence current, LyricSentence next, float x1, float y1, float x2, float y2) {
		canvas.drawText(current.text, x1, y1, textPaint);
		if (gradientEnabled) {
			canvas.drawText(current.text, x1, y1, gradientPaint);
		}
		if (null != next) {
			canvas.drawText(next.text, x2, y2, textPaint);
		}
	}

	/**
	 * Joins the words of the first notNeededCount tones, which is the text already passed before
	 * the current word.
	 */
	private static String buildText(LyricSentence line, int notNeededCount) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < notNeededCount; i++) {
			stringBuilder.append(line.getTone(i).word);
		}
		return stringBuilder.toString();
	}

	/**
	 * Stops the controller so its handler no longer refreshes a view that has been detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (controller != null) {
			controller.stop();
		}
		super.onDetachedFromWindow();
	}
}
