/*
 * Turns each bitmap image given to this ImageView into a reflection strip: the picture flipped
 * upside down, cut to maskHeight rows, optionally covered by a tiled mask bitmap, then trimmed to
 * the part inside a circle of radius cornerRadius. It reads the RoundRectWithMirrorImageView
 * attribute set, so both views take the same XML attributes. Images reach doReflection through
 * setImageResource, setImageBitmap and the setImageDrawable override; other drawables are shown
 * unchanged.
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
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;

public class RoundedWithMirrorImageView extends ImageView {

    private int cornerRadius;
    private int maskHeight;
    private Drawable maskDrawable;

    public RoundedWithMirrorImageView(Context context) {
        this(context, null);
    }

    public RoundedWithMirrorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedWithMirrorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundRectWithMirrorImageView);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundRectWithMirrorImageView_cornerRadius, 0);
        maskHeight = attributes.getDimensionPixelSize(R.styleable.RoundRectWithMirrorImageView_maskHeight, 40);
        maskDrawable = attributes.getDrawable(R.styleable.RoundRectWithMirrorImageView_maskDrawable);
        // Set after the fields above are read, so the starting image is reflected with them.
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
        // The circle is centred from the bitmap width, the strip's own. For example, a 300 px image
        // gives centre (150,150), also before layout, when the view width is still 0.
        int vWidth = width;
        Matrix matrix = new Matrix();
        // Vertical flip: with height 200 and maskHeight 40, strip rows 0 to 39 hold original rows
        // 199 down to 160.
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
        // Only the circle's top cap falls in the strip. With width 300, radius 150 and maskHeight
        // 40, the kept area grows from a point at the top centre to about 204 px wide on the last
        // row, since the half-width is sqrt(150² − 110²) ≈ 102. An odd width truncates the centre,
        // so 301 gives 150.
        canvasMask.drawCircle(vWidth/2, vWidth/2, cornerRadius, paint);
        Canvas canvasRef = new Canvas(bitmap4Reflection);
        canvasRef.drawBitmap(reflectionImage, 0, 0, paint);

        if (maskDrawable != null) {
            Shader shader = new BitmapShader(((BitmapDrawable) maskDrawable).getBitmap(), Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            paint.setShader(shader);
            // The tiled cover is limited to the same circle, so no tiles show outside it.
            canvasRef.drawCircle(vWidth/2, vWidth/2, cornerRadius, paint); //用遮罩图平铺覆盖倒影
            paint.setShader(null);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); //取两层绘制交集。显示下层。
        // Every strip pixel outside the circle ends with alpha 0.
        canvasRef.drawBitmap(bitmap4Mask, 0, 0, paint);
        return bitmap4Reflection;
    }
}
