/*
 * Holds a target view, animation and drawable resource ids, a visibility value and a tag. getTag
 * returns that tag, and BaseAnimation uses it as the prefix of its log lines.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;

abstract public class BaseSubAnimation extends BaseAnimation {

    View mView;
    int  mAnimationId;
    int  mDrawableId;
    int  visibility;
    String mTag;
    public BaseSubAnimation( View view,int animationId,int drawableId ,int viewVisibility){
        // Delegates with an empty tag, so the log lines from this animation carry no name.
        this(view,animationId,drawableId,viewVisibility,"");
    }

    public BaseSubAnimation( View  view,int animationId,int drawableId ,int viewVisibility,String tag){
        this.mView=view;
        this.mAnimationId=animationId;
        this.mDrawableId=drawableId;
        this.visibility=viewVisibility;
        mTag=tag;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    /**
     * Does nothing at this level.
     */
    @Override public void resume() {

    }
}
