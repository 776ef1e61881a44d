/*
 * Draws the lyric line at currentIndex in an accent paint, centred horizontally, with up to three
 * earlier lines above it and up to four later lines below it, each in a fading paint. setLyric
 * stores the LyricInfo and caches its line count, which limits how far down lines are drawn.
 * Callers set currentIndex, a public field, directly. Each line goes through drawLine, which
 * splits text wider than maxLineWidth into two rows and returns the baseline of the row farthest
 * from the current line, so onDraw stacks the next line from there.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.playback.LyricInfo;
import tv.pelbevex.migu.utils.ScreenUtils;

/**
 * Custom view for displaying the current lyric line and the lines around it.
 */
public class HomeStationLyricView extends View {
    /**
     * The gap in pixels added to lineHeight between one baseline and the next.
     */
    float lineSpacing = 10;
    private int lineHeight;
    public int currentIndex = 0;
    private Paint lightGrayPaint;
    private Paint beigePaint;
    private Paint darkGrayPaint;
    private Paint grayPaint;
    private Paint currentPaint;

    private TextPaint textPaint;
    public LyricInfo currentLyric;
    private int maxLineWidth;

    /**
     * This count is cached by setLyric and is not reset by setLyric(null); onDraw returns early in
     * that case anyway.
     */
    private int lyricCount;

    public HomeStationLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public HomeStationLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HomeStationLyricView(Context context) {
        super(context);
        initPaints();
    }

    public void setLyric(LyricInfo lyricInfo) {
        currentLyric = lyricInfo;

        if (null != lyricInfo) {
            lyricCount = currentLyric.lines.size();
        }
    }

