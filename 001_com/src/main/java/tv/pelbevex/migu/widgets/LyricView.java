/*
 * Draws a vertically centred lyric list: the line at currentIndex is drawn with the highlight
 * paint and a shadow, earlier lines stack upward and later lines stack downward in the normal
 * paint, and each direction stops at the first line that would cross the padding edge. The lyric
 * and currentIndex fields are public, so callers can set them directly; setLyric also stores the
 * line count that the downward loop uses. onMeasure keeps an exact size, caps an at-most size at
 * the screen size, and passes an unspecified size through as given.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.playback.LyricInfo;
import tv.pelbevex.migu.playback.LyricInfo.LyricLine;
import tv.pelbevex.migu.utils.ScreenUtils;

public class LyricView extends View {
    public LyricInfo lyric;
    /**
     * Extra vertical gap in pixels added to lineHeight on every step between adjacent lines.
     */
    float lineSpacing = 20f;
    
    private Paint normalPaint;
    private Paint highlightPaint;
    
    /**
     * -1 means no current line, and onDraw then draws nothing.
     */
    public int currentIndex = 0;
    private int lineHeight = 0;
    private int lineCount = 0;
    
    private int shadowColor;
    private int shadowRadius;
   
    public void setLyric(LyricInfo lyric) {
        this.lyric = lyric;
        if(lyric != null) {
            // lineCount is refreshed only for a non-null lyric; while lyric is null, onDraw
            // returns before the loop that reads it.
            lineCount = lyric.lines.size();
        }
    }
    
    public LyricView(Context context) {
        super(context);
        initPaints();
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    private void initPaints() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(false);
        
        Resources res = getResources();
        this.normalPaint = new Paint();
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setTextAlign(Paint.Align.CENTER);
        this.normalPaint.setColor(res.getColor(R.color.lyric_normal_text_color));
        this.normalPaint.setTextSize(res.getDimensionPixelSize(R.dimen.player_lyric_normal_text_size));
        
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setTextAlign(Paint.Align.CENTER);
        this.highlightPaint.setColor(res.getColor(R.color.lyric_highlight_text_color));
        this.highlightPaint.setTextSize(res.getDimensionPixelSize(R.dimen.player_lyric_highlight_text_size));
        
        // The row height is a separate resource from either text size, and the line stepping in
        // onDraw is based on it.
        lineHeight = res.getDimensionPixelSize(R.dimen.player_lyric_text_height);
        shadowColor = res.getColor(R.color.lyric_view_highlight_text_shadow_color);
        shadowRadius = res.getInteger(R.integer.text_outer_shadow_radius);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {        
        int maxWidth = ScreenUtils.getScreenWidth(getContext());
        int maxHeight = ScreenUtils.getScreenHeight(getContext());
        
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // An AT_MOST limit larger than the screen is cut to the screen width; an UNSPECIFIED
            // mode keeps the spec size unchanged.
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
        canvas.drawColor(Color.TRANSPARENT);
        
        if(lyric == null || currentIndex == -1)
            return;
        
        // The current line is looked up before any drawing, so a null result leaves the view
        // empty.
        LyricLine line = lyric.getLine(currentIndex);
        if(line==null) {
            return;
        }
        
        // Finds the vertical middle of the content area. For example, height 400 with 20 px
        // padding above and below gives (400-20-20)/2 = 180, plus 20 gives 200.
        int textHeight = (getHeight()-getPaddingBottom()-getPaddingTop()) / 2;
        textHeight += getPaddingTop();
        // The shadow is attached only for this one draw call and removed straight after, so
        // highlightPaint carries no shadow outside this step.
        highlightPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        // The highlighted baseline sits 5 px below the centre, while the loops below step out from
        // the unshifted centre.
        canvas.drawText(line.text, getWidth()/2f, textHeight+5, this.highlightPaint);
        highlightPaint.clearShadowLayer();
        
        float y = textHeight;
        
        // draw previous lines
        for(int i=currentIndex-1; i>=0; i--) {
            // important! using lineHeight + lineSpacing instead of line height
            y -= lineHeight + lineSpacing;
            // A previous line is drawn only if its top (baseline minus lineHeight) stays at or
            // below the top padding. With centre 200, lineHeight 40 and spacing 20, baselines 140
            // and 80 are drawn, and at 20 the top would be -20, so the loop stops.
            if(y - lineHeight < getPaddingTop()) {
                // top overflow
                break;
            }
            canvas.drawText(lyric.getLine(i).text, getWidth()/2f, y, this.normalPaint);
        }
        
        y = textHeight;
        // draw forward lines
        for(int i=currentIndex+1; i<lineCount; ++i) {
            y += lineHeight + lineSpacing;
            // Unlike the top check, this compares the baseline itself with the bottom content
            // edge. With centre 200 and bottom edge 380, baselines 260, 320 and 380 are drawn, and
            // 440 stops the loop.
            if(y > getHeight()-getPaddingBottom()) {
                // bottom overflow
                break;
            }
            canvas.drawText(lyric.getLine(i).text, getWidth()/2f, y, this.normalPaint);
        }
    }
}
