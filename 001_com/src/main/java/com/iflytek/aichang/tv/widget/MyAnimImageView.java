/*
 * Shows one image at a time, stretched to a fixed width and height, and cross-fades over 600 ms
 * whenever the image shown changes. Images come from Fresco: loadImage fills a cache keyed by int,
 * and loadImageUrl fetches a single fallback network image. switchToKey picks the cached bitmap
 * for a key, else the network image, else the placeholder, and then starts the fade that onDraw
 * blends. Fetch callbacks run on whatever thread delivers the result and post their state changes
 * to the UI thread. The target size comes from the attributes, from the screen in full-screen
 * mode, or from the view's current size.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;

/**
 * 自定义View
 *     根据指定宽高缩放显示图片
 */
public class MyAnimImageView extends View {

    /**
     * Bitmaps from loadImage by key; written only inside runnables posted to the UI thread.
     */
    private SparseArray<Bitmap> bitmapCache;

    private Bitmap placeholderBitmap;
    private int    viewWidth;
    private int    viewHeight;
    private Bitmap currentBitmap;
    /**
     * oldBitmap and newBitmap are the two layers of the running fade, weighted by fadeAlpha from 0
     * to 255.
     */
    private Bitmap oldBitmap;
    private Bitmap newBitmap;
    private Paint  paint;

    private int         fadeAlpha;
    private ValueAnimator fadeAnimator;
    /**
     * Key last passed to switchToKey; it starts at 0, and fetch callbacks compare their key
     * against it.
     */
    int currentKey;
    /**
     * Image from loadImageUrl, shown for any key with no cached bitmap.
     */
    private Bitmap netBitmap;


    public MyAnimImageView(Context context) {
        this(context, null);
    }

