/*
 * Records raw screen coordinates of touches on the ad view into NativeAdData and, on release,
 * starts click handling, but only for an ad already marked as exposed.
 */
package com.zendarel.voiceads.bussiness.nativead;

import android.view.MotionEvent;
import android.view.View;

class NativeTouchListener implements View.OnTouchListener {
	final NativeAdData dataRef;

	NativeTouchListener(NativeAdData ref) {
		dataRef = ref;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dataRef.downX = (int) event.getRawX();
			dataRef.downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			dataRef.upX = (int) event.getRawX();
			dataRef.upY = (int) event.getRawY();

			if (dataRef.exposed && dataRef.hasUrls()) {
				dataRef.reportClickUrls();
			} else if (dataRef.exposed) {
				dataRef.handleClick();
			}
			break;

		default:
			break;
		}
		// Returning true consumes every event, so the view's own onTouchEvent, and with it any
		// OnClickListener on that view, does not run.
		return true;
	}
}
