/*
 * Base for the player's small menus. The constructor builds a vertical column on a
 * half-transparent background as a focusable popup that wraps its content. Subclasses call
 * addButton once per entry, and the call order gives the top-to-bottom order. showAt measures the
 * column and opens it so that it sits directly above its anchor, centred on it. LabeledButton
 * draws each entry's word over a tile image.
 */
package tv.pelbevex.migu.playback.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tv.pelbevex.migu.R;

/**
 * The player's small menus: a column of buttons that opens above the control it belongs to and
 * closes on BACK or when a button is chosen.
 */
class MenuPopup extends PopupWindow {
    protected final Activity activity;
    protected final LinearLayout column;

    MenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundResource(R.color.half_transparent);
        column.setPadding(8, 8, 8, 8);
        setContentView(column);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key focus, so its buttons get the remote's keys.
        setFocusable(true);
        // A non-null background, here a transparent one, is what lets PopupWindow dismiss on BACK
        // on older platform versions.
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
    }

    protected LabeledButton addButton(String label, View.OnClickListener onClick) {
        LabeledButton button = new LabeledButton(activity, label);
        button.setImageResource(R.drawable.bg_tile);
        button.setOnClickListener(onClick);
        // Every button is a fixed 220 by 64 px.
        column.addView(button, new LinearLayout.LayoutParams(220, 64));
        return button;
    }

    /** Opens the menu above the anchor, centred on it. */
    public void showAt(View anchor) {
        // UNSPECIFIED is 0, so it serves as a whole measure spec with no size limit; the measured
        // size is the column's natural size.
        column.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = anchor.getWidth() / 2 - column.getMeasuredWidth() / 2;
        // Example: an anchor 100 by 90 and a column of three buttons, 236 by 208 with padding,
        // give x = 50 - 118 = -68 and y = -208 - 90 = -298. The offset starts at the anchor's
        // bottom-left, so the column's bottom meets the anchor's top.
        int y = -column.getMeasuredHeight() - anchor.getHeight();
        showAsDropDown(anchor, x, y);
    }

    /** A menu button: its picture with its word written over it. */
    static class LabeledButton extends ImageView {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabeledButton(Context context, String label) {
            super(context);
            // The label also serves as the content description.
            this.label = label;
            setContentDescription(label);
            setFocusable(true);
            setClickable(true);
            setScaleType(ScaleType.FIT_XY);
            paint.setColor(0xfff1f1f1);
            paint.setTextSize(26);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Ascent is negative and descent positive, so subtracting their average moves the
            // baseline down to centre the text. With ascent -24 and descent 6, the baseline is
            // half the height plus 9.
            canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
