/*
 * RelativeLayout that hosts a SlideCheckLayout for slide verification. Every constructor calls
 * initSlideCheckBar, which reads the optional styled attributes, adds the slider as a centered
 * full-width child and builds a SlideCheckBarHandle. The handle then receives the style, supplies
 * the slider's allowed-slide listener and registers for events. The public style and refresh
 * methods delegate to that handle, and window attach and detach are forwarded to it.
 */
package com.zendarel.sdk.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zendarel.sdk.apiiner.SlideCheckBarHandle;
import com.zendarel.sdk.ui.slider.SlideCheckLayout;
import com.openx.greq.util.ResourceUtil;

/**
 * 
 *          <p>
 *          【模块名】 滑动bar类
 *          </p>
 *          <p>
 *          【功能说明】 滑动验证Layout
 *          </p>
 * 
 */
public class SlideCheckBar extends RelativeLayout {
	private static final String TAG = "slide button api";

	private Context mContext;
	
	private SlideCheckLayout mSlideCheckLayout;
	
	private SlideCheckBarHandle slideCheckBarHandle;
	
	public SlideCheckBar(Context context) {
		super(context);
		Log.v(TAG, "slide button api 12");
		initSlideCheckBar(context, null);
	}

	/** {@inheritDoc} */
	public SlideCheckBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.v(TAG, "slide button api 13");
		initSlideCheckBar(context, attrs);
	}

	/** {@inheritDoc} */
	public SlideCheckBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.v(TAG, "slide button api 14");
		initSlideCheckBar(context, attrs);
	}

	/**
	 * Public and re-runnable: each call adds another SlideCheckLayout child and replaces the
	 * handle.
	 */
	public void initSlideCheckBar(Context context, AttributeSet attrs) {
		Log.v(TAG, "slide button api 15");
		mContext = context;

		// These defaults hold when there is no AttributeSet, which gives a radius of 0. When an
		// AttributeSet lacks slide_radius, the radius becomes -1 instead.
		boolean isShowProgress = false;
		int roundRadius = 0;
		int bgColor = 0;
		int slideUnchekRes = 0;
		int slideCheckedRes = 0;
		int slideCheckRes = 0;
		
		
		if (null != attrs) {
	        TypedArray ta = null;
	        try {
	            // The styleable array and indexes are looked up by name through ResourceUtil. If
	            // any lookup throws, the exception is logged, values already read are kept and the
	            // rest keep their defaults.
	            ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "SlideCheckView"));
	            roundRadius = ta.getDimensionPixelOffset(ResourceUtil.getStyleable (context, "SlideCheckView_slide_radius"), -1);
	            bgColor = ta.getColor(ResourceUtil.getStyleable (context, "SlideCheckView_slide_bg_color"), 0);
	            slideUnchekRes = ta.getResourceId(ResourceUtil.getStyleable (context, "SlideCheckView_slide_uncheck_drawable"), 0);
	            slideCheckedRes = ta.getResourceId(ResourceUtil.getStyleable (context, "SlideCheckView_slide_check_drawable"), 0);
	            slideCheckRes = ta.getResourceId(ResourceUtil.getStyleable (context, "SlideCheckView_slide_check_position_drawable"), 0);
	            isShowProgress = ta.getBoolean(ResourceUtil.getStyleable (context, "SlideCheckView_slide_is_show_progress"), false);
	        } catch (Exception e) {
				Log.v(TAG, "mlogs 滑验控件初始化样式属性异常");
	        } finally {
	            if (ta != null) {
	                // The TypedArray is recycled in finally so it is released even after a read
	                // failure.
	                ta.recycle();
	            }
	        }
	    }
		
		// 初始化滑动layout
		mSlideCheckLayout = new SlideCheckLayout(context);
		// 参数
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Vertically centered and full width; height follows the slider's own content.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
  		mSlideCheckLayout.setLayoutParams(layoutParams);
  		addView(mSlideCheckLayout);
  		
		// The handle gets its style before its listener is attached to the slider and before it
		// registers for events.
		slideCheckBarHandle = new SlideCheckBarHandle(mContext, mSlideCheckLayout);
		slideCheckBarHandle.setSlideBarStyle(roundRadius, bgColor, slideUnchekRes, slideCheckedRes, slideCheckRes, isShowProgress);
        mSlideCheckLayout.setOnAllowedSlideListener(slideCheckBarHandle.getOnAllowedSlideListener());
        slideCheckBarHandle.registerEventBroker();

    }
	
	// prd 属性
	public void setSlideBarStyle(int roundRadius, int bgColor, int slideUnchekRes, int slideCheckedRes) {
		Log.v(TAG, "slide button api 16");
		// This shorter overload passes 0 for the position drawable and true for showing progress,
		// while the XML path defaults to false.
		setSlideBarStyle(roundRadius, bgColor, slideUnchekRes, slideCheckedRes, 0, true);
	}
	public void setSlideBarStyle(int roundRadius, int bgColor, int slideUnchekRes, int slideCheckedRes,
			int slideCheckRes, boolean isShowProgress) {
		Log.v(TAG, "slide button api 16");
		slideCheckBarHandle.setSlideBarStyle(roundRadius, bgColor, slideUnchekRes, slideCheckedRes, slideCheckRes, isShowProgress);
	}
	
	/**
	 * 刷新滑动
	 */
	public void refreshRequestSlide() {
		Log.v(TAG, "slide button api 17");
		slideCheckBarHandle.refreshRequestSlide();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.v(TAG, "slide button api 18");
		// Called after super so the view is attached before the handle reacts.
		slideCheckBarHandle.viewAttachToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.v(TAG, "slide button api 19");
		// Lets the handle tear down before the view is detached by super.
		slideCheckBarHandle.viewSlideViewDestroy();
		
		super.onDetachedFromWindow();
	}


}
