package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView the video players draw into. viewPosition.positionX/positionY hold the video size;
 * the view measures itself from it by the aspect ratio mode: 0 fit inside, 1 fill and crop, 2 the
 * video's own size, 3 stretch to the parent, 4 fit 16:9, 5 fit 4:3. Without a video size it takes
 * the size it is given.
 */
public class TextureRenderView extends TextureView {
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    public final ViewPosition viewPosition = new ViewPosition(this);
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = viewPosition.positionX;
        int videoHeight = viewPosition.positionY;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == AR_MATCH_PARENT) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            float videoRatio;
            if (aspectRatio == AR_16_9_FIT_PARENT) {
                videoRatio = 16f / 9f;
            } else if (aspectRatio == AR_4_3_FIT_PARENT) {
                videoRatio = 4f / 3f;
            } else {
                videoRatio = (float) videoWidth / videoHeight;
            }
            if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
                width = Math.min(videoWidth, specWidth);
                height = Math.min(videoHeight, specHeight);
            } else if (specWidth > 0 && specHeight > 0) {
                boolean wider = videoRatio > (float) specWidth / specHeight;
                // Fitting keeps the whole picture inside; filling covers the box and crops.
                boolean fitToWidth = aspectRatio == AR_ASPECT_FILL_PARENT ? !wider : wider;
                if (fitToWidth) {
                    width = specWidth;
                    height = (int) (specWidth / videoRatio);
                } else {
                    height = specHeight;
                    width = (int) (specHeight * videoRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
