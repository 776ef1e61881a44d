/*
 * Keeps focus returning to one remembered child of a radio group. While the group holds focus,
 * each focus search records the focused child. When focus comes from outside, only that child is
 * offered, and the focus request is sent to it.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * RadioGroup中需要记忆之前有焦点的视图
 */
public class FocusKeepRadioGroup extends RadioGroup {
    private View initFocusView;

    /**
     * Seeds the remembered child before the group has ever been focused.
     */
    public void setInitFocus(View initFocusView) {
        this.initFocusView = initFocusView;
    }

    public FocusKeepRadioGroup(Context context) {
        super(context);
    }

    public FocusKeepRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (initFocusView != null)
            return initFocusView.requestFocus(direction, previouslyFocusedRect);
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Focus is already inside, so the remembered child is updated and the normal search lists
        // every focusable child.
        if (hasFocus()) {
            initFocusView = getFocusedChild();
        } else {
            if (initFocusView != null) {
                views.add(initFocusView);
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

}
