/*
 * Opens the rates dialog when its button is clicked, handing it the controller's rates list and
 * the rate to mark as current. The dialog is looked up by the tag "rates" and reused if present,
 * so the click listener is attached only to a newly created dialog.
 */
package com.iflytek.challenge.player;

import android.os.Bundle;
import android.view.View;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.MVRatesDialogFragment;
import com.iflytek.aichang.tv.mv.MVPlayController;

import java.io.Serializable;

public final class RateSelectListener implements View.OnClickListener
{
    final MediaControllerView controller;
    final MVRatesDialogFragment.OnRateClickListener listener;
    final int defaultRate;
    
    public RateSelectListener(final MediaControllerView controller, final MVRatesDialogFragment.OnRateClickListener listener, final int defaultRate) {
        this.controller = controller;
        this.listener = listener;
        this.defaultRate = defaultRate;
    }
    
    @Override
    public final void onClick(final View view) {
        final BaseActivity baseActivity = (BaseActivity)controller.context;
        final Bundle arguments = new Bundle();
        arguments.putSerializable("rates", (Serializable)controller.rates);
        controller.ratesDialog = (MVRatesDialogFragment)baseActivity.getSupportFragmentManager().findFragmentByTag("rates");
        if (controller.ratesDialog == null) {
            controller.ratesDialog = new MVRatesDialogFragment();
            controller.ratesDialog.rateClickListener = listener;
        }
        final int maxRetries = MVPlayController.getInstance().maxRetries;
        int defaultRate;
        // MVPlayController's maxRetries is used as the current rate unless it is -1, in which case
        // the constructor's defaultRate is used.
        if (maxRetries == -1) {
            defaultRate = this.defaultRate;
        }
        else {
            defaultRate = maxRetries;
        }
        arguments.putSerializable("current", defaultRate);
        controller.ratesDialog.setArguments(arguments);
        // show only schedules the commit; executing pending transactions right away adds the
        // fragment now, so a quick second click finds it by tag instead of creating another.
        controller.ratesDialog.show(baseActivity.getSupportFragmentManager(), "rates");
        ((BaseActivity)controller.context).getSupportFragmentManager().executePendingTransactions();
    }
}
