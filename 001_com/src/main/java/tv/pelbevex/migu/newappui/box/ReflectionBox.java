/*
 * An image tile that loads a picture with Fresco and then shows ReflectionView's rendering of it
 * in place of the plain image. loadImage must run first: it stores the height and attaches a
 * controller that carries imageListener. Once Fresco reports the final image, the listener waits
 * half a second on the view's handler. It then clears the container, passes the image view and a
 * full-width layout of that height to reflect, and adds the ReflectionView.
 */
package tv.pelbevex.migu.newappui.box;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.views.ReflectionView;

public class ReflectionBox extends RelativeLayout {
    LinearLayout container;

    SimpleDraweeView imageView;
    ReflectionView reflectionView;
    int height;
    public boolean enabled = false;

    /**
     * Runs on every successful load, so each new loadImage rebuilds the reflection from the latest
     * image and the latest height.
     */
    private ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This removes the image view added in the constructor, or the reflection from
                    // an earlier load, so the container holds only one ReflectionView afterwards.
                    container.removeAllViews();
                    // The width follows the container and the height is the value passed to the
                    // most recent loadImage, read when the delayed task runs.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    reflectionView.reflect(imageView, params);
                    container.addView(reflectionView);
                }
            }, 500);
        }
    };

    public ReflectionBox(Context context) {
        this(context, null);
    }

    public ReflectionBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReflectionBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        MyApplication.getInstance();
        // The tile takes focus in touch mode except in debug mode.
        if (!MyApplication.debugMode) {
            setFocusableInTouchMode(true);
        } else {
            setFocusableInTouchMode(false);
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_box_reflection, this);
        container = (LinearLayout) rootView.findViewById(R.id.layout_box_reflection_linear);
        // Both children are built once and reused for every load; only the image view goes in the
        // container until the first image arrives.
        reflectionView = new ReflectionView(getContext());
        imageView = new SimpleDraweeView(getContext());
        container.addView(imageView);
    }

    public final void loadImage(String url, int height) {
        this.height = height;

        // A null address sets no controller, so the previous image and reflection stay unchanged.
        if (url != null) {
            //要设置 controller，否则将无图像
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(imageListener).setUri(Uri.parse(url)).
                            build();
            imageView.setController(controller);
        }
    }
}
