/*
 * Wraps a LoadingView bar animation and a hint text. XML attributes choose between a full-size
 * centred panel, with an optional dim background, and a plain inflated layout. Changing the
 * visibility posts a message to the handler, which stops the animation when the view is hidden and
 * starts it when shown. When blockKeys is set, the view also takes focus on start and swallows
 * every key event.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class LoadingImage extends RelativeLayout {


    /** 控制动画启停. */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 停止动画
                    loadingView.reset();
                    break;
                case 2:// 开始动画
                    if (blockKeys)
                        requestFocus();
                    loadingView.start();
                    break;
            }
        }
    };
    private boolean dimBackground;
    private boolean fullScreen;
    /** 是否拦截按键事件. */
    private boolean blockKeys;
    private int loadingColor;

    public LoadingView loadingView; // 动画view

    private TextView hintTextView; // 提示文字

    public LoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingImage);
        // 阴影背景. 半透明
        dimBackground = array.getBoolean(R.styleable.LoadingImage_dimBackground, false);
        // 全屏
        fullScreen = array.getBoolean(R.styleable.LoadingImage_fullScreen, false);
        // 拦截按键事件
        blockKeys = array.getBoolean(R.styleable.LoadingImage_blockKeys, false);
        // 颜色
        loadingColor = array.getColor(R.styleable.LoadingImage_loadingColor, 0);

        array.recycle();

        if (fullScreen) {
            View v = View.inflate(context, R.layout.full_loading_view, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 对齐父容器
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(v, params);
            // 是否有阴影
            if (dimBackground)
            {
                int color = context.getResources().getColor(R.color.dim_alpha);
                v.setBackgroundColor(color);
            }
        } else {

            addView(View.inflate(context, R.layout.layout_loading_view, null));
        }

        // Both layouts must contain a LoadingView with the iv_loading id, because it is cast and
        // used without a check.
        loadingView = (LoadingView) findViewById(R.id.iv_loading);
        // Zero is the default and means no colour attribute was given, so the LoadingView keeps
        // its own colour.
        if (loadingColor != 0) {
            // 动态加载颜色
            loadingView.setColor(loadingColor);
        }

        hintTextView = (TextView) findViewById(R.id.dialog_content_tv);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the attribute is set, this consumes every key, back included, so nothing behind
        // this view gets key input.
        if (blockKeys) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // The animation does not stop or start here; that happens when the handler processes
            // the message later.
            handler.sendEmptyMessage(1);
        } else {

            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued start and stop messages so none runs after the view has left the window.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
    
    /** 设置加载图片时的提示文字 */
    public void setHintText(String text) {
        hintTextView.setText(text);
    }
    
    /** 设置加载图片时的提示文字 */
    public void setHintText(int text) {
        hintTextView.setText(text);
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
