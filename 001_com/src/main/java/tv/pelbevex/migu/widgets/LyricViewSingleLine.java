/*
 * Draws one lyric line, the public currentLine, centred horizontally in the highlight colour with
 * a shadow, over an optional half-transparent background. When the height is AT_MOST, onMeasure
 * caps it at one text size plus the vertical padding, so the view shrinks to a single line.
 * Nothing is drawn, including the background, until currentLine is set.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.playback.LyricInfo;
import tv.pelbevex.migu.playback.LyricInfo.LyricLine;
import tv.pelbevex.migu.utils.ScreenUtils;

public class LyricViewSingleLine extends View
{
    public LyricInfo lyric;
    public LyricLine currentLine;

    private Paint textPaint;
    private Paint bgPaint;

    private boolean shouldDrawBg = false;

    public LyricViewSingleLine(Context context)
    {
        // The shorter constructors chain to the three-argument one with null attributes and style
        // 0, so all paint setup happens in one place.
        this(context, null);
    }

    public LyricViewSingleLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricViewSingleLine(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(false);

        Resources res = getResources();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(res.getColor(R.color.lyric_highlight_text_color));
        textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.player_lyric_highlight_text_size));

        int shadowColor = res.getColor(R.color.lyric_view_highlight_text_shadow_color);
        int shadowRadius = res.getInteger(R.integer.text_outer_shadow_radius);
        // The shadow is set once here because textPaint draws only the single current line.
        textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(res.getColor(R.color.half_transparent));
    }

    public void setLyric(LyricInfo lyric) {
        this.lyric = lyric;
    }

    public void setShouldDrawBg(boolean shouldDrawBg)
    {
        this.shouldDrawBg = shouldDrawBg;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxWidth = ScreenUtils.getScreenWidth(getContext());
        // Height of one text line plus the vertical padding. For example, text size 32 with 8 px
        // padding above and below gives 48.
        int maxHeight = (int)textPaint.getTextSize() + getPaddingBottom() + getPaddingTop();

        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, maxWidth);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, maxHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is also skipped while there is no line.
        if(currentLine==null) {
            return;
        }

        if(shouldDrawBg)
        {
            // The rectangle covers the whole view, padding included, and is drawn before the text
            // so the text stays on top.
            canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        }

        // The baseline is the text size plus half the top padding (integer division). For example,
        // size 32 and top padding 9 give 32 + 4 = 36.
        canvas.drawText(currentLine.text, getWidth()/2f,
                textPaint.getTextSize() + getPaddingTop()/2, textPaint);
    }

}
