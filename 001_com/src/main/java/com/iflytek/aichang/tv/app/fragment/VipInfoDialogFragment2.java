package com.iflytek.aichang.tv.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment whose onCreateDialog reads its arguments without using them and returns a null
 * dialog.
 */
public class VipInfoDialogFragment2 extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        getArguments();
        return dialog;
    }
}
