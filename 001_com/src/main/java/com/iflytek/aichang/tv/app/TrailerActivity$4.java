package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * One-shot layout listener. It focuses the first item once children exist, then removes itself.
 */
class TrailerActivity$4 implements View.OnLayoutChangeListener {

    final TrailerActivity activity;

    final LinearLayoutManager layoutManager;

    TrailerActivity$4(TrailerActivity activity, LinearLayoutManager linearlayoutmanager)
    {
        this.activity = activity;
        this.layoutManager = linearlayoutmanager;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(this.activity.trailerList.getChildCount() > 0) {
            // With 5 or fewer items, focus goes to the first child right away.
            if(this.activity.adapter.getItemCount() <= 5) {
                this.activity.trailerList.getChildAt(0).requestFocus();
                this.activity.trailerList.removeOnLayoutChangeListener(this);
                this.activity.trailerList.setHasFocused(true);
            } else {
                this.activity.firstVisible = this.layoutManager.findFirstVisibleItemPosition();
                this.activity.lastVisible = this.layoutManager.findLastVisibleItemPosition();
                // It keeps listening until lastVisible is non-zero.
                if(this.activity.lastVisible != 0) {
                    // The visible count is inclusive. For example, first 0 and last 4 give 5.
                    this.activity.trailerList.computeCenterLayout(this.activity.lastVisible - this.activity.firstVisible + 1);
                    this.activity.trailerList.getChildAt(0).requestFocus();
                    this.activity.trailerList.removeOnLayoutChangeListener(this);
                    this.activity.trailerList.setHasFocused(true);
                }
            }
        }

    }

}
