/*
 * Shows a focusable, clickable button as one ImageView inside a frame, switching between three
 * caller-supplied drawables. Nothing is shown until setImages provides the resource ids. After
 * that, focus gain shows the focused image. Focus loss shows the pressed image while the
 * highlighted flag is set and the normal image otherwise. The flag is set from outside through
 * setHighlighted.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.utils.Log;

public class SlideButton extends FrameLayout {

	/**
	 * The three ids stay 0 until setImages is called, so focus changes before then pass 0 to
	 * setImageResource.
	 */
	private int normalResId;
	private int pressedResId;
	private int focusedResId;
	private ImageView image;
	private boolean highlighted = false;

	private static final Log.ILogger logger = new Log.ILogger() {

		@Override
		public final int logLevel() {
			return -1;
		}

		@Override
		public final String tag() {
			return "SlideButton";
		}
	};

	public SlideButton(Context context) {
		super(context);
		initView(context);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 在FrameLayout里面添加一个包含ImageView的view，
	 * 用ImageView显示按钮，在focus等状态之间切换图片
	 */
	private void initView(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so its XML root layout params are ignored. They
		// are replaced below with MATCH_PARENT and centre gravity so the image fills the frame.
		View mainView = inflater.inflate(R.layout.slide_button, null);
		mainView.setPadding(0, 0, 0, 0);
		image = (ImageView) mainView.findViewById(R.id.slide_button);

		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		mainView.setLayoutParams(layoutParams);
		this.addView(mainView);
	}

	/**
	 * 设置button状态的图片资源
	 * @param normalResId 对应状态normal的图片资源id
	 * @param pressedResId 对应状态pressed的图片资源id
	 * @param focusedResId 对应状态focused的图片资源id
	 */
	final public void setImages(int normalResId, int pressedResId, int focusedResId) {
		this.normalResId  = normalResId;
		this.pressedResId = pressedResId;
		// Only the normal image is shown right away. The focused image first appears on the next
		// focus change.
		image.setImageResource(this.normalResId);
		this.focusedResId = focusedResId;
	}

	/**
	 * 外部调用手动设置button的高亮状态
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// This replaces whatever image is showing, including the focused image, until focus
		// changes again.
		image.setImageResource(this.highlighted?pressedResId:normalResId);
	}

	/**
	 * 处理focus状态
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			image.setImageResource(focusedResId);
		} else if(highlighted) {
			image.setImageResource(pressedResId);
		} else {
			image.setImageResource(normalResId);
		}
	}
}
