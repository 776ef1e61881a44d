package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The hint line of the list pages ("以“A”开头的…"). It belongs to the key that showed it and hides
 * once focus moves to another view.
 */
public class TipView extends TextView {
    private View owner;

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String text, View owner) {
        this.owner = owner;
        setText(text);
        setVisibility(VISIBLE);
    }

    /** Called with each view whose focus changed. */
    public void onFocusMoved(View v) {
        if (v.hasFocus() && v != owner) {
            setVisibility(GONE);
        }
    }
}
