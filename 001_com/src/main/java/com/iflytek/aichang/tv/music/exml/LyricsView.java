/*
 * Shows lyrics as a column of centred lines inside one SentenceView child and scrolls that column
 * to follow playback. setProgress stores the playback time, redraws the child, finds the last line
 * that has started and animates the scroll so that line sits at the top or in the middle,
 * depending on scrollMode. SentenceView.onDraw records each line's top y in lineOffsets, and
 * setProgress and findSentenceIndex read those offsets, so auto-scroll only has targets after a
 * draw. onMeasure records contentHeight, which clampScroll uses to limit scrolling. A touch drag
 * scrolls by hand and pauses auto-scroll until the finger lifts.
 */
package com.iflytek.aichang.tv.music.exml;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.utils.phone.DisplayUtils;

/**
 * 歌词View
 */
public final class LyricsView extends ViewGroup {

    /**
     * Where setProgress places the current line; any other scrollMode value scrolls to 0.
     */
    public static final class ScrollMode {
        /** 滚动到顶部 **/
        public static final int TOP = 1;
        /** 中心(优先) **/
        public static final int CENTER = 2;

        private static final int[] modeValues = {TOP, CENTER};

        protected ScrollMode() {
        }
    }

    public interface OnSelectSentenceListener {
    }

    // data
    private Lyrics lyrics = null;
    /**
     * Compared directly against word start and end times, so it must use the same unit.
     */
    private long progressMs = 0; //进度，毫秒
    /**
     * Full text line height, bottom minus top of the font metrics; set by setTextSize.
     */
    private float lineHeight = 0;
    /**
     * Unlike setTextSize, setting this does not request a new layout; the new spacing is used on
     * the next measure and draw.
     */
    private int lineSpacing = 0; //间距

    /**
     * Shared by measuring and drawing; onDraw changes its shader and colour for each line.
     */
    private final Paint textPaint = new Paint();

