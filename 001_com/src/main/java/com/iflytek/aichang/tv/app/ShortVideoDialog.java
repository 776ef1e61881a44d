/*
 * Transparent dialog fragment that inflates short_video_dialog. Its initView does no further setup
 * on the root view.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.app.BaseTransparentDialogFragment;
import android.view.View;

import com.iflytek.aichang.tv.R;

public class ShortVideoDialog extends BaseTransparentDialogFragment {
	@Override
	protected int getLayout() {
		return R.layout.short_video_dialog;
	}

	@Override
	protected void initView(View rootView) {

	}
}
