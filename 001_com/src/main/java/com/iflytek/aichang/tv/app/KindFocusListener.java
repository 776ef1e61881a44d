/*
 * Focus listener for the kind list that sends focus back to the row at the adapter's selected
 * position when the list regains focus. focusPending gates this. A focus loss, or a gain while the
 * flag is false, only sets the flag to true. The redirect happens on a gain that follows one of
 * those events.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.aichang.tv.R;

class KindFocusListener implements View.OnFocusChangeListener {
    final MusicSingerActivity activity;
    final LinearLayoutManager layoutManager;

    KindFocusListener(MusicSingerActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Nothing happens until both the list and its adapter exist.
        if (activity.kindList != null && activity.kindAdapter != null) {
            if (!hasFocus || !activity.focusPending || activity.kindList == null) {
                activity.focusPending = true;
            } else {
                // Move focus back to the currently selected kind
                View currentView;
                // The child index is selectedPosition minus layoutManager.findFirstVisibleItemPosition(). getChildAt returns
                // null when that index has no child, which is checked below.
                currentView = activity.kindList.getChildAt(activity.kindAdapter.selectedPosition - layoutManager.findFirstVisibleItemPosition());
                if (currentView != null) {
                    currentView = currentView.findViewById(R.id.item_all);
                    if (currentView != null) {
                        currentView.requestFocus();
                        // Sets the view's selected state in addition to giving it focus.
                        currentView.setSelected(true);
                    }
                }
            }
        }
    }
}
