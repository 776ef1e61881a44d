/*
 * Reports, on every horizontal scroll change, whether the visible right edge has come within
 * offsetX of the end of the content. The listener given to setScrollBottomListener gets
 * scrollBottom when it has and scrollHasNext otherwise.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.Util;

/**
 * 自定义HorizontialScrollView，监听滚动到底部的事件
 */
public class HorizontialScrollView extends HorizontalScrollView {
    public HorizontialScrollView(Context context) {
        super(context);
    }

    public HorizontialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontialScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Early-end margin, fixed when the view is built, from 50 passed to Util.dip2Pix with the
     * application context.
     */
    private int offsetX = Util.dip2Pix(MainApplication.globalContext(), 50);

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Visible right edge (width plus offset l) plus offsetX is tested against the total range;
        // e.g. width 1000, range 2000, offsetX 75: l 925 gives 2000, scrollBottom; l 924 gives
        // 1999, scrollHasNext.
        if (getWidth() + l + offsetX >= computeHorizontalScrollRange()) {
            mScrollBottomListener.scrollBottom();
        } else {
            mScrollBottomListener.scrollHasNext();
        }
    }

    /**
     * 滚动到底部的接口
     */
    public interface ScrollBottomListener {
        /**
         * 滚动到底部事件
         */
        void scrollBottom();
        void scrollHasNext();
    }

    private ScrollBottomListener mScrollBottomListener;

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.mScrollBottomListener = scrollBottomListener;
    }
}
