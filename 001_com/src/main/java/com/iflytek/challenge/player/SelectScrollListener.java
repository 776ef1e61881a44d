/*
 * Keeps the MV list's more arrow in step with scrolling: each time a row gains focus, the arrow
 * hides once the last item is on screen and is shown again otherwise.
 */
package com.iflytek.challenge.player;

import android.view.View;
import android.support.v7.widget.LinearLayoutManager;

import com.iflytek.aichang.tv.adapter.SelectableListAdapter;

final class SelectScrollListener implements SelectableListAdapter.OnFocusListener
{
    final MediaControllerView controller;
    final LinearLayoutManager layoutManager;
    final int lastIndex;
    
    SelectScrollListener(final MediaControllerView controller, final LinearLayoutManager layoutManager, final int lastIndex) {
        this.controller = controller;
        this.layoutManager = layoutManager;
        this.lastIndex = lastIndex;
    }
    
    @Override
    public final void onFocused() {
        // lastIndex holds the item count, so count − 1 is the final row; with 12 items the arrow
        // hides when row 11 is the last visible. Otherwise it reappears only while the bar is
        // showing.
        if (this.layoutManager.findLastVisibleItemPosition() != this.lastIndex - 1) {
            if (this.controller.playOperateView.getVisibility() == View.VISIBLE) {
                this.controller.moreArrow.setVisibility(View.VISIBLE);
            }
            this.controller.showMoreArrow = true;
            return;
        }
        this.controller.showMoreArrow = false;
        this.controller.moreArrow.setVisibility(View.GONE);
    }
}
