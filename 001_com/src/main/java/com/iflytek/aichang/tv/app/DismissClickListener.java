/*
 * Dismisses the assigned dialog on click; the dialog must be set before any click.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    Dialog dialog;

    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
