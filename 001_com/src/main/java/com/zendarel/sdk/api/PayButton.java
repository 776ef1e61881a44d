/*
 * A Button that starts a payment when DPAD center or Enter is pressed. onKeyDown drops presses
 * that come less than 500 ms after the previous one. Under a lock it then marks a request as
 * running, shows the pressed style and posts message 1 to a main-looper handler with a 200 ms
 * delay. The handler routes messages to handlePayMessage: message 1 runs performPay, which calls
 * the app's listener and then PayButtonHandle.pay, and message 2 runs resetButton, which restores
 * the normal style and clears the running flag. The handler and handle exist only after initButton
 * has run with a non-null context.
 */
package com.zendarel.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zendarel.sdk.apiiner.PayButtonHandle;

/**
 * 
 *          <p>
 *          【模块名】 支付按钮类
 *          </p>
 *          <p>
 *          【功能说明】自定义类，编辑完布局后动态赋值用
 *          </p>
 * 
 */
public final class PayButton extends Button {
	/**
	 * Log tag used by every Log.v call in this class.
	 */
	private static final String TAG = "System.out";

	/**
	 * Stays null when initButton got a null context; onKeyDown then only resets and passes the key
	 * on.
	 */
	private Context mContext = null;

	/**点击事件*/
	private View.OnClickListener onClickListener = null;
	/**普通状态图片*/
	private int normalBackground;
	/**普通状态文字*/
	private String normalText;
	/**文字颜色*/
	private int normalTextColor;
	/**点击状态时的图片指定*/
	private int pressedBackground;
	/**点击状态时的文字指定*/
	private String pressedText;
	/**点击状态时的文字颜色*/
	private String pressedTextColor;
	/**是否在请求中*/
	private boolean requesting;
	/**连续点击事件记录*/
	private long lastClickTime = 0;

	/**
	 * Runs on the main looper. Message 1 triggers the payment and message 2 resets the button,
	 * both through handlePayMessage.
	 */
	private PayButtonHandler payStateHandler;
	/**
	 * Receives payStateHandler in initButton, so it can post messages back to this button.
	 */
	private PayButtonHandle payButtonHandle;


	public PayButton(Context context) {
		super(context);
		initButton(context);
	}

