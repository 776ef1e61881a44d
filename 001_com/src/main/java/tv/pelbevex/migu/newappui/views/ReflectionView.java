/*
 * Draws a source view into a bitmap once, then builds a taller bitmap that holds that image with a
 * flipped copy beneath it. The copy is faded by a gradient, and the result is shown as this view's
 * image. reflect() also detaches this view from any parent and applies the given params, so the
 * caller can add it wherever the reflection belongs.
 */
package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image with its fading mirror image under it: reflect() draws the source view once and shows
 * it, flipped and fading, below a copy of itself.
 */
public class ReflectionView extends ImageView {
    private static final float REFLECTION_PART = 0.25f;

    public ReflectionView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /** Replaces the content with the source and its reflection, laid out with params. */
    public void reflect(View source, ViewGroup.LayoutParams params) {
        // A source that is not laid out yet (size 0) falls back to the params size. The value is
        // kept at least 1 px, because a bitmap cannot be created from zero or from a negative size
        // such as MATCH_PARENT (-1).
        int width = source.getWidth() > 0 ? source.getWidth() : Math.max(params.width, 1);
        int height = source.getHeight() > 0 ? source.getHeight() : Math.max(params.height, 1);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(image));
        // The band is a quarter of the height. A 200 px image gets a 50 px reflection in a 250 px
        // tall bitmap.
        int reflectionHeight = (int) (height * REFLECTION_PART);
        Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        Matrix flip = new Matrix();
        // Mirroring about y=0 puts the copy at -height..0. Moving it down by 2×height places it at
        // height..2×height, and only the top band of that fits in the bitmap.
        flip.preScale(1, -1);
        flip.postTranslate(0, 2f * height);
        canvas.drawBitmap(image, flip, null);
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps the drawn reflection scaled by the gradient's alpha, from 0x70 at the top
        // of the band to fully clear at its bottom.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, height + reflectionHeight, fade);
        setImageBitmap(result);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setLayoutParams(params);
    }
}
