/*
 * Supplies MaskedImage's radius from the rectCornerRadius attribute, read in pixels with default
 * 0.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.iflytek.aichang.tv.R;

public class RoundedRectImage extends MaskedImage {

    private int cornerRadius = 0;

    /**
     * Without attributes the radius stays 0.
     */
    public RoundedRectImage(Context context) {
        super(context);
    }

    public RoundedRectImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedRectImage);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundedRectImage_rectCornerRadius, 0);
        attributes.recycle();
    }

    public RoundedRectImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the value read at construction; nothing shown here changes it afterwards.
     */
    @Override
    public int getRadius() {
        return cornerRadius;
    }

}
