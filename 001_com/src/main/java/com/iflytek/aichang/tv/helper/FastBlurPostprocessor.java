/*
 * Fresco postprocessor that blurs each decoded bitmap in place through NativeBlurProcess with a
 * fixed radius of 30. Any exception is printed and not rethrown.
 */
package com.iflytek.aichang.tv.helper;

import android.graphics.Bitmap;

import com.enrique.stackblur.NativeBlurProcess;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class FastBlurPostprocessor extends BasePostprocessor {

	private float radius=  30f;

	@Override
	public void process(Bitmap bitmap) {
		try {
			bitmap.setHasAlpha(true);
			NativeBlurProcess blurProcess=new NativeBlurProcess();
			blurProcess.blur(bitmap,radius);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return "FastBlurPostprocessor";
	}

}
