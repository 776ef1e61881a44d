package com.iflytek.aichang.tv.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows LRC lyrics on the music controller: the line being sung in the middle, highlighted, the lines around it dimmer.
 * It is given the lyric file's path (the lyric cache hands out paths) or a text; text without time tags (such as
 * "no lyrics") shows as it is. The line shown is also the view's content description, for screen readers.
 */
public class LrcView extends View {
    public final List<LyricLine> lrcRows = new ArrayList<LyricLine>();
    private String plainText;
    private int currentRow;
    private final TextPaint currentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint otherPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 28 * getResources().getDisplayMetrics().density;
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTextSize(textSize);
        otherPaint.setColor(Color.GRAY);
        otherPaint.setTextSize(textSize * 0.8f);
    }

    /** Parses the LRC file at that path, or the LRC text; text with no time tags is shown as one plain line. */
    public void loadLrc(String lrc) {
        lrcRows.clear();
        currentRow = 0;
        plainText = null;
        if (lrc != null && lrc.startsWith("/") && new File(lrc).isFile()) {
            lrc = readFile(new File(lrc));
        }
        if (lrc != null) {
            for (String line : lrc.split("\r?\n")) {
                List<LyricLine> parsed = LyricLine.parseLine(line);
                if (parsed != null) {
                    lrcRows.addAll(parsed);
                }
            }
            Collections.sort(lrcRows);
            if (lrcRows.isEmpty()) {
                plainText = lrc;
            }
        }
        setContentDescription(plainText != null ? plainText : lrcRows.isEmpty() ? null : lrcRows.get(0).text);
        invalidate();
    }

    /** Runs the task on the view's thread, after what is queued there. */
    public void postTask(Runnable task) {
        post(task);
    }

    /** Makes the last line that starts at or before the given time (ms) the current one. */
    public void seekLrcToTime(long time) {
        int row = 0;
        for (int i = 0; i < lrcRows.size(); i++) {
            if (lrcRows.get(i).time <= time) {
                row = i;
            }
        }
        if (row != currentRow) {
            currentRow = row;
            setContentDescription(lrcRows.get(row).text);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        if (plainText != null) {
            drawCentered(canvas, layout(plainText, currentPaint, width), getHeight() / 2f);
            return;
        }
        if (lrcRows.isEmpty()) {
            return;
        }
        LyricLine current = lrcRows.get(currentRow);
        current.layout = layout(current.text, currentPaint, width);
        float center = getHeight() / 2f;
        drawCentered(canvas, current.layout, center);
        float above = center - current.getLineHeight() / 2f;
        for (int i = currentRow - 1; i >= 0 && above > 0; i--) {
            LyricLine line = lrcRows.get(i);
            line.layout = layout(line.text, otherPaint, width);
            above -= line.getLineHeight();
            drawCentered(canvas, line.layout, above + line.getLineHeight() / 2f);
        }
        float below = center + current.getLineHeight() / 2f;
        for (int i = currentRow + 1; i < lrcRows.size() && below < getHeight(); i++) {
            LyricLine line = lrcRows.get(i);
            line.layout = layout(line.text, otherPaint, width);
            drawCentered(canvas, line.layout, below + line.getLineHeight() / 2f);
            below += line.getLineHeight();
        }
    }

    private static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static StaticLayout layout(String text, TextPaint paint, int width) {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    private void drawCentered(Canvas canvas, StaticLayout layout, float centerY) {
        canvas.save();
        canvas.translate(getPaddingLeft(), centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * The lyric view's seek task: makes the line sung at the given time (ms) the current one, when the
     * view runs it (LrcView.postTask).
     */
    public static final class SeekTask implements Runnable {
        private final LrcView view;
        private final long time;

        public SeekTask(LrcView view, long time) {
            this.view = view;
            this.time = time;
        }

        @Override
        public void run() {
            view.seekLrcToTime(time);
        }
    }
}
