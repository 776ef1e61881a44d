/*
 * Exposure listener that only keeps a back-reference to the ad data it was created for.
 */
package com.zendarel.voiceads.bussiness.nativead;

import com.zendarel.voiceads.utils.exposure.ViewExposureListener;

class NativeDataListener implements ViewExposureListener {
	final NativeAdData dataRef;

	NativeDataListener(NativeAdData ref) {
		dataRef = ref;
	}

}
