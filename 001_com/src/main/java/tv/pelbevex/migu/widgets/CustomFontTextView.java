/*
 * A TextView whose constructors each call applyCustomFont once the superclass has set itself up,
 * so the app-wide typeface from MyApplication replaces the typeface the attributes chose.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import tv.pelbevex.migu.MyApplication;

public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont();
    }

    private void applyCustomFont() {
        Typeface customFont = MyApplication.getYiChuangTypeface();
        // When no shared typeface is available, the view keeps the typeface that the superclass
        // constructor applied from its attributes or defaults.
        if (null != customFont) {
            setTypeface(customFont);
        }
    }
}
