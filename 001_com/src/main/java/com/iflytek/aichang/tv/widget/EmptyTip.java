/*
 * Wraps an empty_tip view found inside a given root so a screen can set its message and show or
 * hide it.
 */
package com.iflytek.aichang.tv.widget;

import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class EmptyTip {
    View emptyView;
    TextView text;

    /**
     * Both views must exist: rootView needs an empty_tip child that holds an empty_text TextView.
     */
    public EmptyTip(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_tip);
        text = (TextView) emptyView.findViewById(R.id.empty_text);
    }

    public void setText(CharSequence charSequence) {
        text.setText(charSequence);
    }

    public void setText(int resId){
        text.setText(resId);
    }

    public void show() {
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden tip takes no layout space.
     */
    public void hide() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
