/*
 * Gives compound drawables a fixed pixel size, drawableWidth by drawableHeight, read from styled
 * attributes. The size is applied both to drawables given in XML and to every later
 * setCompoundDrawables call. When either size is unset or not positive, drawables keep their own
 * bounds.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;

public class DrawableTextView extends TextView {

    /**
     * -1 means unset; the one-argument constructor never reads attributes, so both sizes stay at
     * -1 there.
     */
    private int drawableHeight = -1;
    private int drawableWidth = -1;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
        if(a != null) {
            for(int i=0; i<a.getIndexCount(); i++) {
                int index = a.getIndex(i);
                switch (index) {
                    case R.styleable.DrawableTextView_drawableHeight:
                        drawableHeight = a.getDimensionPixelSize(index, -1);
                        break;
                    case R.styleable.DrawableTextView_drawableWidth:
                        drawableWidth = a.getDimensionPixelSize(index, -1);
                        break;
                }
            }
            // TextView has already set the XML drawables by now, so they are resized here and
            // passed back through super, skipping a second resize.
            Drawable[] drawables = getCompoundDrawables();
            for(Drawable drawable : drawables) {
                setImageSize(drawable);
            }
            super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            a.recycle();
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setImageSize(left);
        setImageSize(top);
        setImageSize(right);
        setImageSize(bottom);
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTopDrawable(int resId) {
        // Replaces all four drawables, leaving only the top one.
        setCompoundDrawables(null, DeviceUtils.getDrawableRes(resId), null, null);
    }

    /**
     * Skips null, and leaves existing bounds alone unless both sizes are positive.
     */
    private void setImageSize(Drawable drawable) {
        if(drawable == null) return;
        if(drawableHeight > 0 && drawableWidth > 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }
}
