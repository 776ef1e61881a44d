package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

/**
 * Right D-pad key on the rule tab. Focus moves into the text only when ruleFragment.scrolled is
 * set; the key is consumed either way.
 */
class ActDetailActivity$3 implements View.OnKeyListener {
  final ActDetailActivity activity;
  ActDetailActivity$3(ActDetailActivity activity) {
     this.activity = activity;
  }
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if(keyCode == 22) {
      if(this.activity.ruleFragment.scrolled) {
        this.activity.ruleTab.setFocusable(true);
        this.activity.hotCoverTab.setFocusable(false);
        this.activity.winningTab.setFocusable(false);
        this.activity.newestTab.setFocusable(false);
        this.activity.enrollButton.setFocusable(false);
        // Only the rule page's scroll buttons take focus; the up button gets it.
        this.activity.ruleFragment.scrollUpButton.requestFocus();
        return true;
      }

      return true;
    }

    return false;
  }
}
