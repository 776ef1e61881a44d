package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.starter.idle.IdleWorker;

class WaitingAndHistoryActivity$1 extends IdleWorker {

	final WaitingAndHistoryActivity activity;

	/**
	 * onReStartCallBack is only passed on to IdleWorker.
	 */
	WaitingAndHistoryActivity$1(WaitingAndHistoryActivity activity,
			Object onReStartCallBack) {
		super(onReStartCallBack);
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives focus back to the waiting tab when the worker runs.
		activity.waitingTab.requestFocus();
	}

}
