/*
 * Shows any image clipped to a rounded rectangle. Each setter resets the cached radius and wraps
 * bitmap content in a RoundedDrawable handed to ImageView. Drawables that are not bitmaps are
 * parked in defmDrawable, and draw() rasterises them at the view's size once the view has non-zero
 * width and height. draw() then reads the subclass's getRadius() once per new image and pushes it
 * into the drawable. mRadiusMargin insets both the bitmap and the drawn area.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.log.Logger;

public abstract class MaskedImage extends ImageView {
    /**
     * When true, the three image setters hand content straight to ImageView with no rounding.
     */
    boolean isTest = false;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setImageResource(int resId) {
        // Dropping any parked drawable keeps draw() from converting a stale one over this new
        // image.
        defmDrawable = null;
        if (isTest) {
            super.setImageResource(resId);
        } else {
            // Setting mRadius to -1 makes the next draw() read getRadius() again.
            invalidateRadius();
            Drawable btdr = getResources().getDrawable(resId);
            if (btdr == null) {

                mRoundedDrawable = null;
                super.setImageResource(resId);
            } else
                if (btdr instanceof BitmapDrawable) {
                    mRoundedDrawable = new RoundedDrawable(((BitmapDrawable) btdr).getBitmap(), getRadius(), mRadiusMargin);
                    super.setImageDrawable(mRoundedDrawable);
                } else {
                    // Non-bitmap resources are not shown yet. The previous image stays until
                    // draw() rasterises this one.
                    defmDrawable = btdr;
                }
        }
    }

    /**
     * Rasterises the drawable at the given size; a non-positive width or height falls back to
     * 10x10 (e.g. 0x200 gives 10x10). Opaque drawables get RGB_565 and all others ARGB_8888, which
     * keeps alpha.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int maxwidth, int maxheight) {
        int width = maxwidth;
        int height = maxheight;
        if (width <= 0 || height <= 0) {
            width = 10;
            height = 10;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Logger.log().d("mask image setImageDrawable");
        defmDrawable = null;
        if (isTest) {
            super.setImageDrawable(drawable);
        } else {
            invalidateRadius();
            if (drawable == null) {
                mRoundedDrawable = null;
                super.setImageDrawable(drawable);
            } else {
                if (drawable instanceof BitmapDrawable) {
                    mRoundedDrawable = new RoundedDrawable(((BitmapDrawable) drawable).getBitmap(), getRadius(), mRadiusMargin);
                    super.setImageDrawable(mRoundedDrawable);
                } else if (drawable instanceof TransitionDrawable) {
                    TransitionDrawable transition = (TransitionDrawable) drawable;
                    int nums = transition.getNumberOfLayers();

                // Only the last layer of the transition is used. A bitmap layer is wrapped now;
                // any other layer is parked for draw().
                Drawable topLayer = transition.getDrawable(nums - 1);
                    if (topLayer instanceof BitmapDrawable) {
                        mRoundedDrawable = new RoundedDrawable(((BitmapDrawable) topLayer).getBitmap(), getRadius(), mRadiusMargin);
                    } else {
                        defmDrawable = topLayer;
                    }
                    Logger.log().d("mask image tmp" + topLayer.getClass().getSimpleName());

                    // If the top layer is not a bitmap, the previous image stays shown until the
                    // top layer is converted in draw().
                    super.setImageDrawable(mRoundedDrawable);
                } else {
                    // Other drawable types are parked for draw() without calling the super, so the
                    // previous image stays visible.
                    defmDrawable = drawable;
                }
            }
        }
    }


    @Override
    public void setImageMatrix(Matrix matrix) {
        Logger.log().v("mask image setImageMatrix");
        super.setImageMatrix(matrix);
    }

    @Override
    public void setImageURI(Uri uri) {
        Logger.log().v("mask image setImageURI");
        super.setImageURI(uri);
    }

    @Override
    public void setBackground(Drawable background) {
        Logger.log().v("mask image setBackground");
        super.setBackground(background);

    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Logger.log().v("mask image setBackground");
        super.setBackgroundDrawable(background);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Logger.log().v("mask image setImageBitmap");
        defmDrawable = null;
        if (isTest) {
            super.setImageBitmap(bm);
        } else {
            invalidateRadius();
            if (bm == null) {
                mRoundedDrawable = null;
            } else {
                mRoundedDrawable = new RoundedDrawable(bm, getRadius(), mRadiusMargin);
            }
            // A null bitmap clears the image, because mRoundedDrawable is null here.
            super.setImageDrawable(mRoundedDrawable);
        }
    }

    /**
     * A drawable that could not be wrapped yet. Setters fill it and also clear it on entry;
     * defmDrawableSwap consumes it.
     */
    private Drawable defmDrawable;

    /**
     * A BitmapDrawable's own bitmap is wrapped directly, and any other drawable is rendered at the
     * view's current size. The field is cleared only once a rounded drawable has been installed.
     */
    private void defmDrawableSwap() {
        if (defmDrawable instanceof BitmapDrawable) {
            mRoundedDrawable = new RoundedDrawable(((BitmapDrawable) defmDrawable).getBitmap(), getRadius(), mRadiusMargin);
            super.setImageDrawable(mRoundedDrawable);

            defmDrawable = null;
        } else if (defmDrawable instanceof Drawable) {
            Bitmap btBitmap = drawableToBitmap(defmDrawable, getWidth(), getHeight());
            if (btBitmap != null) {
                mRoundedDrawable = new RoundedDrawable(btBitmap, getRadius(), mRadiusMargin);
                super.setImageDrawable(mRoundedDrawable);

                defmDrawable = null;
            }

        }
    }

    /**
     * The drawable currently given to ImageView, kept so later radius and margin changes can be
     * applied to it.
     */
    private RoundedDrawable mRoundedDrawable;
    //圆角大小
    int mRadius = -1;
    /**
     * The inset applied on every side of both the bitmap rectangle and the drawn rectangle.
     */
    int mRadiusMargin = 0;

    /**
     * Updates the current drawable right away; drawables created later take the value in their
     * constructor.
     */
    protected void setRadiusMargin(int radiusMargin) {
        this.mRadiusMargin = radiusMargin;
        if (mRoundedDrawable != null) {
            mRoundedDrawable.setMargin(radiusMargin);
        }
    }

    protected int getRadiusMargin() {
        return mRadiusMargin;
    }

    /**
     * -1 marks the radius as not yet applied to the current drawable.
     */
    private void invalidateRadius(  ) {
        mRadius = -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // Conversion waits for a laid-out view, so the rasterised bitmap matches the view's width
        // and height.
        if (defmDrawable != null) {
            if (getWidth() > 0 && getHeight() > 0) {
                defmDrawableSwap();
            }
        }


        // The radius is read at draw time, after layout, and cached until the next setter resets
        // it.
        if (mRadius == -1 && mRoundedDrawable != null) {
            mRadius = getRadius();
            mRoundedDrawable.setRadius(mRadius);
        }
        super.draw(canvas);
    }

    public abstract int getRadius();

    /**
     * Paints a bitmap through a clamped BitmapShader into a rounded rectangle inset by margin from
     * its bounds.
     */
    static class RoundedDrawable extends Drawable {

        protected final RectF mRect = new RectF();
        protected final RectF mBitmapRect;
        protected final BitmapShader bitmapShader;
        protected final Paint paint;
        protected float cornerRadius;
        protected int margin;
        private Bitmap bitmap;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            this.bitmap = bitmap;
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        public void setRadius(int value) {
            cornerRadius = value;
        }

        public void setMargin(int value) {
            margin = value;
            // bounds stays null until the first onBoundsChange; after that, a margin change
            // recomputes the drawn rectangle.
            if (bounds != null)
                onBoundsChange(bounds);
        }

        private Rect bounds;

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds = bounds;
            // mRect is the area painted in draw(), inset by margin on each side.
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            float scale;
            float dx = 0;
            float dy = 0;
            int dwidth = bitmap.getWidth();
            int dheight = bitmap.getHeight();
            int vwidth = bounds.width();
            int vheight = bounds.height();
            // Centre-crop: aspect ratios are compared by integer cross-multiplication, the axis
            // that fills the bounds sets the scale, and the overflow is centred. A 200x100 bitmap
            // in 100x100 bounds gives 200*100 > 100*100, so scale = 1 and dx = (100 - 200) * 0.5 =
            // -50, which shows the middle 100 columns.
            if (dwidth * vheight > vwidth * dheight) {
                scale = (float) vheight / (float) dheight;
                dx = (vwidth - dwidth * scale) * 0.5f;
            } else {
                scale = (float) vwidth / (float) dwidth;
                dy = (vheight - dheight * scale) * 0.5f;
            }
            shaderMatrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels.
            shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Only the area inside the rounded mRect is painted; the corners stay empty.
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
