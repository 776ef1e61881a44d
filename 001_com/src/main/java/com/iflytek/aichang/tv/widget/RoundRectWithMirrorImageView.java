/*
 * Turns each bitmap image given to this ImageView into a reflection strip: the picture flipped
 * upside down, cut to maskHeight rows, optionally covered by a tiled mask bitmap, and trimmed so
 * its top corners are rounded by cornerRadius. setImageResource decodes the resource and calls
 * setImageBitmap, which hands a BitmapDrawable to the setImageDrawable override, where
 * doReflection builds the strip. Drawables that are not bitmaps are shown unchanged.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;

public class RoundRectWithMirrorImageView extends ImageView {

    private int cornerRadius;
    private int maskHeight;
    private Drawable maskDrawable;

    public RoundRectWithMirrorImageView(Context context) {
        this(context, null);
    }

    public RoundRectWithMirrorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectWithMirrorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundRectWithMirrorImageView);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundRectWithMirrorImageView_cornerRadius, 0);
        // The fallback 40 is used as pixels, not dp.
        maskHeight = attributes.getDimensionPixelSize(R.styleable.RoundRectWithMirrorImageView_maskHeight, 40);
        // Cast to BitmapDrawable in doReflection, so a given mask must be a bitmap. Without one
        // (as with the one-argument constructor) the strip is not covered.
        maskDrawable = attributes.getDrawable(R.styleable.RoundRectWithMirrorImageView_maskDrawable);
        // Applied after the mask fields are read, so the starting image is reflected with them.
        Drawable defaultSrc = attributes.getDrawable(R.styleable.RoundRectWithMirrorImageView_defaultSrc);
        if (defaultSrc != null) {
            setImageDrawable(defaultSrc);
        }
        attributes.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap originalImage = BitmapFactory.decodeResource(getResources(), resId);
        setImageBitmap(originalImage);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable = new BitmapDrawable(getContext().getResources(), doReflection(bitmap));
        }
        super.setImageDrawable(drawable);
    }

    /**
     * 处理倒影
     */
    private Bitmap doReflection(Bitmap originalImage) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        // Flips vertically, so row 0 of the flipped copy is the original's last row and the strip
        // shows the image's bottom mirrored. With height 200 and maskHeight 40, strip rows 0 to 39
        // hold original rows 199 down to 160. An image shorter than maskHeight leaves the rest of
        // the strip transparent.
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);

        //创建倒影层图片 
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 0,
                width, height, matrix, false);

        //创建倒影图片
        Bitmap bitmap4Reflection = Bitmap.createBitmap(width, maskHeight,
                Bitmap.Config.ARGB_8888);
        Bitmap bitmap4Mask = Bitmap.createBitmap(width, maskHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvasMask = new Canvas(bitmap4Mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Extends cornerRadius*2 below the strip, so only the top corners lie inside and get
        // rounded. With maskHeight 40 and radius 8 it is 56 tall and the strip's bottom edge stays
        // square.
        final RectF rectF = new RectF(0, 0, width, maskHeight + cornerRadius * 2);
        canvasMask.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        Canvas canvasRef = new Canvas(bitmap4Reflection);
        canvasRef.drawBitmap(reflectionImage, 0, 0, paint);

        if (maskDrawable != null) {
            Shader shader = new BitmapShader(((BitmapDrawable) maskDrawable).getBitmap(), Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            // The tiles start at the canvas origin; the paint's black colour is not used while a
            // shader is set.
            paint.setShader(shader);
            canvasRef.drawRect(rectF, paint); //用遮罩图平铺覆盖倒影
            // Cleared before the transfer mode is set, so the cover is drawn normally and only the
            // mask pass below uses DST_IN.
            paint.setShader(null);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); //取两层绘制交集。显示下层。
        // Pixels of the strip outside the black round rect get alpha 0, which cuts the top corners
        // away.
        canvasRef.drawBitmap(bitmap4Mask, 0, 0, paint);
        return bitmap4Reflection;
    }
}
