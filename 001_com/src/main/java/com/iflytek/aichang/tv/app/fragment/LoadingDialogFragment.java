/*
 * Shows a dialog with the loading_dialog style and the dialog_loding layout; it has no buttons or
 * callbacks, so the caller has to dismiss it.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.iflytek.aichang.tv.R;

public class LoadingDialogFragment extends DialogFragment {
    public LoadingDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(this.getActivity(), R.style.loading_dialog);
        mDialog.setContentView(R.layout.dialog_loding);
        return mDialog;
    }
}
