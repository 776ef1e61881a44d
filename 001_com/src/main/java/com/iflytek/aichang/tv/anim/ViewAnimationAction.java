/*
 * Base for steps bound to one view: it stores the view, the animation and background resource ids,
 * the visibility to apply when the step ends, and the name that getName returns.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;

/**
 * 针对某一个View进行的动画效果
 */
public abstract class ViewAnimationAction extends BaseAnimationAction {
    View view;
    String name;
    int animResId;
    int backgroundResId;
    int endVisibility;

    public ViewAnimationAction(View view, int animResId, int backgroundResId, int endVisibility, String name) {
        this.view = view;
        this.animResId = animResId;
        this.backgroundResId = backgroundResId;
        this.endVisibility = endVisibility;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
