/*
 * A full-size loading overlay that inflates a layout holding a rotating image and a hint text. It
 * ties the spinner's animation to its own visibility and lets callers change the hint by string or
 * resource id.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class FullScreenLoadingImage extends RelativeLayout{
	
	private Context context;
	private TextView hintText;
	private RotateImageView loadingImage;
	/**
	 * Only the attribute-set constructor exists, so the view is meant to be built from XML
	 * layouts.
	 */
	public FullScreenLoadingImage(Context context,AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.full_loading_view, null);
		// Children must be added before the findViewById calls below, or those lookups would find
		// nothing.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingImage=(RotateImageView) findViewById(R.id.iv_loading);
		hintText=(TextView) findViewById(R.id.dialog_content_tv);
		this.context=context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Rotation starts only on VISIBLE. Both INVISIBLE and GONE clear the animation, so a
		// hidden overlay does not keep animating.
		if(visibility == View.VISIBLE){
			loadingImage.startRotation();
		}else{
			loadingImage.clearAnimation();
		}
	}
	public void setHintText(String hint){
		hintText.setText(hint);
	}
	public void setHintText(int hintId){
		hintText.setText(hintId);
	}



	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
}
