/*
 * Dismisses the dialog fragment found under a tag, allowing state loss, then runs pending
 * transactions so it is gone on return.
 */
package com.iflytek.aichang.tv.helper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogFragmentUtils {

    public static void closeDialogFragment(FragmentManager fragmentManager, String tag) {
        DialogFragment lastDialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (lastDialog != null) {
            lastDialog.dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }
}
