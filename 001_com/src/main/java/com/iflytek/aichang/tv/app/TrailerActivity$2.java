package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;

/**
 * List selection listener. It shows the chosen concert and adjusts the scroll arrows.
 */
class TrailerActivity$2 implements HorizontalFocusRecyclerView.OnItemSelectListener {

    final TrailerActivity activity;

    TrailerActivity$2(TrailerActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public final void onItemSelected(int position) {
        // This is a reference comparison, so reselecting the concert already shown does nothing.
        if(this.activity.selectedConcert != this.activity.adapter.getItem(position)) {
            if(position == 0) {
                // 4 is View.INVISIBLE and 0 is View.VISIBLE.
                this.activity.leftArrow.setVisibility(4);
            }

            if(position == this.activity.adapter.getItemCount() - 1) {
                this.activity.rightArrow.setVisibility(4);
            }

            // With more than 5 items, stepping back to the second or second-to-last item restores
            // the arrow hidden at that end.
            if(this.activity.adapter.getItemCount() > 5) {
                if(position == 1) {
                    this.activity.leftArrow.setVisibility(0);
                } else if(position == this.activity.adapter.getItemCount() - 2) {
                    this.activity.rightArrow.setVisibility(0);
                }
            }

            this.activity.selectedConcert = (ConcertBanner)this.activity.adapter.getItem(position);
            this.activity.showLaunchView();
        }

    }
}
