/*
 * Handles D-pad left/right input for a pager. Key-downs are throttled to one per 600 ms through a
 * static timestamp, and at the first or last page the pager jumps to the opposite end without
 * animation. While disabled, both keys go to the listener and are consumed. All other keys and
 * allowed presses go to ViewPager.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyLoopViewPager extends ViewPager {
    public MyLoopViewPager(Context context) {
        super(context);

    }
    public MyLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    IOnKeyClickListener mIOnKeyClickListener;
    public interface IOnKeyClickListener {
        void onRightKeyDown();
    }
    public void setIOnKeyClickListener(IOnKeyClickListener IOnKeyClickListener) {
        mIOnKeyClickListener = IOnKeyClickListener;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
             // While disabled, left and right, down or up, all call onRightKeyDown and are
             // consumed.
             if(!isEnabled()){
                if (mIOnKeyClickListener != null) {
                    mIOnKeyClickListener.onRightKeyDown();
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is throttled; a press within 600 ms of the last allowed one is
                // swallowed.
                if(!allowOperateRepeat(600))
                    return true;
                // Wrapping needs more than one child. For example, with 5 pages, left at item 0
                // jumps to item 4, and the event is then reported as not handled.
                if (getChildCount() > 1) {
                    int nums = getAdapter().getCount();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && getCurrentItem() == 0) {
                        setCurrentItem(nums - 1, false);
                        return false;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && getCurrentItem() == nums - 1) {
                        setCurrentItem(0, false);

                        return false;
                    }
                }
            } 
        }
         isConsumed = super.dispatchKeyEvent(event);
        return isConsumed;
    }

    /**
     * Static, so one throttle window is shared by every instance and every caller of
     * allowOperateRepeat.
     */
    private static long time = 0;

    /**
     * Returns true and restarts the window only when more than time_m ms have passed, and rejected
     * calls do not extend it. If a call is allowed at 1000, one at 1500 is refused and one at 1601
     * is allowed. elapsedRealtime ignores wall-clock changes.
     */
    public static boolean allowOperateRepeat(int time_m) {
        long tt = SystemClock.elapsedRealtime();
        boolean result = (tt - time > time_m);
        if (result) {
            time = tt;
        }
        return result;
    }
}
