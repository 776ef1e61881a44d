/*
 * Each show call inflates the given layout again, fills in the title and message, connects both
 * buttons to the listener passed in and puts focus on confirm before showing. The listener is also
 * kept in a field so that Back reports a cancel. Neither the buttons nor Back dismiss the dialog
 * here; that is left to the listener.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

/**
 * A confirm dialog on a given layout, which holds the title (dialog_title_tv), the message (dialog_content_tv) and
 * the confirm (ok_btn) and cancel (cancel_btn) buttons; the listener hears which was pressed. Back cancels.
 */
public class ExitDialog extends Dialog {
    private DialogListener listener;

    public ExitDialog(Context context) {
        super(context, R.style.DialogNoTitleStyleTranslucentBg);
    }

    public void show(String title, String message, int layoutResId, final DialogListener listener) {
        this.listener = listener;
        setContentView(layoutResId);
        TextView titleView = (TextView) findViewById(R.id.dialog_title_tv);
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(message);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(ExitDialog.this);
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(ExitDialog.this);
            }
        });
        // Focus starts on confirm, so the remote's OK key confirms straight away.
        findViewById(R.id.ok_btn).requestFocus();
        show();
    }

    @Override
    public void onBackPressed() {
        // If show has never set a listener, Back falls back to Dialog's own handling.
        if (listener != null) {
            listener.onCancel(this);
        } else {
            super.onBackPressed();
        }
    }
}
