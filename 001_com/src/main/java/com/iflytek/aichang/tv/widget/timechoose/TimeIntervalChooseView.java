/*
 * Compound view that lets a D-pad move a window of fixed length, desiredTime, along a timeline of
 * totalTime milliseconds, showing start and end labels, a SlideBar and a cursor image. A short
 * left or right press moves the window one second on key up. A held key starts seekRunnable on the
 * handler, which steps one second per run until key up removes it. onSlideStart fires on the first
 * key down and onSlideEnd on key up with the window's start and end. Call setTotalTime before
 * setDesireTime, because the desired length is clamped to the total.
 */
package com.iflytek.aichang.tv.widget.timechoose;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class TimeIntervalChooseView extends RelativeLayout {

    private SlideCallback slideCallback;

    private TextView startTimeView, endTimeView;
    private SlideBar slideBar;
    private ImageView cursorView;

    // 所有时间的单位为ms(毫秒)
    private long totalTime;
    private long desiredTime;
    private long currentTime;
    /**
     * Set once a held key repeats or is reported as a long press; decides whether key up stops the
     * seek loop or takes a single step.
     */
    private boolean longPressing;
    /**
     * 0 seeks backward and 1 forward; the initial -1 matches neither case, so a run would only
     * reapply the current time.
     */
    private int seekDirection = -1;

    private Handler handler = new Handler();


    public interface SlideCallback {
        void onSlideStart();

        void onSlideEnd(long aTime, long bTime);
    }

    public TimeIntervalChooseView(Context context) {
        this(context, null);
    }

    public TimeIntervalChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TimeIntervalChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_window, this);
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        slideBar = (SlideBar) view.findViewById(R.id.slidingBar);
        cursorView = (ImageView) view.findViewById(R.id.cursor);
        setOnFocusChangeListener(focusListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getRepeatCount() == 0) {
                    // Tracking the first down event is what lets the framework call onKeyLongPress
                    // for this key.
                    event.startTracking();
                    longPressing = false;
                    if (slideCallback != null) {
                        slideCallback.onSlideStart();
                    }
                } else {
                    longPressing = true;
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        longPressing = true;
        // Only left maps to 0; every other key code, including right, maps to 1.
        seekDirection = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : 1;
        handler.postDelayed(seekRunnable, 0);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (longPressing) {
                    // Passing null removes every pending callback and message on this handler,
                    // which ends the seekRunnable chain.
                    handler.removeCallbacksAndMessages(null);
                    longPressing = false;
                } else {
                    // currentTime is stepped here and clamped afterwards by setCurrentTime, so a
                    // step past either end is undone.
                    long offset = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ? 1000 : -1000;
                    currentTime = currentTime + offset;
                    setCurrentTime(currentTime);
                }
                if (slideCallback != null) {
                    slideCallback.onSlideEnd(currentTime, currentTime + desiredTime);
                }

                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {


            switch (seekDirection) {
                case 0:
                    currentTime = currentTime - 1000;
                    currentTime = Math.max(currentTime, 0);
                    break;
                case 1:
                    currentTime = currentTime + 1000;
                    currentTime = Math.min(currentTime, totalTime);
            }
            setCurrentTime(currentTime);
            // With no room to move, the loop stops; this also keeps the divisor below from being
            // zero.
            if (totalTime <= desiredTime) {
                return;
            }
            // The delay makes a full sweep take about five seconds: totalTime 120000 and
            // desiredTime 30000 leave 90000 ms of travel, giving 55 ms for each of the 90
            // one-second steps.
            long interval = (5000) * 1000 / (totalTime - desiredTime);
            // The chain keeps rescheduling even at either end of the range until onKeyUp clears
            // the handler.
            handler.postDelayed(seekRunnable, interval);
        }
    };


    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public void setTotalTime(long time) {
        totalTime = Math.max(0, time);
        slideBar.setTotalTime(time);
        updateTimeLabels(0);
    }

    public void setDesireTime(long time) {

        desiredTime = Math.min(Math.max(0, time), totalTime);
        slideBar.setDesiredTime(time);
        updateTimeLabels(0);
    }

    public final void setCurrentTime(long time) {
        // Keeps the window inside the timeline: with totalTime 120000 and desiredTime 30000, a
        // request for 100000 becomes 90000.
        currentTime = Math.max(0, Math.min(time, totalTime - desiredTime));
        slideBar.currentTime = Math.min(Math.max(0, currentTime), slideBar.totalTime - slideBar.desiredTime);
        slideBar.invalidate();

        // 光标中心 = 当前进度在SlideBar上的偏移 + SlideBar的左边距
        float clipWidth = slideBar.desiredTime != 0 && slideBar.totalTime != 0
                ? (float) slideBar.currentTime / slideBar.totalTime * slideBar.width : 0;
        // The cast expects RelativeLayout params on the SlideBar; its left margin turns a bar
        // offset into this view's coordinates. Example: 45000 of 120000 on a 400-pixel bar gives
        // 150, plus a 20-pixel margin gives 170.
        int center = (int) clipWidth + ((RelativeLayout.LayoutParams) slideBar.getLayoutParams()).leftMargin;

        RelativeLayout.LayoutParams params = (LayoutParams) cursorView.getLayoutParams();
        // Subtracting half the cursor width centers the cursor on the window's start.
        int left = center - cursorView.getWidth() / 2;
        params.leftMargin = left;
        cursorView.setLayoutParams(params);
        updateTimeLabels((int) currentTime);
    }

    private void updateTimeLabels(long offset) {
        String start = formatTime(offset);
        String end = formatTime((int) desiredTime + offset);
        startTimeView.setText(start);
        endTimeView.setText(end);
    }

    private static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        }

        // Example: 125000 ms gives 2 minutes and 5 seconds, formatted as " 2: 5" and then
        // zero-padded to "02:05"; 100 minutes or more prints three minute digits.
        long minute = time / 1000 / 60;
        long second = time / 1000 % 60;
        String timeStr = String.format("%2d:%2d", minute, second);
        timeStr = timeStr.replace(" ", "0");
        return timeStr;
    }

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            cursorView.setImageResource(hasFocus ? R.drawable.cursor_checked: R.drawable.cursor_unchecked);
        }
    };
}
