package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.app.fragment.ActNewCoverFragment;

/**
 * Right D-pad key (code 22) on the newest tab, handled like the hot tab. newestFragment and its
 * coverEntities must be non-null here.
 */
class ActDetailActivity$2 implements View.OnKeyListener {
    final ActDetailActivity activity;

    ActDetailActivity$2(ActDetailActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == 22) {
            if (!this.activity.newestFragment.coverEntities.isEmpty()) {
                this.activity.ruleTab.setFocusable(false);
                this.activity.hotCoverTab.setFocusable(false);
                this.activity.winningTab.setFocusable(false);
                this.activity.newestTab.setFocusable(true);
                this.activity.enrollButton.setFocusable(false);
                ActNewCoverFragment fragment = this.activity.newestFragment;
                if (fragment.coverListView != null) {
                    fragment.coverListView.requestFocus();
                }
            }
            return true;
        }

        return false;
    }
}
