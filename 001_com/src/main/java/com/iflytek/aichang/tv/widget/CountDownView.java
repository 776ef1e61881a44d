/*
 * Shows a countdown as a day count plus two-digit hours, minutes and seconds, ticking once a
 * second through a Handler. The constructor inflates the digit layout, onFinishInflate looks up
 * the seven digit views, and each message 101 on the public handler redraws the digits from
 * remainingTime, lowers it by one and posts the next tick a second later. Ticking stops when
 * remainingTime reaches zero or when the view is detached.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.aichang.tv.R;

public class CountDownView extends LinearLayout {

    private SingleWordTextView dayNumView;

    private SingleWordTextView hourNum1View;

    private SingleWordTextView hourNum2View;

    private SingleWordTextView minNum1View;


    private SingleWordTextView minNum2View;

    private SingleWordTextView secNum1View;

    private SingleWordTextView secNum2View;

    /**
     * Seconds left. Set it before sending the first 101, because the class itself posts 101 only
     * from inside its own handler.
     */
    public long remainingTime;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_count_down, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The digit views are looked up after the constructor has already inflated the layout into
        // this view, and the handler needs these fields to be set before its first message.
        dayNumView = (SingleWordTextView) findViewById(R.id.tv_day_num);
        hourNum1View = (SingleWordTextView) findViewById(R.id.tv_hour_num1);
        hourNum2View = (SingleWordTextView) findViewById(R.id.tv_hour_num2);

        minNum1View = (SingleWordTextView) findViewById(R.id.tv_min_num1);
        minNum2View = (SingleWordTextView) findViewById(R.id.tv_min_num2);

        secNum1View = (SingleWordTextView) findViewById(R.id.tv_sec_num1);
        secNum2View = (SingleWordTextView) findViewById(R.id.tv_sec_num2);
    }


    /**
     * Created with the Looper of the thread that builds the view, so the ticks and the setText
     * calls run on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // At or below zero the value is clamped to 0, every digit is drawn as 0 and no
                    // further tick is posted, which ends the loop.
                    if (remainingTime <= 0) {
                        remainingTime = 0;
                        long day = remainingTime / 60 / 60 / 24;
                        dayNumView.setText(String.valueOf(day));
                        long hourTime = remainingTime / 60 / 60 % 24;
                        hourNum1View.setText(hourTime / 10 + "");
                        hourNum2View.setText(hourTime % 10 + "");

                        long minute = remainingTime / 60 % 60;
                        minNum1View.setText(minute / 10 + "");
                        minNum2View.setText(minute % 10 + "");

                        long second = remainingTime % 60;
                        secNum1View.setText(second / 10 + "");

                        secNum2View.setText(second % 10 + "");

                        break;
                    } else {
                        // The next tick is queued before this one is drawn, so each tick queues
                        // exactly one successor.
                        handler.sendEmptyMessageDelayed(101, 1000);
                    }
                    //处理天
                    long day = remainingTime / 60 / 60 / 24;
                    {
                        // Example: 93784 seconds gives 1 day; hours 26 % 24 = 2, shown as 0 and 2;
                        // minutes 1563 % 60 = 3, shown as 0 and 3; seconds 4, shown as 0 and 4.
                        // The day count is not split into digits.
                        dayNumView.setText(String.valueOf(day));
                    }

                    //处理小时
                    long hourTime = remainingTime / 60 / 60 % 24;
                    {
                        hourNum1View.setText(hourTime / 10 + "");
                        hourNum2View.setText(hourTime % 10 + "");
                    }

                    //处理分钟
                    long minute = remainingTime / 60 % 60;
                    {

                        minNum1View.setText(minute / 10 + "");
                        minNum2View.setText(minute % 10 + "");
                    }

                    //处理秒
                    long second = remainingTime % 60;
                    secNum1View.setText(second / 10 + "");
                    secNum2View.setText(second % 10 + "");

                    // Lowered after drawing, so the first tick shows the value as it was set, and
                    // the final 0 is drawn by the clamp branch.
                    remainingTime--;
                    break;
            }
            return false;
        }
    });

    /**
     * Dropping all queued messages stops the countdown, and remainingTime keeps its last value.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