    public MyAnimImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyAnimImageView);

        // Full-screen mode sizes to the display; on API 17+ the real metrics give the full
        // physical height, including system bars, and older versions fall back to the application
        // display metrics.
        if (typedArray.getBoolean(R.styleable.MyAnimImageView_animFullScreen, false)) {
            viewWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

            // Measure the view height
            DisplayMetrics metrics=new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT>=17){
                wm.getDefaultDisplay().getRealMetrics(metrics);
                viewHeight = metrics.heightPixels;
            }else {
                viewHeight =
                        context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
            }
        } else {
            // Missing size attributes give 0, which makes fetchImage fall back to the view's
            // current size.
            this.viewWidth = (int) typedArray.getDimension(R.styleable.MyAnimImageView_viewWidth, 0);
            this.viewHeight = (int) typedArray.getDimension(R.styleable.MyAnimImageView_viewHeight, 0);
        }
        int placeholderRes = typedArray.getResourceId(R.styleable.MyAnimImageView_placeholder, 0);
        typedArray.recycle();
        bitmapCache = new SparseArray<>();
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), placeholderRes);
        // Starting from the placeholder means the first switch to a loaded image fades in from it.
        currentBitmap = placeholderBitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Key -1 is reserved for the network image in fetchImage, so keys passed here should differ
     * from it.
     */
    public final void loadImage(int key, String url) {
        fetchImage(url, getContext(), key);
    }

    public final void loadImageUrl(String url) {
        fetchImage(url, getContext(), -1);
    }

    public final void switchToKey(int key) {
        this.currentKey = key;
        // Choice order: cache for the key, then netBitmap, then placeholder; e.g. key 3 not yet
        // loaded and no URL image yet gives the placeholder.
        Bitmap bitmap = bitmapCache.get(key) != null ? bitmapCache.get(key) : netBitmap == null ? placeholderBitmap : netBitmap;

        if (bitmap != null) {
            // Choosing the same bitmap again does nothing, so repeated switches do not restart the
            // fade.
            if (currentBitmap != bitmap) {
                oldBitmap = currentBitmap;
                newBitmap = bitmap;
                // A fade still in progress is jumped to its end before the new fade starts again
                // from alpha 0.
                if (fadeAnimator != null && fadeAnimator.isRunning()) {
                    fadeAnimator.end();
                }
                fadeAnimator = new ValueAnimator();
                fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeAnimator.setIntValues(0, 255);
                fadeAnimator.setDuration(600);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animator) {
                        fadeAlpha = (int) animator.getAnimatedValue();
                        invalidate();
                    }
                });
                fadeAnimator.start();
            }
            // The chosen bitmap becomes the outgoing layer of the next fade.
            currentBitmap = bitmap;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() rather than leaving it running, so no update listener calls invalidate after
        // detach.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layers blend inversely; e.g. at fadeAlpha 64 the old image draws at 191 and the new
        // one at 64. The placeholder is drawn alone only until the first fade sets a layer.
        if (oldBitmap != null) {
            drawScaled(canvas, oldBitmap, 255 - fadeAlpha);
        }
        if (newBitmap != null) {
            drawScaled(canvas, newBitmap, fadeAlpha);
        }
        if (newBitmap == null && oldBitmap == null && placeholderBitmap != null) {
            paint.setAlpha(255);
            drawScaled(canvas, placeholderBitmap, 255);
        }
    }

    private void drawScaled(Canvas canvas, Bitmap oldBitmap, int alpha) {
        int bitmapWidth = oldBitmap.getWidth();
        int bitmapHeight = oldBitmap.getHeight();

        // Width and height scale independently, so aspect ratio is not kept; e.g. a 960x540 bitmap
        // in a 1920x1080 view scales by 2 on both axes.
        float widthScale = viewWidth * 1f / bitmapWidth;
        float heightScale = viewHeight * 1f / bitmapHeight;


        paint.setAlpha(alpha);
        // An exact 1:1 size draws at the origin without building a matrix.
        if (widthScale == 1 && heightScale == 1) {
            canvas.drawBitmap(oldBitmap, 0, 0, paint);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale, 0, 0);
            canvas.drawBitmap(oldBitmap, matrix, paint);
        }

    }


    private void fetchImage(final String url, Context context, final int key) {
        // If either size is 0, both are taken from the current layout; before layout these are 0
        // too.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        // The URL is rewritten for the target size, and the decoder is also asked to resize and to
        // use RGB_565, which has no alpha channel.
        String path = FrescoHelper.resizeUrl(url, viewWidth, viewHeight);
        Log.e("img--ooo","xxxx-----"+ viewWidth+ "----" + viewHeight);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(new ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build())
                .setResizeOptions(new ResizeOptions(viewWidth, viewHeight))
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // With CallerThreadExecutor the callbacks run on the delivering thread, which is why every
        // change to view state below goes through post.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource == null) {
                    return;
                }
                // Intermediate results are not skipped; they are handled the same way as the final
                // one.
                if (!dataSource.isFinished()) {
                    // This is the intermediate, preview image.
                    Log.v("---", "Not yet finished - this is just another progressive scan.");
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    try {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            // A bitmap that is already recycled is dropped and the display stays
                            // as it is.
                            if (bitmap.isRecycled()){
                                Log.e("img-bitmap","isRecycled  bitmap");
                                return;
                            }else {
                                bitmap = Bitmap.createBitmap(bitmap);
                                Log.e("img-bitmap","get  bitmap");

                            }
                            final Bitmap loaded = bitmap;
                            // A network image updates netBitmap and re-runs switchToKey, so a
                            // current key with no cached bitmap shows it at once.
                            if (key == -1) {
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        netBitmap = loaded;
                                        switchToKey(currentKey);
                                    }
                                });
                            } else {
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        bitmapCache.put(key, loaded);
                                    }
                                });

                            }
                            // Posts run in order, so the cache put above lands before this switch
                            // reads the cache.
                            if (currentKey == key) {
                                post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        switchToKey(currentKey);

                                    }
                                });
                            }

                        }else {
                            Log.e("img-bitmap","CloseableImage  not  CloseableBitmap");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("img-bitmap","get some Exception when load bitmap--"+url);
                    } finally {
                        // The pipeline reference is released whether or not decoding succeeded.
                        imageReference.close();
                    }
                }else {
                    Log.e("img-bitmap","imageReference  null"+url);
                }
            }


            @Override
            public final void onFailureImpl(DataSource dataSource) {
                // Failures are only logged; the view keeps whatever it is currently showing.
                dataSource.getFailureCause().printStackTrace();
                Log.e("img-bitmap","onFailureImpl  null");

            }
        }, CallerThreadExecutor.getInstance());

    }
}
