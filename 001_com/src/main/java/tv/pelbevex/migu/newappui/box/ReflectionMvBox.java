/*
 * A music-video tile with a reflected picture and a play indicator. Its image listener works like
 * ReflectionBox's. Half a second after Fresco sets the final image, the container is cleared and
 * filled with a 357-pixel-wide reflection of the public height. A 48 by 48 indicator is then
 * pinned to its bottom right. This class never sets height or attaches imageListener itself.
 * Callers set the public height and build imageView's controller with that listener. setPlayImage
 * switches the indicator between play icon and equalizer animation and records playState as 1 or
 * 0.
 */
package tv.pelbevex.migu.newappui.box;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.views.ReflectionView;

public class ReflectionMvBox extends RelativeLayout {
    RelativeLayout container;
    public SimpleDraweeView imageView;
    ReflectionView reflectionView;

    public int height;
    public boolean enabled = false;

    ImageView playImage;
    public int playState = 0;


    public ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    // Layout sizes here are in pixels: 350 + 7 gives a fixed width of 357, and the
                    // height is whatever the caller stored before the image finished loading.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(350 + 7, height);
                    reflectionView.reflect(imageView, params);
                    container.addView(reflectionView);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(48, 48);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // The indicator sits 15 pixels in from the right edge and 75 pixels up from
                    // the bottom.
                    layoutParams.setMargins(0, 0, 15, 75);
                    // removeAllViews above detaches the indicator from any earlier load, so adding
                    // it again here does not fail on a view that already has a parent.
                    container.addView(playImage,layoutParams);

                }
            }, 500);
        }
    };

    public ReflectionMvBox(Context context) {
        this(context, null);
    }

    public ReflectionMvBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReflectionMvBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_box_reflection_mv, this);
        container = (RelativeLayout) rootView.findViewById(R.id.layout_box_reflection_linear);
        playImage = (ImageView) rootView.findViewById(R.id.play_image);

        // This fresh ImageView belongs to no layout until the listener adds it, so no indicator is
        // visible before the first image arrives.
        playImage = new ImageView(getContext());
        playImage.setImageResource(R.drawable.play_mv_icon);

        reflectionView = new ReflectionView(getContext());
        imageView = new SimpleDraweeView(getContext());
        playImage.bringToFront();
        // Until the first final image arrives, the container holds only the plain image view.
        container.addView(imageView);
    }


    public void setPlayImage(boolean status) {
        if (status) {
            playState = 1;
            playImage.setImageResource(R.drawable.ic_equalizer);
            // The equalizer resource must be an animation list for this cast, and start() is what
            // makes it animate.
            final AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ic_equalizer);
            playImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            playState = 0;
            playImage.setImageResource(R.drawable.play_mv_icon);
        }
    }
}
