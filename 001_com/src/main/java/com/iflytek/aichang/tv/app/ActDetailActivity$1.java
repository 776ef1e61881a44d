package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.app.fragment.ActCoverFragment;

/**
 * Right D-pad key (code 22) on the hot cover tab. With covers loaded, only this tab stays
 * focusable, so focus moves into the list and comes back here. The key is always consumed, so with
 * no covers focus stays put. hotCoverFragment must be non-null.
 */
class ActDetailActivity$1 implements View.OnKeyListener {
  final ActDetailActivity activity;
  ActDetailActivity$1(ActDetailActivity activity) {
     this.activity = activity;
  }
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if(keyCode == 22) {
      if(this.activity.hotCoverFragment.coverEntities != null && !this.activity.hotCoverFragment.coverEntities.isEmpty()) {
        this.activity.ruleTab.setFocusable(false);
        this.activity.hotCoverTab.setFocusable(true);
        this.activity.winningTab.setFocusable(false);
        this.activity.newestTab.setFocusable(false);
        this.activity.enrollButton.setFocusable(false);
        ActCoverFragment fragment = this.activity.hotCoverFragment;
        if(fragment.gridView != null) {
          fragment.gridView.requestFocus();
        }
      }
      return true;
    }

    return false;
  }
}
