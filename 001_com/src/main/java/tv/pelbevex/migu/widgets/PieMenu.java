/*
 * Draws a round menu as four 90-degree wedges (left, top, right, bottom) around a centre disc,
 * with a text label on each of the five regions. onSizeChanged sets the geometry that onDraw uses.
 * The D-pad moves selectedIndex through moveSelection, and each move triggers a redraw.
 * getSelectedText maps the current index back to its label. Selection starts on the centre disc.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class PieMenu extends View {

    public interface SelectionListener {
    }

    /**
     * radius, center and bounds stay null or zero until onSizeChanged runs, and onDraw depends on
     * them.
     */
    private float radius;
    private Point center;
    private RectF bounds;
    // 0 左, 1 上, 2 右, 3 下, 4 中心
    private int selectedIndex = 4;

    private String labelLeft = "";
    private String labelTop = "";
    private String labelRight = "";
    private String labelBottom = "";
    private String labelCenter = "";

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Paint centerPaint;

    private SelectionListener selectionListener;

    public PieMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFocusable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0x08FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0x10FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerPaint.setStrokeWidth(2);
        centerPaint.setColor(Color.BLUE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(26);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
    }

    public PieMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieMenu(Context context) {
        this(context, null);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = Math.min(w, h);
        // The pie fills 90% of the shorter side and sits at the top-left corner of the view. For
        // w=200 and h=300: size is 200, radius is 90, the centre is (100,100) and bounds run from
        // 10 to 190 on both axes.
        radius = (float) (size / 2f * 0.9);

        center = new Point(size/2, size/2);
        bounds = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas angles start at 3 o'clock and grow clockwise. Starting at -225, which is the same
        // as 135, and sweeping 90 degrees puts wedge 0 centred on 180 (left). Later wedges centre
        // on 270 (top), 0 (right) and 90 (bottom), which matches the index scheme above.
        int rotation = -225;
        for (int i = 0; i < 4; i++) {
            // fillPaint's colour is set again for every wedge, so only the selected wedge shows
            // blue.
            if (i == selectedIndex) {
                fillPaint.setColor(Color.BLUE);
            }
            else {
                fillPaint.setColor(0xff444444);
            }
            // The fill and the outline are both drawn with useCenter true, so each wedge is a
            // closed slice.
            canvas.drawArc(bounds, rotation, 90, true, fillPaint);
            canvas.drawArc(bounds, rotation, 90, true, strokePaint);
            rotation += 90;
        }

        if (selectedIndex == 4) {
            centerPaint.setColor(Color.BLUE);
        }
        else {
            centerPaint.setColor(0xff444444);
        }
        // The centre disc has a third of the pie radius and is drawn over the inner ends of the
        // four wedges.
        canvas.drawCircle(center.x, center.y, radius / 3f, centerPaint);
        canvas.drawCircle(center.x, center.y, radius / 3f, strokePaint);

        // Side labels sit two thirds of the way out, between the edge of the centre disc and the
        // rim. drawText's y is the text baseline.
        float labelDistanceFromCenter = radius * 2f / 3f;
        canvas.drawText(labelLeft, center.x - labelDistanceFromCenter, center.y, textPaint);
        canvas.drawText(labelTop, center.x, center.y - labelDistanceFromCenter, textPaint);
        canvas.drawText(labelRight, center.x + labelDistanceFromCenter, center.y, textPaint);
        canvas.drawText(labelBottom, center.x, center.y + labelDistanceFromCenter, textPaint);
        // The 10 px drop moves the centre label's baseline down so the text sits roughly at the
        // middle of the disc.
        canvas.drawText(labelCenter, center.x, center.y + 10, textPaint);
    }

    /**
     * @param direction 1 左, 2 上, 3 右, 4 下；向对面移动时回到中心
     */
    private void moveSelection(int direction) {
        // Direction codes are one higher than index codes: direction d selects index d-1. The
        // exception is the wedge directly opposite the current one, which returns the selection to
        // the centre. From right (2), pressing left goes to centre (4), and pressing left again
        // goes to left (0).
        switch (direction) {
            case 1:
                if (selectedIndex == 2)
                     selectedIndex = 4;
                else
                     selectedIndex = 0;
                break;

            case 2:
                if (selectedIndex == 3)
                     selectedIndex = 4;
                else
                     selectedIndex = 1;
                break;

            case 3:
                if (selectedIndex == 0)
                     selectedIndex = 4;
                else
                     selectedIndex = 2;
                break;

            case 4:
                if (selectedIndex == 1)
                     selectedIndex = 4;
                else
                     selectedIndex = 3;
                break;
        }

        invalidate();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the five D-pad keys is consumed. Every other key and action returns
        // false without passing through super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveSelection(2);
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveSelection(4);
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveSelection(3);
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveSelection(1);
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (selectionListener != null) {
                        getSelectedText();
                    }
                    return true;

                default:

            }
        }
        return false;
    }

    /**
     * Returns "" for any index outside 0..4. The labels start as "" too, so a menu with no labels
     * set returns "" for every selection.
     */
    public String getSelectedText() {
        String selectedText = "";

        switch(selectedIndex) {
            case 0:
                selectedText = labelLeft;
                break;
            case 1:
                selectedText = labelTop;
                break;
            case 2:
                selectedText = labelRight;
                break;
            case 3:
                selectedText = labelBottom;
                break;
            case 4:
                selectedText = labelCenter;
                break;
            default:
        }

        return selectedText;
    }
}