	/** {@inheritDoc} */
	public PayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton(context);
	}

	/** {@inheritDoc} */
	public PayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton(context);
	}

	/**
	 * With a null context this returns early and leaves the handler and handle null, so
	 * setPayButtonStyle skips its reset message and onKeyDown falls back to super.
	 */
	private void initButton(Context context) {
		
		if (context == null) {
			return;
		}
		mContext = context;
		setClickable(true);
		setFocusable(true);
		// Bound to the main looper so that view updates in performPay and resetButton run on the
		// UI thread, whichever thread posted the message.
		payStateHandler = new PayButtonHandler(Looper.getMainLooper(), PayButton.this);
		payButtonHandle = new PayButtonHandle();
		payButtonHandle.setPayStateHandler(payStateHandler);
	}

	@Override
	public final void setOnClickListener(OnClickListener l) {
		// The listener is kept here and not passed to super, so the view's own click handling
		// never calls it; only performPay does, just before pay.
		onClickListener = l;
	}

	/**
	 * 封闭button的OnTouch事件
	 */
	@Override
	public final void setOnTouchListener(OnTouchListener l) {
		// only sdk use
	}

	/** {@inheritDoc} */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "pay button api 13");
		// Only these two keys start a payment; every other key goes straight to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			
			if (mContext == null) {
				resetButton();
				return super.onKeyDown(keyCode, event);
			}

			try {
				
				// 连续点击处理
				long currentClickTime = System.currentTimeMillis();
				
				// Debounce example: a press at t=1000 stores 1000. A press at t=1300 is 300 ms
				// later, so it is ignored but still moves the stamp to 1300. A press at t=1900 is
				// 600 ms after that, so it proceeds.
				if (0 == lastClickTime) {
					// 第一次点击
					Log.v(TAG, "pay button api 13 第一次点击");
					lastClickTime = currentClickTime;
				} else {
					// 非第一次点击
					if (currentClickTime - lastClickTime < 500) {
						Log.v(TAG, "pay button api 13 连续点击");
						lastClickTime = currentClickTime;
						return super.onKeyDown(keyCode, event);
					} else {
						Log.v(TAG, "pay button api 13 非连续点击");
						lastClickTime = currentClickTime;
					}
				}
				
				// Locks the same monitor as the synchronized resetButton, so checking and setting
				// requesting cannot interleave with a reset.
				synchronized (PayButton.this) {
					if (payButtonHandle == null|| requesting) {
						Log.v(TAG, "pay button api 13 请求中");
						return super.onKeyDown(keyCode, event);
					}
					
					// Set before the delayed message so that presses during the 200 ms wait, and
					// during the pay call itself, return early until resetButton clears it.
					requesting = true;
					if (pressedBackground != 0) {
						setBackgroundResource(pressedBackground);
					}

					if (!TextUtils.isEmpty(pressedText)) {
						setText(pressedText);
					}
					// 1: 延迟触发支付
					payStateHandler.sendEmptyMessageDelayed(1, 200);
				}

			} catch (Exception e) {
				// Any failure while starting restores the normal style and clears requesting, so
				// the button can be pressed again.
				resetButton();
				return super.onKeyDown(keyCode, event);
			} catch (Throwable t) {
				resetButton();
				return super.onKeyDown(keyCode, event);
			}
			
		}
		// Handled presses also end here, so Button's default key handling always runs.
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * 自定义按钮
	 * @param normalBackground 普通状态background
	 * @param normalText 普通状态btnText
	 * @param normalTextColor 普通状态文字颜色
	 * @param pressedTextColor 点击状态文字颜色
	 * @param pressedBackground 点击状态background
	 * @param pressedText 点击状态btnText
	 */
	public final void setPayButtonStyle(int normalBackground, String normalText, int normalTextColor, String pressedTextColor, int pressedBackground, String pressedText) {
		Log.v(TAG, "pay button api 10");
		// The values are only stored here; message 2 then applies the normal background and text
		// on the main thread through resetButton.
		this.normalBackground = normalBackground;
		this.normalTextColor = normalTextColor;
		this.pressedBackground = pressedBackground;
		this.normalText = normalText;
		this.pressedTextColor = pressedTextColor;
		this.pressedText = pressedText;
		if (payStateHandler != null) {
			// 2: 重置按钮状态
			payStateHandler.sendEmptyMessage(2);
		}

	}

	
	/**
	 * Static nested class, so it holds the button only through mPayButton and has no hidden outer
	 * reference. It forwards every message unchanged.
	 */
	private static class PayButtonHandler extends Handler {
		private PayButton mPayButton;
		public PayButtonHandler(Looper looper, PayButton payButton) {
			super(looper);
			mPayButton = payButton;
		}
		@Override
		public void handleMessage(Message msg) {
			mPayButton.handlePayMessage(msg);
		}
	}

	/**
	 * Message 1 starts the payment and message 2 resets the button; any other code is ignored.
	 */
	private void handlePayMessage(Message msg) {
		switch(msg.what) {
            case 1:
    			Log.v(TAG, "payButonHandler MSG_PAYBUTTON_ACTION_UP");
    			performPay();
                break;
            case 2:
            	Log.v(TAG, "payButonHandler MSG_PAYBUTTON_RESET_BG");
            	resetButton();
            	break;
            default:
                break;
		}
	}
	
	/**
	 * Runs on the main thread via message 1. A throwing listener resets the button but does not
	 * stop the pay call that follows.
	 */
	private void performPay() {
		
		try {
			if (onClickListener != null) {
				try {
					onClickListener.onClick(this);
				} catch (Throwable t) {
					Log.v(TAG, "pay button api 13 mPayButtonOnClickListener Throwable");
					resetButton();
				}
				
			}

			// Starts the payment with the stored context. A failure here resets the button, while
			// success leaves requesting set until a later reset.
			payButtonHandle.pay(mContext);
			
		}  catch (Exception e) {
			Log.v(TAG, "pay button api 13 Handler Exception");
			resetButton();
		} catch (Throwable t) {
			Log.v(TAG, "pay button api 13 Handler Throwable");
			resetButton();
		}
		
	}

	/**
	 * A background of 0 or empty text is skipped, keeping the current look. The finally block
	 * clears requesting even if setBackgroundResource or setText throws.
	 */
	private synchronized void resetButton() {

		try {
			if (normalBackground != 0) {
				setBackgroundResource(normalBackground);
			}
			
			if (!TextUtils.isEmpty(normalText)) {
				setText(normalText);
			}
			
			requesting = false;
		} catch (Exception e) {
			//防止闪退，尽量重置
		} catch (Throwable t) {
			
		} finally {
			requesting = false;
		}
	}

}