    /**
     * The five drawing paints differ only in colour. textPaint is used only to measure text and
     * has the same size, so measured widths match what is drawn.
     */
    private void initPaints() {

        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(false);

        Resources resources = getResources();

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setTextAlign(Paint.Align.CENTER);
        grayPaint.setColor(Color.parseColor("#778287"));
        grayPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));

        darkGrayPaint = new Paint();
        darkGrayPaint.setAntiAlias(true);
        darkGrayPaint.setTextAlign(Paint.Align.CENTER);
        darkGrayPaint.setColor(Color.parseColor("#949798"));
        darkGrayPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));

        beigePaint = new Paint();
        beigePaint.setAntiAlias(true);
        beigePaint.setTextAlign(Paint.Align.CENTER);
        beigePaint.setColor(Color.parseColor("#B4A8A3"));
        beigePaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));

        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.parseColor("#DA41A0"));
        currentPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));

        lightGrayPaint = new Paint();
        lightGrayPaint.setAntiAlias(true);
        lightGrayPaint.setTextAlign(Paint.Align.CENTER);
        lightGrayPaint.setColor(Color.parseColor("#CAC5C3"));
        lightGrayPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));

        lineHeight = resources.getDimensionPixelSize(R.dimen.player_lyric_text_height);

        textPaint = new TextPaint();
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));
        // The widest row drawLine allows is the screen_w dimension minus the left lyric margin.
        maxLineWidth = (int) (resources.getDimension(R.dimen.screen_w) - resources.getDimension(R.dimen.lyric_view_margin_L));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST is capped at the screen size, and UNSPECIFIED takes the spec's size as it is.
        int parentWidth = ScreenUtils.getScreenWidth(getContext());
        int parentHeight = ScreenUtils.getScreenHeight(getContext());
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, parentWidth);
        } else {
            width = widthSize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, parentHeight);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // clear canvas background
        canvas.drawColor(Color.TRANSPARENT);

        // An index of -1 means there is no active line, so only the transparent clear is drawn.
        if (null == currentLyric || currentIndex == -1) return;

        LyricInfo.LyricLine currentLine = currentLyric.getLine(currentIndex);

        if (null != currentLine) {
            // The integer division is truncated. Example: height 400, no padding, lineHeight 40,
            // spacing 10 gives 200 − 40 − 10 = 150 as the current line's baseline.
            float top = (int) ((getHeight() - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop() - lineHeight - lineSpacing);

            // The current line wraps downward, so center is the baseline of its lower row, from
            // which the following lines are stacked.
            float center = drawLine(1, canvas, currentLine.text, top, currentPaint);    // draw current line

            if (currentIndex > 0) {
                // draw previous lines
                top -= lineHeight + lineSpacing;
                float y = drawLine(-1, canvas, currentLyric.getLine(currentIndex - 1).text, top, beigePaint);
                if (currentIndex > 1) {
                    top = y - lineHeight - lineSpacing;
                    y = drawLine(-1, canvas, currentLyric.getLine(currentIndex - 2).text, top, darkGrayPaint);
                    if (currentIndex > 2) {
                        // The third earlier line is drawn only if there is room above it, that is,
                        // when y − lineHeight is still at or below the top padding edge.
                        if (y - lineHeight >= getPaddingTop()) {        // screen not fill yet
                            top = y - lineHeight - lineSpacing;
                            drawLine(-1, canvas, currentLyric.getLine(currentIndex - 3).text, top, grayPaint);
                        }
                    }
                }
            }

            if (currentIndex + 1 < lyricCount) {
                // Following lines start one step below center, 150 + 50 = 200 in the example when
                // the current line does not wrap.
                top = center + lineHeight + lineSpacing;
                float y = drawLine(1, canvas, currentLyric.getLine(currentIndex + 1).text, top, lightGrayPaint);    // next voice line
                // Each further line is drawn only while the previous baseline is within the bottom
                // padding edge, so the last line drawn may reach past it.
                if (currentIndex + 2 < lyricCount && y <= getHeight() - getPaddingBottom()) {        // next next
                    top = y + lineHeight + lineSpacing;
                    y = drawLine(1, canvas, currentLyric.getLine(currentIndex + 2).text, top, beigePaint);
                    if (currentIndex + 3 < lyricCount && y <= getHeight() - getPaddingBottom()) {        // next next next
                        top = y + lineHeight + lineSpacing;
                        y = drawLine(1, canvas, currentLyric.getLine(currentIndex + 3).text, top, darkGrayPaint);
                        if (currentIndex + 4 < lyricCount && y <= getHeight() - getPaddingBottom()) {           // next next next next
                            top = y + lineHeight + lineSpacing;
                            drawLine(1, canvas, currentLyric.getLine(currentIndex + 4).text, top, grayPaint);

                        }
                    }
                }
            }
        }
    }

    /**
     * The line is split once, by character count: rate = maxLineWidth / width. Example:
     * maxLineWidth 1000, width 1500 and 30 characters give (int)(30 × 0.667) = 20, so the head is
     * 20 characters and the tail 10. With direction −1 the tail is drawn at y and the head one
     * step above, and the head's baseline is returned. Otherwise the head is drawn at y and the
     * tail one step below, and the tail's baseline is returned. The tail is not measured again.
     */
    private float drawLine(int direction, Canvas canvas, String line, float y, Paint paint) {
        float width = textPaint.measureText(line);
        if (width > maxLineWidth) {
            float rate = maxLineWidth / width;
            if (direction == -1) {
                canvas.drawText(line.substring((int) (line.length() * rate), line.length()), getWidth() / 2.0f, y, paint);
                y = y - lineHeight - lineSpacing;
                canvas.drawText(line.substring(0, (int) (line.length() * rate)), getWidth() / 2.0f, y, paint);
            } else {
                canvas.drawText(line.substring(0, (int) (line.length() * rate)), getWidth() / 2.0f, y, paint);
                y = y + lineHeight + lineSpacing;
                canvas.drawText(line.substring((int) (line.length() * rate), line.length()), getWidth() / 2.0f, y, paint);
            }

        } else {
            canvas.drawText(line, getWidth() / 2.0f, y, paint);
        }
        return y;
    }
}
