/*
 * Keeps left key-down away from this pager's own key handling and its pages, and caches the
 * adapter when it is a SingerGridAdapter.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.adapter.SingerGridAdapter;

public class SingerLazyViewPager extends LazyViewPager {


    private SingerGridAdapter adapter;

    public SingerLazyViewPager(Context context) {
        super(context);
    }

    public SingerLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The singer pages hold a SingerGridAdapter; the music search pages hold another adapter.
        adapter = getAdapter() instanceof SingerGridAdapter ? (SingerGridAdapter) getAdapter() : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning false without calling super reports the press as unhandled, so it goes back to
        // the window's handling; key-up and all other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