    // create
    public LyricsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LyricsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LyricsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The child is created before setTextSize and setPadding, because setPadding looks for it
     * among the children; addViewInLayout adds it without requesting a layout.
     */
    private void initViews() {
        this.sentenceView = new SentenceView(this.getContext());
        this.addViewInLayout(this.sentenceView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setTextSize(DisplayUtils.dipToPx(this.getContext(), 14.0f));
        this.setLineSpacing(DisplayUtils.dipToPx(this.getContext(), 4.0f));
        // Re-applies the current padding through the override below, which sets this view's own
        // padding to zero and moves the values onto the sentence view.
        this.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    // properties
    public final LyricsView setTextSize(int sp) {
        // Negative sizes are clamped to 0; lineHeight is recomputed from the new metrics, e.g. top
        // -15 and bottom 4 give 19.
        this.textPaint.setTextSize(Math.max(0, sp));
        final Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        this.lineHeight = fm.bottom - fm.top;
        this.requestLayout();
        return this;
    }

    public final LyricsView setLyrics(Lyrics lyrics) {
        this.lyrics = lyrics;
        // A new layout lets the child re-measure its width and height for the new lines.
        this.requestLayout();
        return this;
    }

    public final LyricsView setLineSpacing(int px) {
        this.lineSpacing = Math.max(0, px);
        return this;
    }

    /**
     * Read on every progress update and touch mapping, so changing it takes effect on the next
     * call.
     */
    public int scrollMode = ScrollMode.CENTER; //滚动模式
    /**
     * When true, lines that are not active are drawn in their sung colour.
     */
    public boolean highlightAll = false; //是否全部高亮
    /**
     * When true, the active line is drawn in plain white instead of a progress gradient.
     */
    public boolean forceDefaultColor = false; //是否强制颜色

    public final void setProgress(long progress) {
        // The child is redrawn only when the time actually changes.
        if (this.progressMs != progress) {
            this.sentenceView.invalidate();
        }
        this.progressMs = progress;

        // While the user drags, the time is still stored and drawn, but auto-scroll is skipped.
        if (!this.dragging) {
            int focusedIndex = -1;
            if (this.lyrics != null) {
                focusedIndex = 0;
                final int count = this.lyrics.sentences.size();
                for (int i = 0; i < count; i++) {
                    // Finds the last line whose start time is at or before progress; this relies
                    // on lines being in time order. Example: starts 0, 5000, 9000 and progress
                    // 6000 give index 1. Empty lyrics give index 0; null lyrics give -1.
                    if (this.lyrics.sentences.get(i).getStartTime() <= progress) {
                        focusedIndex = i;
                    } else {
                        break;
                    }
                }
            }

            // Before the first draw lineOffsets is empty, so no scroll happens.
            if (focusedIndex >= 0 && focusedIndex < this.lineOffsets.size()) {
                int yDst = this.lineOffsets.get(focusedIndex);
                if (this.scrollMode == ScrollMode.TOP) {
                    yDst -= this.lineSpacing;
                } else if (this.scrollMode == ScrollMode.CENTER) {
                    // CENTER puts the middle of the line at the middle of the view: offset 230,
                    // line height 20 and view height 400 give 230+10-200=40.
                    yDst += (int) this.lineHeight / 2;
                    yDst -= this.getMeasuredHeight() / 2;
                } else {
                    yDst = 0;
                }

                final int scrollYDst = this.clampScroll(yDst);
                // The animation is restarted only when the clamped target changes, not on every
                // progress tick.
                if (scrollYDst != this.targetScrollY) {
                    this.targetScrollY = scrollYDst;
                    if (this.scrollAnimator != null) {
                        this.scrollAnimator.cancel();
                    }
                    // Animates plain int values from the current scrollY to the target over 300
                    // ms; the listener applies each value.
                    this.scrollAnimator = ObjectAnimator.ofInt(this.getScrollY(), this.targetScrollY).setDuration(300);
                    this.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            LyricsView.this.scrollTo(0, (Integer) animation.getAnimatedValue());
                        }
                    });
                    this.scrollAnimator.start();
                }
            }
        }
    }

    public final long getProgress() {
        return this.progressMs;
    }

    // select sentence 选择歌词
    private OnSelectSentenceListener selectListener;

    public final void setOnSelectSentenceListener(OnSelectSentenceListener selectListener) {
        this.selectListener = selectListener;
    }

    private float lastTouchY;
    private boolean dragging = false; //拖拽
    private ValueAnimator scrollAnimator;
    private int targetScrollY; //目标滚动位置

    /**
     * Reverses the placement used by setProgress: it turns a scroll position into a reference y
     * and returns the last line whose top is at or above it. Example: CENTER, scrollY 40, view
     * height 400, line height 20 gives y 230, which selects the line with offset 230. With no
     * offsets it returns 0.
     */
    private int findSentenceIndex(int scrollY) {
        if (this.scrollMode == ScrollMode.TOP) {
            scrollY += this.lineSpacing;
        } else if (this.scrollMode == ScrollMode.CENTER) {
            scrollY += this.getMeasuredHeight() / 2;
            scrollY -= (int) this.lineHeight / 2;
        } else {
            scrollY = 0;
        }
        final int count = this.lineOffsets.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            final int offset = this.lineOffsets.get(i);
            if (scrollY < offset) {
                break;
            } else {
                index = i;
            }
        }
        return index;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            // Returning true on DOWN makes this view receive the following MOVE and UP events.
            case MotionEvent.ACTION_DOWN: {
                this.dragging = false;
                this.lastTouchY = event.getY();
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (this.dragging) {
                    if (this.selectListener != null) {
                        this.findSentenceIndex(getScrollY());
                    }
                    this.dragging = false;
                    // Setting the target to -1 makes the next setProgress call see a new target
                    // and animate back to the current line.
                    this.targetScrollY = -1;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch that never became a drag counts as a click.
                    this.performClick();
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                final float currentY = event.getY();
                if (!this.dragging) {
                    // A drag starts only after the finger moves more than 10 px; the move that
                    // crosses this threshold does not scroll.
                    this.dragging = Math.abs(this.lastTouchY - currentY) > 10;
                } else {
                    // Scrolls by the finger's movement since the last event, kept inside the clamp
                    // range.
                    this.scrollTo(0, this.clampScroll(getScrollY() + (int) (this.lastTouchY - currentY)));
                    if (this.selectListener != null) {
                        this.findSentenceIndex(getScrollY());
                    }
                }
                this.lastTouchY = currentY;
                return true;
            }
        }
        return false;
    }

    private int clampScroll(int y) {
        // Keeps scrollY between 0 and the gap between view height and content height; e.g. height
        // 400 with content 1000 allows 0 to 600.
        return Math.max(0, Math.min(y, Math.abs(this.getMeasuredHeight() - this.contentHeight)));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = 0, maxHeight = 0;

        final int viewWidth = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        final int viewHeight = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);

        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {

            final View child = this.getChildAt(i);
            final LayoutParams params = child.getLayoutParams();

            // The sentence view is forced to measure again even if the spec is the same, because
            // its size depends on the lyrics and text size.
            if (this.sentenceView == child) {
                child.forceLayout();
                child.measure(widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());

            // contentHeight ends up as the tallest child's height, the content that clampScroll
            // scrolls through.
            this.contentHeight = maxHeight;
        }

        // Only an UNSPECIFIED spec wraps the children; otherwise the view uses the size the spec
        // gives.
        final int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? this.getPaddingLeft() + this.getPaddingRight() + maxWidth
                : viewWidth;

        final int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? this.getPaddingTop() + this.getPaddingBottom() + maxHeight
                : viewHeight;

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {

            final View child = this.getChildAt(i);

            // Each child is centred horizontally.
            l = this.getPaddingLeft() + (this.getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            t = this.getPaddingTop();
            r = l + child.getMeasuredWidth();
            b = t + child.getMeasuredHeight();

            // 纵向居中
            if (child == this.sentenceView) {
                int childHeight = child.getMeasuredHeight();
                // A child shorter than the view is centred vertically; a taller one stays at the
                // top and is reached by scrolling.
                if (childHeight < this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) {
                    t = this.getPaddingTop() + (this.getMeasuredHeight() - childHeight) / 2;
                    b = t + childHeight;
                }
            }

            child.layout(l, t, r, b);
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // This view always keeps zero padding; the requested padding goes to the sentence view, so
        // it is included in the line offsets.
        super.setPadding(0, 0, 0, 0);
        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (this.sentenceView == child) {
                child.setPadding(left, top, right, bottom);
                break;
            }
        }
    }

    /**
     * When true, every line is drawn in the default grey.
     */
    private boolean grayed = false; //灰色
    /**
     * In each pair, index 0 is the colour for sung or past text and index 1 for text not yet sung.
     */
    private final int[] defaultColors = {Color.WHITE, Color.GRAY};
    private final int[] manColors = {Color.WHITE, Color.parseColor("#9980C3")};
    private final int[] womanColors = {Color.WHITE, Color.parseColor("#FF0048")};
    private final int[] chorusColors = {Color.WHITE, Color.parseColor("#1CB303")};

    public final class SentenceView extends View {

        /**
         * Turns on anti-aliasing and bitmap filtering for all drawing in this view.
         */
        private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        );

        public SentenceView(Context context) {
            super(context);
        }

        /**
         * Width is the widest line plus padding, capped at the default size for the spec. Height
         * is not capped: all lines plus the gaps between them plus padding, e.g. 3 lines of height
         * 19 with spacing 6 give 6*2+19*3=69. The parent scrolls through that height.
         */
        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int maxWidth = 0, maxHeight = 0;

            if (LyricsView.this.lyrics != null) {
                final int count = LyricsView.this.lyrics.sentences.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        final int width = Math.round(LyricsView.this.textPaint.measureText(LyricsView.this.lyrics.sentences.get(i).toString()));
                        maxWidth = Math.max(width, maxWidth);
                    }
                    maxHeight = LyricsView.this.lineSpacing * (count - 1) + Math.round(LyricsView.this.lineHeight) * count;
                }
            }

            maxWidth += this.getPaddingLeft() + this.getPaddingRight();
            maxHeight += this.getPaddingTop() + this.getPaddingBottom();

            final int width = Math.min(
                    maxWidth,
                    getDefaultSize(
                            this.getSuggestedMinimumWidth(),
                            widthMeasureSpec
                    )
            );
            final int height = maxHeight;

            this.setMeasuredDimension(width, height);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // Offsets are rebuilt on every draw, so they always match the current text size and
            // spacing.
            LyricsView.this.lineOffsets.clear();
            canvas.setDrawFilter(this.drawFilter);
            int[] drawColors;
            if (LyricsView.this.lyrics != null) {
                final int count = LyricsView.this.lyrics.sentences.size();
                if (count > 0) {
                    final float availableDrawWidth = this.getMeasuredWidth();

                    float x, y, textWidth;
                    for (int i = 0; i < count; i++) {
                        // Clears the gradient left by an earlier line, because a shader overrides
                        // the paint colour.
                        LyricsView.this.textPaint.setShader(null);
                        final LyricsLine sentence = LyricsView.this.lyrics.sentences.get(i);
                        final String text = sentence.toString();
                        textWidth = LyricsView.this.textPaint.measureText(text);
                        // Short lines are centred; a line wider than the view starts at x 0.
                        x = Math.max(0, (availableDrawWidth - textWidth) / 2);

                        if (LyricsLine.SingerRole.MAN == sentence.role) {
                            drawColors = LyricsView.this.manColors;
                        } else if (LyricsLine.SingerRole.WOMAN == sentence.role) {
                            drawColors = LyricsView.this.womanColors;
                        } else if (LyricsLine.SingerRole.CHORUS == sentence.role) {
                            drawColors = LyricsView.this.chorusColors;
                        } else {
                            drawColors = LyricsView.this.defaultColors;
                        }
                        final long progress = LyricsView.this.progressMs;
                        // A line is active while progress is between its first word's start and
                        // its last word's end, inclusive.
                        final boolean drawing = sentence.words.size() > 0
                                && progress >= sentence.getStartTime()
                                && progress <= (sentence.words.size() > 0 ? sentence.words.get(sentence.words.size() - 1).endTime : 0);
                        if (drawing && sentence.words.size() > 0) {
                            float drawOffsetWidth = 0;
                            for (int j = 0, subCount = sentence.words.size(); j < subCount; j++) {
                                final LyricsWord word = sentence.words.get(j);
                                // The sung width adds the full width of finished words and a share
                                // of the current word; e.g. width 100, span 1000 to 3000 and
                                // progress 2000 add 50. A word with zero or negative duration
                                // counts as fully sung.
                                if (LyricsView.this.progressMs > word.endTime) {
                                    drawOffsetWidth += LyricsView.this.textPaint.measureText(word.text);
                                } else if (LyricsView.this.progressMs >= word.startTime && LyricsView.this.progressMs <= word.endTime) {
                                    final float w = LyricsView.this.textPaint.measureText(word.text);
                                    final long duration = Math.max(0, word.endTime - word.startTime);
                                    if (0 >= duration) {
                                        drawOffsetWidth += w;
                                    } else {
                                        drawOffsetWidth += w * (LyricsView.this.progressMs - word.startTime) / duration;
                                    }
                                }
                            }
                            // Scrolls a long line sideways so the sung edge stays at 65% of the
                            // view, without passing the text end. Example: view 400, text 600 and
                            // sung width 330 give x -70, so the edge is at 260.
                            if (textWidth - availableDrawWidth > 0 && drawOffsetWidth > availableDrawWidth * 0.65f) {
                                x = -Math.min(drawOffsetWidth - 0.65f * availableDrawWidth, textWidth - availableDrawWidth);
                            }
                            // Turns the sung width into a screen x for the gradient edge.
                            drawOffsetWidth += x; // 矫正偏移位置

                            if (LyricsView.this.forceDefaultColor) {
                                LyricsView.this.textPaint.setColor(LyricsView.this.defaultColors[0]);
                            } else if (!LyricsView.this.grayed) {
                                // A 1 px gradient: left of the edge uses colour 0, right uses
                                // colour 1, and CLAMP carries each colour out to its side.
                                LyricsView.this.textPaint.setShader(new LinearGradient(
                                        drawOffsetWidth - 1, 0, drawOffsetWidth, 0,
                                        drawColors, null, Shader.TileMode.CLAMP
                                ));
                            } else {
                                LyricsView.this.textPaint.setColor(LyricsView.this.defaultColors[1]);
                            }

                        } else {
                            if (LyricsView.this.grayed) {
                                LyricsView.this.textPaint.setColor(LyricsView.this.defaultColors[1]);
                            } else if (LyricsView.this.highlightAll) {
                                LyricsView.this.textPaint.setColor(drawColors[0]);
                            } else {
                                // Inactive lines that have not started use colour 1; lines that
                                // have passed use colour 0.
                                LyricsView.this.textPaint.setColor(LyricsView.this.progressMs < sentence.getStartTime()
                                        ? drawColors[1] : drawColors[0]);
                            }
                        }

                        // The top of line i is at paddingTop + i*(lineHeight+lineSpacing), and
                        // this value is stored as the line's offset.
                        y = this.getPaddingTop() + LyricsView.this.lineHeight * i + LyricsView.this.lineSpacing * i;
                        LyricsView.this.lineOffsets.put(i, (int) y);
                        // The baseline is placed 0.75 of the line height below the top; e.g. a
                        // height of 20 puts it 15 px down.
                        y += LyricsView.this.lineHeight * 0.75;
                        canvas.drawText(text, x, y, LyricsView.this.textPaint);
                    }
                }
            }
        }
    }

    /**
     * Height of the tallest child from the last onMeasure; 0 until the first measure.
     */
    private int contentHeight = 0;
    /**
     * Maps a line index to that line's top y inside the sentence view; filled only by
     * SentenceView.onDraw.
     */
    private final SparseIntArray lineOffsets = new SparseIntArray();

    /**
     * The only child; onMeasure, onLayout and setPadding find it by identity.
     */
    public SentenceView sentenceView;

}
