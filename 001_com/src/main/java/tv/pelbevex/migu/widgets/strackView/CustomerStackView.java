/*
 * Arranges adapter children in a looping horizontal stack: the centre slot is shown at full scale,
 * and the slots on either side shrink, shift and have the alpha of their second child raised.
 * onMeasure records how much room the widest and tallest child leave. onLayout copies that room
 * into the transform bases and, when it changed, re-snaps every active view. transformViewAtIndex
 * turns a slot index into translation, scale and alpha, either at once or through 300 ms
 * animators, and the transformViewForTransition override picks visibility and alpha for each index
 * change, with -1 meaning no slot. StackLayoutParams carry per-child offsets and the transformed
 * rectangle that dispatchDraw adds to its clip, while touch input is consumed so movement comes
 * from moveNext, movePrevious and setSelection.
 */
package tv.pelbevex.migu.widgets.strackView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class CustomerStackView extends AbstractStackView {

	private String logTag = "CustomerStackView";
	/**
	 * Room left inside the padding by the widest and tallest measured child, plus that widest
	 * width; written by onMeasure and read only by onLayout.
	 */
	private float extraWidth;
	private float extraHeight;
	private float childMaxWidth;
	/**
	 * Transform bases read by transformViewAtIndex; onLayout replaces them from the measured
	 * values only when one differs.
	 */
	private float translationY;
	private float translationXBase;
	private float scaleShiftBase;
	private boolean layoutDone = false;
	private long lastTimestamp = 0;
	/**
	 * Reused by each dispatchDraw to hold the canvas clip bounds grown by the children's visible
	 * rectangles, so no Rect is allocated per frame.
	 */
	private final Rect clipRect = new Rect();

	/**
	 * Adapter position of the centred item as tracked by moveNext and movePrevious, wrapping
	 * within 0 to getCount() - 1.
	 */
	public int currentPosition = 0;
	/**
	 * Padding on all four sides of each child frame: 4 dp rounded up, so a density of 2.75 gives
	 * ceil(11.0) = 11 px.
	 */
	private int childPadding;

	/**
	 * Reuses the view's existing StackLayoutParams with width and height reset to 0; any other
	 * params type is replaced by new StackLayoutParams bound to the view.
	 */
	@Override
	final ViewGroup.LayoutParams wrapLayoutParams(View view) {
		AbsListView.LayoutParams asl;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof StackLayoutParams) {
			asl = (AbsListView.LayoutParams) lp;
			asl.width = 0;
			asl.height = 0;
		} else
			asl = new StackLayoutParams(view);
		return asl;
	}

	public CustomerStackView(Context context) {
		this(context, null);
	}

	public CustomerStackView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerStackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int visibleViews = 9;
		// attrs is null when the view is built in code, and then the default is kept. The
		// name "visibleViews" is matched in any namespace.
		int count = attrs != null ? attrs.getAttributeCount() : 0;
		for (int i = 0; i < count; i++) {
			if (attrs.getAttributeName(i).equals("visibleViews"))
				visibleViews = attrs.getAttributeIntValue(i, 9);
		}
		// One slot more than the visibleViews attribute, so the default 9 gives 10;
		// transformViewAtIndex derives its scale and translation ratios from this count.
		numVisibleViews = visibleViews + 1;
		baseIndex = 1;
		pendingViews.clear();
		childFrames.clear();
		// Starts with an empty window: head 0 and tail -1, with no pending views, frames or
		// laid-out children.
		removeAllViewsInLayout();
		headIndex = 0;
		tailIndex = -1;
		setLoopViews(true);
		setStaticTransformationsEnabled(true);
		// Scaled and translated children reach past this view's bounds, so clipping to bounds and
		// to padding is turned off.
		setClipChildren(false);
		setClipToPadding(false);
		selectedIndex = -1;
		childPadding = (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * 4);
	}

	/**
	 * Marks the centre-slot view selected or not; with no current view it only logs.
	 */
	private void setCurrentViewSelected(boolean bSelected) {
		Log.d("", "select item" + getCurrentItemId() + "selected: " + bSelected);
		if (this.getCurrentView() != null) {
			this.getCurrentView().setSelected(bSelected);
			if (selectedListener != null) {
				this.getCurrentView();
			}
		}
	}

	public interface OnSelectedListener {
	}

	public interface OnSelectionChangeListener {
	}

	private OnSelectionChangeListener selectionChangeListener;
	private OnSelectedListener selectedListener;

	public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
		selectionChangeListener = listener;
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}

	/**
	 * Without animation the view's rotationX is cleared and both offsets are zeroed; with
	 * animation the branches below choose visibility and alpha from the old and new slot before
	 * the final animated transform.
	 */
	@Override
	final void transformViewForTransition(int previousIndex, int currentIndex, View who, boolean animated) {
		Log.i(logTag, "transformViewForTransition fromIndex" + previousIndex + ",toIndex" + currentIndex);
		if (!animated) {
			who.setRotationX(0.0f);
			StackLayoutParams lp = (StackLayoutParams) who.getLayoutParams();
			lp.applyOffsetX();
			lp.applyOffsetY();
		} else {
			// A view entering at the last slot, or stepping from slot 0 to 1, is snapped into
			// place and made fully visible, so the animated transform below starts from those
			// values.
			if (previousIndex == -1 && currentIndex == getNumActiveViews() - 1) {
				transformViewAtIndex(currentIndex, who, false);
				who.setVisibility(View.VISIBLE);
				who.setAlpha(1.0f);
			} else if (previousIndex == 0 && currentIndex == 1) {
				transformViewAtIndex(currentIndex, who, false);
				who.setVisibility(View.VISIBLE);
				who.setAlpha(1.0f);
			} else {
				// Moving from slot 1 to slot 0, the fade to 0 is posted after 300 ms, the length
				// of the transform animation, so the view reaches its place before vanishing; slot
				// 0 shares slot 1's position in transformViewAtIndex.
				if (previousIndex == 1 && currentIndex == 0) {
					if (animated)
						postDelayed(new Runnable() {
							public void run() {
								who.setAlpha(0.0f);
							}
						}, 300L);
					else
						who.setAlpha(0.0f);
				} else if (currentIndex == 0) {
					who.setAlpha(0.0f);
					who.setVisibility(View.INVISIBLE);
				} else if ((previousIndex == 0 || previousIndex == 1) && currentIndex > 1) {
					who.setVisibility(View.VISIBLE);
					who.setAlpha(1.0f);
					who.setRotationX(0.0f);
					StackLayoutParams lp = (StackLayoutParams) who.getLayoutParams();
					lp.applyOffsetX();
					lp.applyOffsetY();
				} else if (previousIndex == -1) {
					transformViewAtIndex(currentIndex, who, false);
					who.setAlpha(1.0f);
					who.setVisibility(View.VISIBLE);
				} else if (currentIndex == -1)
					if (animated)
						postDelayed(new Runnable() {
							public void run() {
								who.setAlpha(0.0f);
							}
						}, 300L);
					else
						who.setAlpha(0.0f);
			}
			// -1 has no slot, so only views that stay in the window are animated to a position.
			if (currentIndex != -1)
				transformViewAtIndex(currentIndex, who, animated);
		}
	}

	final void relayout() {
		super.relayout();
	}

	/**
	 * Index 0 is treated as slot 1. With numVisibleViews 10 and 10 active views, i = 9 - pos,
	 * scale_r = i / 4 (integer (10 - 1) / 2) and trans_r = i / 8. pos 5 gives i 4, scale 1 and
	 * trans_r 0.5; pos 4 gives i 5 and scale 1 + 0.3 * (1 - 1.25) = 0.925; pos 6 gives i 3 and 1 -
	 * 0.3 * 0.25 = 0.925, so the scale drops evenly on both sides of the centre.
	 */
	private void transformViewAtIndex(int index, View view, boolean animate) {
		Log.i(logTag, "transformViewAtIndex start" + index);
		float baseTransY = translationY;
		float baseTransX = translationXBase;
		float baseShift = scaleShiftBase;

		int pos = (index == 0) ? 1 : index;
		int i = numVisibleViews / 2 + (getNumActiveViews() - 2) / 2 - pos;
		float scale_r = i * 1.0f / ((numVisibleViews - 1) / 2);
		float trans_r = i * 1.0f / (numVisibleViews - 2);
		float scale = 1.0f;
		if (i < (numVisibleViews / 2)) {
			scale = 1.0f - 0.3f * (1.0f - scale_r);
		} else {
			scale = 1.0f + 0.3f * (1.0f - scale_r);
		}
		// trans_r 1 gives translation 0 and trans_r 0 the full extra width; with extraWidth 600
		// the centre slot gets 300, which centres a 400 px child in a 1000 px view. The
		// correction, a twelfth of the width lost to scaling, is added on one side of the centre
		// and subtracted on the other.
		float perspectiveTranslationX = (1.0f - trans_r) * baseTransX;
		float scaleShiftCorrectionX = (1.0f - scale) * baseShift / 12 * 1.0f;

		float transX;
		if (i < (numVisibleViews / 2)) {
			transX = perspectiveTranslationX + scaleShiftCorrectionX;
		} else {
			transX = perspectiveTranslationX - scaleShiftCorrectionX;
		}

		Log.v("", "transformViewAtIndex index:" + i + "scale_r: " + scale_r + "trans_r: " + trans_r);
		Log.v("", "transformViewAtIndex scale: " + scale + "transX: " + transX);
		Log.v("", "transformViewAtIndex perspectiveTranslationX: " + perspectiveTranslationX + "scaleShiftCorrectionX: " + scaleShiftCorrectionX);
		Log.v("", "transformViewAtIndex transY: " + baseTransY);
		// Cancels the last transform and alpha animators stored on the frame. The weak references
		// let finished animators be collected.
		if (view instanceof AnimatedChildFrame) {
			AnimatedChildFrame f = (AnimatedChildFrame) view;
			if (f.animatorRef != null) {
				ObjectAnimator running = f.animatorRef.get();
				if (running != null)
					running.cancel();
			}
			if (f.alphaAnimatorRef != null) {
				ObjectAnimator runningAlpha = f.alphaAnimatorRef.get();
				if (runningAlpha != null)
					runningAlpha.cancel();
			}
		}

		// The four transform properties run together for 300 ms, and the animator is kept on the
		// frame so the next call can cancel it.
		if (animate) {

			PropertyValuesHolder h1 = PropertyValuesHolder.ofFloat("translationX", transX);
			PropertyValuesHolder h2 = PropertyValuesHolder.ofFloat("translationY", baseTransY);
			PropertyValuesHolder h3 = PropertyValuesHolder.ofFloat("scaleX", scale);
			PropertyValuesHolder h4 = PropertyValuesHolder.ofFloat("scaleY", scale);
			ObjectAnimator transformAnimator = ObjectAnimator.ofPropertyValuesHolder(view, h3, h4, h2, h1);
			transformAnimator.setDuration(300);
			if (view instanceof AnimatedChildFrame) {
				((AnimatedChildFrame) view).setAnimator(transformAnimator);
			}
			transformAnimator.start();

			PropertyValuesHolder h6;

			// At full scale the second child's alpha fades from 0.4 to 0. Otherwise it fades from
			// 0 to 0.4 only if it is currently 0, and if it is already non-zero the method returns
			// with no alpha animation. Here and in the snap branch, the view must be a ViewGroup
			// with at least two children.
			if (scale == 1.0) {
				h6 = PropertyValuesHolder.ofFloat("alpha", 0.4f, 0f);
			} else {
				final View child = ((ViewGroup) view).getChildAt(1);
				if (child.getAlpha() == 0) {
					h6 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.4f);
				} else {
					return;
				}
			}

			ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(((ViewGroup) view).getChildAt(1), h6);
			alphaAnimator.setDuration(300);
			if (view instanceof AnimatedChildFrame) {
				((AnimatedChildFrame) view).alphaAnimatorRef = new WeakReference<>(alphaAnimator);
			}
			alphaAnimator.start();
		} else {
			// Snap path: properties are set directly, and the second child gets alpha 0 at full
			// scale and 0.4 otherwise.
			view.setTranslationX(transX);
			view.setTranslationY(baseTransY);
			view.setScaleX(scale);
			view.setScaleY(scale);

			if (scale == 1.0) {
				((ViewGroup) view).getChildAt(1).setAlpha(0f);
			} else {
				((ViewGroup) view).getChildAt(1).setAlpha(0.4f);
			}
		}
	}

	/**
	 * After the base class ordering, raises r + 1 views counting inward from the head and r + 1
	 * counting inward from the tail, each index wrapped into the window size, with r = (active
	 * views - 1) / 2, so 9 active views give r 4. Each bringToFront puts that view on top, so
	 * z-order rises toward the middle from both ends and the tail-side views, raised last, end
	 * above the head-side ones.
	 */
	final void bringNearbyViewsToFront(int start, boolean fromAdapter) {
		super.bringNearbyViewsToFront(start, fromAdapter);
		int r = (getNumActiveViews() - 1) / 2;
		for (int i = headIndex; i <= headIndex + r; i++) {
			int index = wrapIndex(i, getWindowSize());
			ChildHolder holder = childFrames.get(index);
			if (holder != null) {
				View child = childFrames.get(index).view;
				if (child != null)
					child.bringToFront();
			}
		}
		for (int j = tailIndex; j >= tailIndex - r; j--) {
			int index = wrapIndex(j, getWindowSize());
			ChildHolder holder = childFrames.get(index);
			if (holder != null) {
				View v = childFrames.get(index).view;
				if (v != null)
					v.bringToFront();
			}
		}
	}

	/**
	 * Snaps every active view to its slot without animation, which also cancels their running
	 * animators; onLayout calls this when the transform bases change.
	 */
	public final void updateChildTransforms() {
		Log.i(logTag, "updateChildTransforms");
		for (int i = 0; i < getNumActiveViews(); i++) {
			View view = getActiveView(i);
			if (view != null)
				transformViewAtIndex(i, view, false);
		}
	}

	/**
	 * Shifts the position back by half the active count so the item lands in the centre slot:
	 * baseIndex 1, position 7 and 10 active views pass 1 + 7 - 5 = 3 to the base class. Selection
	 * moves from the old centre view to the new one, and nothing happens while there is no current
	 * view.
	 */
	public void setSelection(int position) {
		if (getCurrentView() != null) {
			this.setCurrentViewSelected(false);
			super.setSelection(baseIndex + position - getNumActiveViews() / 2);
			this.setCurrentViewSelected(true);
		}
	}

	/**
	 * Advances the tracked position with wraparound before the base class moves the window, so
	 * with 5 items position 4 becomes 0.
	 */
	public final void moveNext() {
		if (currentPosition < getCount() - 1) {
			this.currentPosition++;
		} else {
			this.currentPosition = 0;
		}
		this.setCurrentViewSelected(false);
		super.moveNext();
		this.setCurrentViewSelected(true);
	}

	/**
	 * Steps back with wraparound: position 0 becomes getCount() - 1, which is 4 for 5 items and -1
	 * when the count is 0.
	 */
	public final void movePrevious() {
		if (currentPosition > 0) {
			this.currentPosition--;
		} else {
			this.currentPosition = getCount() - 1;
			Log.i(logTag, "getCount:" + getCount() + ",getChildCount:" + getChildCount());
		}
		this.setCurrentViewSelected(false);
		super.movePrevious();
		this.setCurrentViewSelected(true);
	}

	/**
	 * The centre slot, numActive / 2, is the current item; 10 active views make slot 5 current,
	 * the slot transformViewAtIndex shows at full scale.
	 */
	public View getCurrentView() {
		return getActiveView(getNumActiveViews() / 2);
	}

	public long getCurrentItemId() {
		return getItemIdAt(getNumActiveViews() / 2);
	}

	/**
	 * Frames are AnimatedChildFrame so transformViewAtIndex can find and cancel their animators.
	 */
	FrameLayout getFrameForChild() {
		AnimatedChildFrame f = new AnimatedChildFrame(getContext());
		f.setPadding(childPadding, childPadding, childPadding, childPadding);
		return f;
	}

	/**
	 * Children that are not offset, fully transparent or not VISIBLE have their rectangle emptied
	 * first, so a stale rectangle cannot widen the clip. The rest are unioned into the clip
	 * bounds, and when none remain the children draw with the clip unchanged.
	 */
	protected void dispatchDraw(Canvas canvas) {
		canvas.getClipBounds(clipRect);
		boolean flag = false;
		StackLayoutParams lp = null;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			lp = (StackLayoutParams) child.getLayoutParams();
			if ((lp.offsetX != 0 || lp.offsetY != 0) && child.getAlpha() != 0 && child.getVisibility() == View.VISIBLE) {
			} else {
				lp.visibleRect.set(0, 0, 0, 0);
			}

			Rect childRect = lp.visibleRect;
			if (!childRect.isEmpty()) {
				flag = true;
				clipRect.union(childRect);
			}
		}
		if (flag) {
			// The widened clip sits between save and restore so it does not outlast this draw.
			canvas.save(2);
			canvas.clipRect(clipRect, Region.Op.UNION);
			super.dispatchDraw(canvas);
			canvas.restore();
		} else {
			super.dispatchDraw(canvas);
		}
	}

	 /**
	  * Every generic motion and touch event is consumed, and touches are intercepted, so none
	  * reach the children.
	  */
	 @Override public boolean onGenericMotionEvent (MotionEvent event) { return true;}
	 @Override public boolean onInterceptTouchEvent (MotionEvent ev) {return true; }
	 @Override public boolean onTouchEvent (MotionEvent event) {return true; }

	/**
	 * Lets the base class relayout first, then places each child at the padding origin plus its
	 * offsets with its measured size; slot position and scale come from the transform properties,
	 * not from layout.
	 */
	@SuppressLint("WrongCall")
	protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
		super.relayout();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final int w = getPaddingLeft() + child.getMeasuredWidth();
			final int h = getPaddingTop() + child.getMeasuredHeight();
			StackLayoutParams lp = (StackLayoutParams) child.getLayoutParams();
			child.layout(getPaddingLeft() + lp.offsetX, getPaddingTop() + lp.offsetY, w + lp.offsetX, h + lp.offsetY);
		}

		if (!layoutDone) {
			layoutDone = true;
		}
		// Float.compare detects any change in the measured room, and only then are the bases
		// replaced and every view re-snapped, so a layout pass with unchanged sizes leaves running
		// animations alone.
		if (Float.compare(translationY, extraHeight) != 0 || Float.compare(translationXBase, extraWidth) != 0 || Float.compare(scaleShiftBase, childMaxWidth) != 0) {
			translationY = extraHeight;
			translationXBase = extraWidth;
			scaleShiftBase = childMaxWidth;
			updateChildTransforms();
		}
	}

	/**
	 * UNSPECIFIED height is the padding plus childHeight times 2.1111112, rounded, so childHeight
	 * 180 gives 380 plus padding. AT_MOST takes that height if it fits, otherwise the spec size
	 * flagged MEASURED_STATE_TOO_SMALL, and EXACTLY keeps the spec size. Width follows the same
	 * pattern, except AT_MOST uses childWidth plus padding without the factor, and the non-exact
	 * cases measure 0 while childWidth or childHeight is -1.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int w = widthSpecSize;
		int h = heightSpecSize;

		boolean hasLayout = (childWidth != -1 && childHeight != -1);
		if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
			h = hasLayout ? (getPaddingTop() + getPaddingBottom() + Math.round(childHeight * 2.1111112f)) : 0;
		} else if (heightSpecMode == MeasureSpec.AT_MOST) {
			if (hasLayout) {
				int h2 = getPaddingTop() + getPaddingBottom() + Math.round(childHeight * 2.1111112f);
				if (h2 <= h)
					h = h2;
				else
					h |= MEASURED_STATE_TOO_SMALL;
			} else {
				h = 0;
			}
		}
		if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
			if (hasLayout) {
				w = (getPaddingLeft() + getPaddingRight() + Math.round(childWidth * 2.1111112f));
			} else {
				w = 0;
			}
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			if (hasLayout) {
				w = childWidth + getPaddingLeft() + getPaddingRight();
				if (w > widthSpecSize) {
					w = widthSpecSize | MEASURED_STATE_TOO_SMALL;
				}
			} else {
				w = 0;
			}
		}
		setMeasuredDimension(w, h);
		/* measure and calculate tranforming parameters */
		int count = getChildCount();
		int parentWidth = getMeasuredWidth();
		int parentHeight = getMeasuredHeight();
		int childMaxWidth = 0;
		int childMaxHeight = 0;
		parentWidth = Math.round(parentWidth - getPaddingLeft() - getPaddingRight());
		parentHeight = Math.round(parentHeight - getPaddingTop() - getPaddingBottom());
		// Children are measured at AT_MOST against the inner area, and the largest width and
		// height are kept; with no children both stay 0, so the leftover room is the whole inner
		// area.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (cw > childMaxWidth)
				childMaxWidth = cw;
			if (ch > childMaxHeight)
				childMaxHeight = ch;
		}
		// The local childMaxWidth shadows the field, so it is copied explicitly.
		this.childMaxWidth = childMaxWidth;
		// Room left by the widest child: a measured width of 1000 with no padding and a widest
		// child of 400 gives 600.
		extraWidth = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - childMaxWidth);
		extraHeight = (float) (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - childMaxHeight);
	}

	/**
	 * Keeps weak handles on its latest transform and alpha animators so the next transform can
	 * cancel them.
	 */
	private static final class AnimatedChildFrame extends FrameLayout {
		WeakReference<ObjectAnimator> animatorRef;
		WeakReference<ObjectAnimator> alphaAnimatorRef;

		public AnimatedChildFrame(Context context) {
			super(context);
		}

		final void setAnimator(ObjectAnimator animator) {
			animatorRef = new WeakReference<>(animator);
		}
	}

	/**
	 * Zero-size params holding the child, its integer layout offsets and the rectangle it covers
	 * after its transform, which dispatchDraw reads.
	 */
	final class StackLayoutParams extends AbsListView.LayoutParams {

		int offsetX, offsetY;
		private final Rect parentBounds = new Rect();
		final Rect visibleRect = new Rect();
		private final RectF transformedRect = new RectF();
		private final Rect invalidRect = new Rect();
		View view;

		StackLayoutParams(View view) {
			super(0, 0);
			this.width = 0;
			this.height = 0;
			this.offsetX = 0;
			this.offsetY = 0;
			this.view = view;
		}

		/**
		 * applyOffsetX keeps offsetX and sets offsetY to 0, and applyOffsetY keeps offsetY and
		 * sets offsetX to 0, so calling both in turn leaves both offsets at 0.
		 */
		public final void applyOffsetX() {
			applyOffset(offsetX, 0);
		}

		public final void applyOffsetY() {
			applyOffset(0, offsetY);
		}

		/**
		 * Stores the new offsets and requests layout, then records in visibleRect the area the
		 * child covers before and after the move and invalidates that area up the view hierarchy.
		 */
		private void applyOffset(int toX, int toY) {
			final int dx = toX - offsetX;
			offsetX = toX;
			final int dy = toY - offsetY;
			offsetY = toY;
			final View v = view;
			if (v != null) {
				view.requestLayout();

				// Union of the current bounds and the bounds moved by dx, dy, so both positions
				// are covered: left 100, right 300 and dx -40 give 60 to 300.
				final int left = Math.min(v.getLeft() + dx, v.getLeft());
				final int right = Math.max(v.getRight() + dx, v.getRight());
				final int top = Math.min(v.getTop() + dy, v.getTop());
				final int bottom = Math.max(v.getBottom() + dy, v.getBottom());

				// The rectangle is moved to the origin before mapping because the view's matrix
				// works in the view's own coordinates. It is then moved back into parent
				// coordinates and rounded outward.
				transformedRect.set(left, top, right, bottom);
				final float dx1 = -transformedRect.left;
				final float dy1 = -transformedRect.top;
				transformedRect.offset(dx1, dy1);
				v.getMatrix().mapRect(transformedRect);
				transformedRect.offset(-dx1, -dy1);
				visibleRect.set((int) Math.floor(transformedRect.left), (int) Math.floor(transformedRect.top), (int) Math.ceil(transformedRect.right), (int) Math.ceil(transformedRect.bottom));

				// The dirty area also covers 0, 0 to the enclosing stack view's width and height,
				// since getWidth and getHeight here belong to that view.
				invalidRect.set(visibleRect);
				invalidRect.union(0, 0, getWidth(), getHeight());
				View ancestor = v;
				Rect rect = invalidRect;
				boolean first = true;
				if (ancestor.getParent() != null && ancestor.getParent() instanceof View) {
					parentBounds.set(0, 0, 0, 0);
					// walk up the hierarchy until an ancestor's visible bounds contain the dirty rect
					while (ancestor.getParent() != null && ancestor.getParent() instanceof View && !parentBounds.contains(rect)) {
						if (!first) {
							rect.offset(ancestor.getLeft() - ancestor.getScrollX(), ancestor.getTop() - ancestor.getScrollY());
						}
						ancestor = (View) ancestor.getParent();
						parentBounds.set(ancestor.getScrollX(), ancestor.getScrollY(), ancestor.getWidth() + ancestor.getScrollX(), ancestor.getHeight() + ancestor.getScrollY());
						ancestor.invalidate(rect.left, rect.top, rect.right, rect.bottom);
						first = false;
					}
					ancestor.invalidate(rect.left, rect.top, rect.right, rect.bottom);
				}

			}
		}
	}

}
