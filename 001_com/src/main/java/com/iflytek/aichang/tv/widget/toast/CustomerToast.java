/*
 * Holds one toast-like window: a view, its WindowManager layout parameters and a display time in
 * milliseconds. The nested maker starts from defaults: wrap-content size, translucent, not
 * focusable or touchable, horizontally centred 200 px down, and 3000 ms. Callers in this package
 * override these before make(). CustomerToastManager then reads the three values through the
 * package-private getters to add the window and later remove it.
 */
package com.iflytek.aichang.tv.widget.toast;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.aichang.tv.R;

/**
 * 类似 Toast效果 但是不会像Toast一样 多个Toast需要排队显示
 */
public class CustomerToast {

	public static final boolean LENGTH_SHORT = false;
	public static final boolean LENGTH_LONG  = true;
	
	private View 						   mToastView;
	private int  						   mShowTime;
	private WindowManager.LayoutParams     mParams;
	
	/**
	 * Private, so instances come only from CustomerToastMaker.make().
	 */
	private CustomerToast(View toastView,WindowManager.LayoutParams params,int showTime) {
		this.mShowTime  = showTime;
		this.mToastView = toastView;
		this.mParams    = params;
	}
	
	WindowManager.LayoutParams getParams(){
		return mParams ;
	}
	
	View getView(){
		return mToastView;
	}
	
	int getShowTime(){
		return mShowTime;
	}

	public static class CustomerToastMaker {
		private View                  mToastView;
		/**
		 * make() passes this same object to the toast without copying it, so changes made through
		 * the maker after make() also reach that toast.
		 */
		private WindowManager.LayoutParams  mParams     = new WindowManager.LayoutParams();
		private int                   mShowTime;
		
		CustomerToastMaker() {
	        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	        mParams.format = PixelFormat.TRANSLUCENT;
	        mParams.windowAnimations = R.style.choose_toast_anim;
	        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
	        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	        		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	        		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	        mParams.gravity = Gravity.CENTER_HORIZONTAL;
	        mParams.y = 200;
			mParams.x = 0;
			mShowTime = 3000;
	    }
		
		CustomerToast.CustomerToastMaker view(View customerToastView) {
			this.mToastView = customerToastView;
			return this;
		}


		CustomerToast.CustomerToastMaker animations(int id) {
			this.mParams.windowAnimations = id;
			return this;
		}
		CustomerToast.CustomerToastMaker showTime(int showTime) {
			this.mShowTime = showTime;
			return this;
		}

		/**
		 * Sets x and y together as pixel offsets from the edges chosen by gravity; AddSongToast
		 * passes TOP|CENTER_HORIZONTAL with y 20.
		 */
		CustomerToast.CustomerToastMaker gravity(int gravity, int x, int y) {
			mParams.gravity = gravity;
			mParams.y=y;
			mParams.x=x;
			return this;
		}


		CustomerToast make() {
			return new CustomerToast(mToastView,mParams,mShowTime);
		}
	}
}
