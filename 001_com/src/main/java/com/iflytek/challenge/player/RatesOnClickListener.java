/*
 * Opens the bitrate dialog fragment, or reuses the one tagged "rates". It passes the controller's
 * rates list and a current index, which is MVPlayController's maxRetries, or the given default
 * when that is -1.
 */
package com.iflytek.challenge.player;

import android.os.Bundle;
import android.view.View;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.RatesDialogFragment;
import com.iflytek.aichang.tv.mv.MVPlayController;

import java.io.Serializable;

public final class RatesOnClickListener implements
		android.view.View.OnClickListener {

	final PlayerControllerView controller;
	final RatesDialogFragment.OnRateClickListener rateListener;
	final int defaultIndex;

	public RatesOnClickListener(final PlayerControllerView controller,
			RatesDialogFragment.OnRateClickListener rateListener,int defaultIndex) {
		this.controller = controller;
		this.rateListener = rateListener;
		this.defaultIndex = defaultIndex;
	}

	@Override
	public void onClick(View v) {
		// The controller's context must be a BaseActivity for the cast.
		BaseActivity ac = (BaseActivity) this.controller.context;
		Bundle args = new Bundle();
		args.putSerializable("rates", (Serializable) this.controller.rates);
		RatesDialogFragment dialog = (RatesDialogFragment) ac
				.getSupportFragmentManager().findFragmentByTag("rates");
		// Only a newly created fragment gets rateListener; a fragment found by tag keeps the
		// listener it already has.
		if (null == dialog) {
			dialog = new RatesDialogFragment();
			dialog.rateClickListener = rateListener;
		}
		int maxRetryCount = MVPlayController.getInstance().maxRetries;
		if(maxRetryCount == -1){
			maxRetryCount = this.defaultIndex;
		}
		args.putSerializable("current", maxRetryCount);
		dialog.setArguments(args);
		dialog.show(ac.getSupportFragmentManager(), "rates");
		((BaseActivity) controller.context).getSupportFragmentManager()
				.executePendingTransactions();
	}
}
