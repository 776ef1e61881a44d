/*
 * A focusable FrameLayout button that stacks two ImageViews, one shown when the button is focused
 * or selected and the other otherwise. The layout it inflates depends on whether the hosting
 * Activity's class name contains HomeStationMusicActivity. onFocusChanged uses one of three modes:
 * a zoom animation on the focused image, a flip_back animation on the whole view that
 * onAnimationEnd follows with flip_front through flipBackRunning, or a plain visibility swap when
 * animation is off. An outside focus listener is kept in a field and called at the end of
 * onFocusChanged, after the images are updated.
 */
package tv.pelbevex.migu.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.utils.Log;

public class FocusedButton extends FrameLayout {
    private static final Log.ILogger LOGGER = new Log.ILogger() {
        @Override
        public String tag() {
            return "FocusedButton";
        }

        @Override
        public int logLevel() {
            return -1;
        }
    };

    /**
     * The listener is stored here and not passed to super, so callers are notified only from
     * onFocusChanged, after the image state has been set.
     */
    private View.OnFocusChangeListener focusChangeListener;
    private ImageView focusedImage;
    private ImageView unfocusedImage;
    private boolean animateOnFocusChanged = true;
    private boolean zoomOutAnimate = true;
    /**
     * This flag is set when flip_back starts and cleared in onAnimationEnd. flip_front's own end
     * also reaches onAnimationEnd, but with the flag already false, so the chain stops after one
     * flip_front.
     */
    private boolean flipBackRunning = false;
    private Context context;

    public FocusedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The context must be an Activity because of this cast. The class-name test picks between
        // the two layouts and their image IDs.
        if (((Activity) this.context).getComponentName().getClassName().contains("HomeStationMusicActivity")) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.homestation_focused_button, this);

            focusedImage = (ImageView) view.findViewById(R.id.HomeStationFocusedImgView);
            unfocusedImage = (ImageView) view.findViewById(R.id.HomeStationUnfocusedImgView);

        } else {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.focused_button, this);

            focusedImage = (ImageView) view.findViewById(R.id.FocusedImgView);
            unfocusedImage = (ImageView) view.findViewById(R.id.UnfocusedImgView);
        }
    }

    public FocusedButton(Context context) {
        this(context, null);
    }

    public FocusedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setButtonImages(int focusedResId, int unfocusedResId) {
        // A resource ID of 0 or below is logged and leaves that image as it is, so each image is
        // set on its own.
        if (focusedResId > 0) {
            focusedImage.setImageResource(focusedResId);
        } else {
            Log.E(LOGGER, "setImageResource: invalid focusedResId: " + focusedResId);
        }
        if (unfocusedResId > 0) {
            unfocusedImage.setImageResource(unfocusedResId);
        } else {
            Log.E(LOGGER, "setImageResource: invalid unfocusedResId: " + unfocusedResId);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected shows the focused image, otherwise the unfocused one.
        unfocusedImage.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        focusedImage.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        // Visibility is restored from the real focus state, because focus may have moved while the
        // animation was running.
        clearAnimation();
        if (isFocused()) {
            unfocusedImage.setVisibility(View.INVISIBLE);
            focusedImage.setVisibility(View.VISIBLE);
        } else {
            focusedImage.setVisibility(View.INVISIBLE);
            unfocusedImage.setVisibility(View.VISIBLE);
        }

        // Only the flip mode chains: the end of flip_back starts flip_front, and the end of
        // flip_front lands here again with the flag false.
        if (!this.zoomOutAnimate && flipBackRunning) {
            flipBackRunning = false;
            Animation flipFront = AnimationUtils.loadAnimation(getContext(), R.anim.flip_front);

            startAnimation(flipFront);
        }
    }

    public void setAnimateOnFocusChanged(boolean animateOnFocusChanged) {
        this.animateOnFocusChanged = animateOnFocusChanged;

        // Whatever the flag's value and the current focus, the unfocused image is shown.
        focusedImage.setVisibility(View.INVISIBLE);
        unfocusedImage.setVisibility(View.VISIBLE);
    }

    public void setZoomOutAnimate(boolean zoomOutAnimate) {
        this.zoomOutAnimate = zoomOutAnimate;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (animateOnFocusChanged) {
            if (zoomOutAnimate) {
                if (gainFocus) {      // 控件得到焦点

                    unfocusedImage.setVisibility(View.INVISIBLE);
                    focusedImage.setVisibility(View.VISIBLE);

                    // In debug mode, gaining focus also fires a click.
                    if (MyApplication.getInstance().debugMode) {
                        performClick();
                    }

                    Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
                    focusedImage.startAnimation(zoomOut);
                } else {
                    unfocusedImage.setVisibility(View.VISIBLE);
                    focusedImage.setVisibility(View.INVISIBLE);
                }
            } else {
                // The flip runs on both gain and loss of focus, and the images are switched only
                // when it ends.
                Animation flipAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_back);
                flipBackRunning = true;
                startAnimation(flipAnimation);
            }
        } else {

            if (gainFocus) {
                unfocusedImage.setVisibility(View.INVISIBLE);
                focusedImage.setVisibility(View.VISIBLE);
            } else {
                focusedImage.setVisibility(View.INVISIBLE);
                unfocusedImage.setVisibility(View.VISIBLE);
            }
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(this, gainFocus);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSz = MeasureSpec.getSize(widthMeasureSpec);
        // After the normal measure, an EXACTLY spec sets the images to the button's size. Both
        // images share the single LayoutParams object taken from unfocusedImage. setLayoutParams
        // requests another layout pass, in which the images take the new size.
        if (widthMode == MeasureSpec.EXACTLY) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unfocusedImage.getLayoutParams();
            params.width = widthSz;
            focusedImage.setLayoutParams(params);
            unfocusedImage.setLayoutParams(params);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSz = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unfocusedImage.getLayoutParams();
            params.height = heightSz;
            focusedImage.setLayoutParams(params);
            unfocusedImage.setLayoutParams(params);
        }
    }
}
