package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One digit card of the live countdown: a single character, centred on one line without the font's
 * extra top and bottom padding.
 */
public class SingleWordTextView extends TextView {

    public SingleWordTextView(Context context) {
        this(context, null);
    }

    public SingleWordTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
    }
}
