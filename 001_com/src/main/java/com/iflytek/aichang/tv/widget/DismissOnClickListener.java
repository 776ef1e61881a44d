/*
 * Click listener that dismisses the Dialog given to its constructor, whatever view is clicked.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
