/*
 * Draws each lyric line first as a thick black stroked outline, beneath the text the base class
 * then paints, which gives outlined glyphs. When the sung-progress mark is on, a second outline
 * paint gets its own gradient shader, so the sung part of the current line has a white outline
 * while the rest keeps the black one. Each overridden hook does its own layer first and then
 * delegates, so the base fill lands on top of the outlines.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.iflytek.challenge.lyrics.LyricsEntity;

public class AdvanceLyricsView extends BaseLyricsView {
    // 普通歌词画笔
    private Paint mNormalAdvancePaint = null;
    // 当前歌词画笔
    private Paint mCurrentAdvancePaint = null;
    /**
     * Outline gradient colors: white before the sung point and transparent after it, so the white
     * outline covers the black one only on the sung part.
     */
    private int[] advanceColors;

    public AdvanceLyricsView(Context context, LyricsController controller) {
        super(context, controller);
        mNormalAdvancePaint = new Paint();
        mNormalAdvancePaint.setTextAlign(Paint.Align.LEFT);
        mNormalAdvancePaint.setColor(Color.BLACK);
        mNormalAdvancePaint.setAntiAlias(true);
        // mWordSize is already set here, because the base constructor runs init before this body.
        mNormalAdvancePaint.setTextSize(mWordSize);
        mNormalAdvancePaint.setTypeface(Typeface.DEFAULT);
        mNormalAdvancePaint.setDither(true);
        // Stroke width 4 with FILL_AND_STROKE fattens each glyph, so the normal-width fill drawn
        // later by the base class leaves a visible rim.
        mNormalAdvancePaint.setStrokeWidth(4f);
        mNormalAdvancePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The paint is created only when the mark is on; the base class calls setShader and
        // clearShader only inside its own mIsShowMark checks.
        if (mIsShowMark) {
            mCurrentAdvancePaint = new Paint();
            mCurrentAdvancePaint.setTextAlign(Paint.Align.LEFT);
            mCurrentAdvancePaint.setAntiAlias(true);
            mCurrentAdvancePaint.setDither(true);
            mCurrentAdvancePaint.setTextSize(mWordSize);
            mCurrentAdvancePaint.setColor(Color.BLACK);
            mCurrentAdvancePaint.setTypeface(Typeface.DEFAULT);
            mCurrentAdvancePaint.setStrokeWidth(4f);
            mCurrentAdvancePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        advanceColors = new int[]{Color.WHITE, Color.TRANSPARENT};
    }

    /**
     * 画当前歌词和下一句歌词
     *
     * @param canvas         Canvas
     * @param entity         歌词内容
     * @param nextEntity     下一句歌词内容
     * @param xCurrentRow    第1行X坐标
     * @param yCurrentRow    第1行Y坐标
     * @param xNextRow       第2行X坐标
     * @param yNextRow       第2行Y坐标
     */
    protected void drawLyrics(Canvas canvas, LyricsEntity entity, LyricsEntity nextEntity, float xCurrentRow,
                              float yCurrentRow, float xNextRow, float yNextRow) {
        // 绘制轮廓字母
        canvas.drawText(entity.getContent(), xCurrentRow, yCurrentRow, mNormalAdvancePaint);
        if (mIsShowMark) {
            canvas.drawText(entity.getContent(), xCurrentRow, yCurrentRow, mCurrentAdvancePaint);
        }
        if (nextEntity != null) {
            canvas.drawText(nextEntity.getContent(), xNextRow, yNextRow, mNormalAdvancePaint);
        }
        // Called last so the base class's white fill and sung-color text are drawn over both
        // outline layers.
        super.drawLyrics(canvas, entity, nextEntity, xCurrentRow, yCurrentRow, xNextRow, yNextRow);
    }


    /**
     * 设置shader
     *
     * @param offSet 渐变点
     */
    protected void setShader(float offSet) {
        // Uses the same 1-pixel span and positions as the base shader, so the outline color
        // switches at the same x as the fill color.
        Shader shader = new LinearGradient(offSet - 1, 0, offSet, 0, advanceColors, positions, Shader.TileMode.CLAMP);
        mCurrentAdvancePaint.setShader(shader);
        super.setShader(offSet);
    }


    /**
     * 清除上一句shader
     */
    protected void clearShader() {
        if (mIsShowMark) {
            mCurrentAdvancePaint.setShader(null);
        }
        super.clearShader();
    }
}
