package com.iflytek.aichang.tv.widget;

import android.app.Dialog;

/**
 * The two answers of an ExitDialog; each is given the dialog, which it dismisses.
 */
public interface DialogListener {
    void onCancel(Dialog dialog);

    void onConfirm(Dialog dialog);
}
