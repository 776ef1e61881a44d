/*
 * Dismisses the DialogFragment found under a tag, if there is one. State loss is allowed, so it
 * also works after onSaveInstanceState, and pending transactions are executed so the removal is
 * done before the method returns.
 */
package com.iflytek.aichang.tv.helper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogHelper {

    public static void dismissDialogByTag(FragmentManager fragmentManager, String tag){
        // A fragment under this tag that is not a DialogFragment throws ClassCastException.
        DialogFragment dialogFragment= (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if(dialogFragment!=null){
            dialogFragment.dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

}
