/*
 * Restores the song list's selection when focus returns into this layout from outside it. A
 * window-wide focus listener, registered only while attached, sets loseFocus when focus leaves the
 * layout and, on the first change bringing it back, clears the flag and calls setSelect. The
 * dispatch overrides only log before the default handling.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;

public class ListViewParent extends RelativeLayout{
    public ListViewParent(Context context) {
        this(context, null);
    }

    public ListViewParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private boolean loseFocus;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;
    public ListViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Runs for every focus change in the window, so changes elsewhere just keep the
                // flag true.
                if(!hasFocus()){
                    loseFocus = true;
                    Log.e("hasFocus","失去焦点");
                }else if(loseFocus){
                    loseFocus = false;
                    if(listView!=null)listView.setSelect();
                    Log.e("hasFocus","获得焦点");

                }
            }
        };
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("hasFocus",event.getKeyCode()+"-------"+event.getAction());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasWindowFocus) {
        Log.e("hasFocus",String.valueOf(hasWindowFocus));
        super.dispatchWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        Log.e("hasFocus",String.valueOf(event.getAction()));
        return super.dispatchGenericFocusedEvent(event);
    }

    private FocusListView listView;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The child with R.id.songListview must be a FocusListView; if it is absent, listView is
        // null and setSelect is skipped.
        listView = (FocusListView)findViewById(R.id.songListview);
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the observer holds this listener only while the view is attached.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }
}
