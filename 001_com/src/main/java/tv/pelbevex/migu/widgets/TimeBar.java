/*
 * Draws a playback progress bar with three stacked segments: the whole track, the played part, and
 * the buffered part beyond it. It also draws a draggable thumb and a time label, and both appear
 * only while the view has focus. setColorsAndThumb must run before measuring, drawing or any
 * progress update, because those all read the thumb bitmap. setProgress, updateProgress and
 * setBufferedTime go through updateBounds to turn times into pixel rects. Touch drags and D-pad
 * keys move the position and report it to the ScrubListener. Times are in milliseconds.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.utils.ScreenUtils;

public class TimeBar extends View {

	public interface ScrubListener {
		boolean onScrubStart();
		void onScrubMove(int time);
	}

	protected Rect barBounds;
	protected Rect playedBounds;
	protected Rect bufferedBounds;

	protected Paint barPaint;
	protected Paint playedPaint;
	protected Paint bufferedPaint;
	protected Paint timePaint;

	protected Rect timeBounds;

	/**
	 * The density factor is 0, so the touch margins are 0 and the thumb hit box is exactly the
	 * bitmap.
	 */
	protected int touchPaddingX;
	protected int touchPaddingY;
	private int timeOffsetY;

	protected Bitmap thumb;

	protected int thumbX;
	protected int thumbY;

	protected ScrubListener scrubListener;

	private Resources resources;

	protected int duration;
	protected int position;
	protected int bufferedPosition;

	protected boolean dragging;
	protected int touchOffset;

	private boolean laidOut = false;

	protected boolean showTime;
	protected boolean focused;

	public TimeBar(Context context) {
		this(context, null);
	}

	public TimeBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);

		showTime = false;
		focused = false;

		resources = context.getResources();
		barBounds = new Rect();
		playedBounds = new Rect();
		bufferedBounds = new Rect();
		barPaint = new Paint();
		playedPaint = new Paint();
		bufferedPaint = new Paint();
		
		timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timePaint.setColor(resources.getColor(R.color.player_track_info_normal_color));
		timePaint.setTextSize(resources.getDimensionPixelSize(R.dimen.player_progress_duration_text_size));
		timePaint.setTextAlign(Paint.Align.CENTER);
		timeBounds = new Rect();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		touchPaddingX = (int) (dm.density * 0.0f);
		touchPaddingY = (int) (dm.density * 0.0f);
		// A negative offset of 6 dp, for example -12 px at density 2. It lifts the time label and
		// shortens the measured height.
		timeOffsetY = -(int)(6 * Resources.getSystem().getDisplayMetrics().density);
	}

	public final void setColorsAndThumb(int barColor, int playedColor, int bufferedColor, int thumbResource) {
		barPaint.setColor(resources.getColor(barColor));
		playedPaint.setColor(resources.getColor(playedColor));
		bufferedPaint.setColor(resources.getColor(bufferedColor));
		if (thumbResource == R.drawable.homestation_player_progress_bar_indicator) {
			thumb = BitmapFactory.decodeResource(resources, thumbResource);
			thumb = Bitmap.createScaledBitmap(thumb ,(int)getResources().getDimension(R.dimen.mScrubber_w), (int)getResources().getDimension(R.dimen.mScrubber_h), true);
		}else{
			thumb = BitmapFactory.decodeResource(resources, thumbResource);
		}

		// Starts the thumb centred on x=0, before any progress is known.
		thumbX = -thumb.getWidth() / 2;
	}

	/**
	 * Reads barBounds, which onLayout sets, and the thumb width. The multiply is done in long
	 * because a 1000 px bar times 7,200,000 ms exceeds int. Example: width 1000, position 30000,
	 * buffered 60000, duration 120000. Played runs from 0 to 250, and buffered runs from 250 to
	 * 500, so it never overlaps the played part.
	 */
	private void updateBounds() {
		playedBounds.set(barBounds);
		bufferedBounds.set(barBounds);

		if (duration > 0) {
			playedBounds.right = playedBounds.left
					+ (int) (((long) barBounds.width() * position) / duration);
			bufferedBounds.right = bufferedBounds.left
					+ (int) (((long) barBounds.width() * bufferedPosition) / duration);
			bufferedBounds.left = playedBounds.right;
		}
		else {
			playedBounds.right = barBounds.left;
			bufferedBounds.right = barBounds.left;
		}

		// While a touch drag is active the thumb stays under the finger, and progress updates do
		// not pull it back.
		if (!dragging) {
			thumbX = playedBounds.right - thumb.getWidth() / 2;
		}

		invalidate();
	}

	final public void setProgress(int position, int duration) {
		// Negative inputs are ignored, and a position past the end is clamped to duration.
		if (position >= 0 && duration >= 0) {
			this.position = position < duration ? position : duration;
			this.duration = duration;
			updateBounds();
		}
	}

	final public void updateProgress(int position, int duration) {
		if (position >= 0 && duration >= 0) {
			// Skips the rect update and redraw when the values are unchanged, which helps with
			// frequent polling.
			if (this.position != position || this.duration != duration) {
				this.position = position < duration ? position : duration;
				this.duration = duration;
				updateBounds();
			}
		}
	}

	public void setBufferedTime(int bufferedTimeMs) {
		this.bufferedPosition = bufferedTimeMs;
		updateBounds();
	}

	/**
	 * Maps the thumb centre back to a time. With left 0, width 1000, thumb width 40 and thumbX
	 * 230, the centre is 250, which gives a quarter of the duration.
	 */
	private int getScrubberTime() {
		int scrubberRight = thumbX + thumb.getWidth() / 2;
		return (int) ((long) (scrubberRight - barBounds.left) * duration / barBounds.width());
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int heightMode = MeasureSpec.getMode(heightSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);

		// Width defaults to the screen width. AT_MOST caps it, EXACTLY replaces it, and
		// UNSPECIFIED keeps it.
		int width = ScreenUtils.getScreenWidth(getContext());

		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		} else {
			if (widthMode == MeasureSpec.EXACTLY) {
				width = widthSize;
			}
		}

		// Height is enough for the thumb plus one line of time text, raised by timeOffsetY.
		int height = (int) (thumb.getHeight() + timePaint.getTextSize() + timeOffsetY);

		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		} else {
			if (heightMode == MeasureSpec.EXACTLY) {
				height = heightSize;
			}
		}

		setMeasuredDimension(width, height);
	}

	public static String formatTime(long timeInMillis) {

		if (timeInMillis < 0) {
			timeInMillis = 0;
		}

		// The result is whole seconds only. 3725000 ms gives 1:02:05, and 65000 ms gives 01:05
		// with no hour field.
		int totalSeconds = (int) timeInMillis / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Bar geometry is set on the first layout only, so a later size change keeps the original
		// bar width.
		if (!laidOut) {
			int width = r - l;
			int barHeight = (int) getResources().getDimension(R.dimen.player_progress_bar_height);
			int margin = Math.abs((int) getResources().getDimension(R.dimen.player_progress_region_margin_top));

			barBounds.set(0, margin, width, barHeight + margin);
			thumbY = 0;
			laidOut = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(barBounds, barPaint);
		canvas.drawRect(playedBounds, playedPaint);
		canvas.drawRect(bufferedBounds, bufferedPaint);
		// The played and buffered rects are drawn over the track, and the thumb is drawn last so
		// it sits on top.
		if(focused) {
			canvas.drawBitmap(thumb, thumbX, thumbY, null);
		}

		if(showTime) {
			String time = formatTime(position);

			timePaint.getTextBounds(time, 0, time.length(), timeBounds);	

			// The label goes 22 px to the right of the thumb. If it would run past the view's
			// width, it flips to the thumb's left side.
			int x = thumbX + thumb.getWidth()+22;
			if( x+ timeBounds.right -timeBounds.left > getWidth() ){
				x = thumbX - (timeBounds.right - timeBounds.left)+22;
			}

			canvas.drawText(
					time, 
					x, 					
					thumb.getHeight() + ( timeBounds.height() ) + timeOffsetY,              
					timePaint);
		}		
	}

	public void setOnScrubListener(ScrubListener listener) {
		scrubListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// In debug mode, touch scrubbing works even without focus.
		if(MyApplication.getInstance().debugMode) {
			focused = true;
		}
		if (focused) {
			int x = (int)e.getX();
			int y = (int)e.getY();

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:

				float touchX = x;
				float touchY = y;
				int thumbRight = thumbX + thumb.getWidth();
				int thumbBottom = thumbY + thumb.getHeight();
				boolean hitThumb = thumbX - touchPaddingX < touchX && touchX < thumbRight + touchPaddingX
						&& thumbY - touchPaddingX < touchY && touchY < touchPaddingX + thumbBottom;

				// A press on the thumb keeps the grab point so the thumb does not jump. A press
				// elsewhere centres the thumb under the finger.
				touchOffset = hitThumb ? x - thumbX : thumb.getWidth() / 2;
				dragging = true;

				// The touch path calls the listener directly, so setOnScrubListener must have been
				// called before touch scrubbing.
				scrubListener.onScrubStart();

				//fallthrough

			case MotionEvent.ACTION_MOVE:
				thumbX = x - touchOffset;
				int scrubberPadding = thumb.getWidth() / 2;

				// These clamps keep the thumb centre within the bar's left and right edges.
				if ( thumbX + scrubberPadding > barBounds.right ) {
					thumbX = barBounds.right - scrubberPadding;
				}

				if ( thumbX + scrubberPadding < barBounds.left ) {
					thumbX = barBounds.left - scrubberPadding;
				}

				// position changes on every move so the time label follows the drag. The listener
				// hears the final time only on release or cancel.
				position = getScrubberTime();
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrubListener.onScrubMove(getScrubberTime());
				dragging = false;
				return true;
			default:
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:

			if( scrubListener != null ) {
				// A listener that returns true from onScrubStart blocks the step, and the key
				// still counts as handled.
				if ( scrubListener.onScrubStart() ) break;
			}

			// Each press moves 5% of the duration, then clamps. With duration 200000 and position
			// 5000, pressing left gives -5000, which clamps to 0.
			position -= (double) duration * 0.05;

			if (position < 0) {
				position = 0;
			}

			updateBounds();

			if( scrubListener != null ) {
				scrubListener.onScrubMove(position);
			}

			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if( scrubListener != null ) {
				if( scrubListener.onScrubStart() ) break;
			}

			position += (double) duration * 0.05;

			if (position > duration) {
				position = duration;
			}

			updateBounds();

			if( scrubListener != null ) {
				scrubListener.onScrubMove(position);
			}
			break;

		default:
			handled = super.onKeyDown(keyCode, event);

		}

		return handled;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect){

		// Focus controls both the thumb and the time label together.
		focused = gainFocus;
		showTime = gainFocus;
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);        
	}

}
