/*
 * Updates the song list's more arrow whenever a list item gains focus. The arrow shows while the
 * last of itemCount rows is still off screen and hides once that row is visible, and the
 * controller's moreVisible flag is kept in step.
 */
package com.iflytek.challenge.player;

import android.view.View;

import android.support.v7.widget.LinearLayoutManager;

import com.iflytek.aichang.tv.adapter.SelectableListAdapter;

final class ListScrollListener
  implements SelectableListAdapter.OnFocusListener
{
  final MusicController controller;
  final LinearLayoutManager layoutManager;
  final int itemCount;
  
  ListScrollListener(MusicController musicController, LinearLayoutManager layoutManager, int itemCount)
  {
    controller = musicController;
    this.layoutManager = layoutManager;
    this.itemCount = itemCount;
  }
  
  @Override
  public final void onFocused()
  {
    // hide the arrow once the last item is reached
    if (layoutManager.findLastVisibleItemPosition() != itemCount - 1)
    {
      // The arrow is only shown with the controls; moreVisible lets showControls bring it back
      // later.
      if (controller.controllerView.getVisibility() == View.VISIBLE) {
        controller.moreArrow.setVisibility(View.VISIBLE);
      }
      controller.moreVisible = true;
      return;
    }
    controller.moreVisible = false;
    controller.moreArrow.setVisibility(View.GONE);
  }
}
