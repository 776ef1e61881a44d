/*
 * Does one-time wiring the first time focus changes anywhere in the activity's view tree. It hooks
 * the singer grid so that LEFT moves focus to the kind list when that list is visible, and UP
 * moves focus to the shortcut fragment. It then gives the kind list its starting focus. The
 * activity's needsInitialFocus flag gates all of this, so later focus changes have no effect. The
 * starting row comes from initialPosition; when that is not above 0, the first kind child is
 * focused, either at once or after a 100 ms delay if it does not exist yet.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.utils.common.HandlerUtils;

class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final MusicSingerActivity activity;
    final LinearLayoutManager layoutManager;

    GlobalFocusListener(MusicSingerActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // One-time setup on the first focus change
        if (activity.needsInitialFocus) {
            // Cleared before anything else, because the requestFocus calls below fire this
            // listener again and would otherwise repeat the setup.
            activity.needsInitialFocus = false;
            activity.singerFragment.gridView.setLeftFocusListener(new GridRecyclerView.LeftFocusListener() {
                @Override
                public final boolean onLeftFocus() {
                    boolean result;
                    // Reports true only when the kind list is visible and has been asked to take
                    // focus. It reports false while the list is hidden, as it is after the keypad
                    // opens.
                    if (GlobalFocusListener.this.activity.kindList.getVisibility() == View.VISIBLE) {
                        GlobalFocusListener.this.activity.kindList.requestFocus();
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
            activity.singerFragment.gridView.setUpFocusListener(new GridRecyclerView.UpFocusListener() {
                @Override
                public final void onUpFocus() {
                    GlobalFocusListener.this.activity.shortcutFragment.requestMusicFocus();
                }
            });
            // Only a preset position above 0 takes this branch. Focus waits 48 ms, then the child
            // at initialPosition minus layoutManager.findFirstVisibleItemPosition() is focused if it exists.
            if (activity.initialPosition > 0) {
                HandlerUtils.postDelayed(48, new Runnable() {
                    @Override
                    public void run() {
                        int firstItemPosition = GlobalFocusListener.this.layoutManager.findFirstVisibleItemPosition();
                        // Example: initialPosition 5 with first visible position 2 focuses child
                        // index 3.
                        View viewByPosition = GlobalFocusListener.this.activity.kindList.getChildAt(GlobalFocusListener.this.activity.initialPosition - firstItemPosition);
                        if (viewByPosition != null) {
                            viewByPosition.requestFocus();
                        }
                    }
                });
            } else if (activity.kindList == null || activity.kindList.getChildAt(0) == null) {
                // The kind list or its first child is missing now, so one retry runs after 100 ms.
                // It reads kindList again at that time and checks both it and the child for null.
                HandlerUtils.postDelayed(100, new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView list = GlobalFocusListener.this.activity.kindList;
                        View firstChild = list == null ? null : list.getChildAt(0);
                        if (firstChild != null) {
                            firstChild.requestFocus();
                        }
                    }
                });
            } else {
                activity.kindList.getChildAt(0).requestFocus();
            }
        }
    }
}
