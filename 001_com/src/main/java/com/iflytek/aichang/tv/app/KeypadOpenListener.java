/*
 * Click handler that hides the kind list and puts the keypad fragment into fragment_container in
 * its place.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.R;

class KeypadOpenListener implements View.OnClickListener {
    final MusicSingerActivity activity;

    KeypadOpenListener(MusicSingerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.kindList.setVisibility(View.GONE);
        // Every row's item_all view is made unfocusable so the hidden list cannot take focus. The
        // activity's BACK handling makes them focusable again.
        for (int i = 0; i < activity.kindList.getChildCount(); i++) {
            activity.kindList.getChildAt(i).findViewById(R.id.item_all).setFocusable(false);
        }
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activity.keypadFragment).commit();
    }
}
