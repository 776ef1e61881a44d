/*
 * Shows a status banner for a log upload run by the LogUploader from getInstance. On attach it
 * registers as a listener and replays the uploader's current state. The state callbacks then show
 * a live countdown while logs are collected and change the text during upload. On completion it
 * shows a success icon and message, then hides after 2 seconds, and on error it hides. On detach
 * it unregisters and cancels any pending hide.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.log.LogUploader;

/**
 * 日志上传提示
 */

public class LogUploadView extends FrameLayout implements LogUploader.LogListener {

    private LogUploader logManager;
    private TextView textView;
    private Handler handler = new Handler();

    public LogUploadView(Context context) {
        super(context);
        init();
    }

    public LogUploadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getContext().getApplicationContext();
        logManager = LogUploader.getInstance();
        //UI部分
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Partly transparent black. The corner array lists x/y radius pairs clockwise from
        // top-left, so only the two bottom corners are rounded.
        gradientDrawable.setColor(0xB2000000);
        int cornerRadius = (int) getResources().getDimension(R.dimen.fhd_10);
        gradientDrawable.setCornerRadii(new float[]{0,0,0,0,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
        setBackgroundDrawable(gradientDrawable);

        int paddingLeft = (int) getResources().getDimension(R.dimen.fhd_20);
        int paddingTop = (int) getResources().getDimension(R.dimen.fhd_14);
        setPadding(paddingLeft,paddingTop,paddingLeft,paddingTop);

        // Stays hidden until the uploader reports the collect state.
        setVisibility(View.GONE);
        setMinimumWidth((int) getResources().getDimension(R.dimen.fhd_1043));
        setMinimumHeight((int) getResources().getDimension(R.dimen.fhd_95));

        textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.t4));
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView,params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logManager.addListener(this);
        // Replays the current state by ordinal, so a view attached mid-run shows the right content
        // at once.
        onStateChanged(logManager.state.ordinal());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUploader uploader = logManager;
        if (uploader.listeners != null) {
            uploader.listeners.remove(this);
        }
        // Cancels the delayed hide posted on completion.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStateChanged(int state) {
        if(state == LogUploader.LogState.Collect.ordinal()) {
            // Clears the success icon and any pending hide left from an earlier run, so a new
            // collect phase starts from a plain, visible banner.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            handler.removeCallbacksAndMessages(null);
            setVisibility(VISIBLE);
            onCountdown(logManager.countdown);
        }else if(state == LogUploader.LogState.Upload.ordinal()) {
            textView.setText("正在上传");
        }else if(state == LogUploader.LogState.Complete.ordinal()) {
            Drawable drawable = getResources().getDrawable(R.drawable.upload_success_icon);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.fhd_5));
            textView.setText("日志上传成功，我们尽快帮您排查解决");
            // The 2000 ms hide runs on this view's handler and is dropped by onDetachedFromWindow
            // or by a new collect state.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            },2000);
        }
    }

    @Override
    public void onCountdown(long countdown) {
        StringBuilder sb = new StringBuilder("请及时操作重现错误现象，系统将在<font color='#FFDF49'>5分钟</font>后自动提交，剩余时间<font color='#FFDF49'>");
        // Splits countdown into minutes and seconds, each zero-padded to two digits: 65 gives
        // "01:05" and 300 gives "05:00". Minutes are not capped, so 6000 gives "100:00".
        int min = (int) (countdown / 60);
        int sec = (int) (countdown % 60);
        StringBuilder countText = new StringBuilder();
        if(min < 10) {
            countText.append("0");
        }
        countText.append(min).append(":");
        if(sec < 10) {
            countText.append("0");
        }
        countText.append(sec);
        countText.append("</font>");
        sb.append(countText);

        String text = sb.toString();
        // The text carries font colour tags, so it goes through Html.fromHtml to colour the fixed
        // five-minute notice and the remaining time.
        textView.setText(Html.fromHtml(text));
    }

    @Override
    public void onError(int statusCode) {
        setVisibility(GONE);
    }
}
