/*
 * Gives the child label with id tv_name a highlight background while this layout holds focus, and
 * removes it when focus leaves. If the constructor lookup found nothing, the label is searched for
 * again on each focus change.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;

public class TextFocusRelativeLayout extends RelativeLayout {

    /**
     * Cached label view. It stays null until a lookup succeeds, and while it is null the listener
     * returns without changing anything.
     */
    private View tartget;


    public TextFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public TextFocusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tartget = findViewById(R.id.tv_name);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // children are not attached yet while the constructor runs, so look the label up lazily
                if (tartget == null) {
                    tartget = findViewById(R.id.tv_name);
                }
                if (tartget == null) {
                    return;
                }
                if (hasFocus) {
                    tartget.setBackgroundResource(R.drawable.singer_item_text_bg);
                } else {
                    // Resource id 0 removes the background rather than pointing at a drawable.
                    tartget.setBackgroundResource(0);
                }

            }
        });
    }

}
