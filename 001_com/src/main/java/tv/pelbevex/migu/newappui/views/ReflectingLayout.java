/*
 * LinearLayout that paints a faded, upside-down copy of the bottom of its children directly
 * beneath them. onDraw renders the children into an offscreen bitmap, flips it, crops it to the
 * reflection height and fades it with a gradient mask. The result is drawn at the lowest child
 * bottom, before the normal child drawing. The reflection height comes from FocusScaleConfig; a
 * value of 0 turns the effect off.
 */
package tv.pelbevex.migu.newappui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ReflectingLayout extends LinearLayout {
    private Paint paint;
    private Matrix matrix;

    public ReflectingLayout( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ReflectingLayout( Context context ) {
        super(context);
        init();
    }

    private void init() {
        this.setAddStatesFromChildren(true);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // ViewGroups skip onDraw by default; turning that off is what lets the reflection be
        // painted.
        this.setWillNotDraw(false);
        this.setDrawingCacheEnabled(false);

        paint = new Paint();
        // DST_IN keeps the pixels already drawn and scales their alpha by the paint's alpha, so
        // the gradient rectangle acts as a fade mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        matrix = new Matrix();
        // A y scale of -1 mirrors bitmaps vertically when used in createBitmap.
        matrix.preScale(1, -1);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        if (getReflectionHeight() > 0) {
            Bitmap childrenBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(childrenBitmap);
            // Only the children are rendered into the cache, so the reflection contains no
            // background.
            super.dispatchDraw(cacheCanvas); // only draw children

            int rheight = getReflectionHeight();
            // The reflection starts right under the lowest child. With no children, viewTop is 0
            // and there is nothing to reflect.
            int viewTop = getMaxChildBottom();
            if (viewTop <= 0) {
                return;
            }
            // The area above the lowest child bottom is flipped, so the flipped bitmap starts with
            // the children's bottom rows.
            Bitmap flipBitmap = Bitmap.createBitmap(childrenBitmap, 0, 0, childrenBitmap.getWidth(),
                    viewTop, matrix, false);

            // Cropping to rheight keeps only the part next to the edge. With bottom 200 and
            // rheight 50, source rows 199 down to 150 land in rows 0 to 49.
            Bitmap reflectBitmap = Bitmap.createBitmap(getMeasuredWidth(), rheight,
                    Bitmap.Config.ARGB_8888);
            Canvas reflectCanvas = new Canvas(reflectBitmap);
            reflectCanvas.drawBitmap(flipBitmap, 0, 0, null);

            // Alpha fades from 0x60 (about 38%) at the top to 0 at rheight, so the reflection
            // vanishes downward.
            Shader shader = new LinearGradient(0, 0, 0, rheight, 0x60FFFFFF, 0xFFFFFF,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            reflectCanvas.drawRect(0, 0, this.getMeasuredWidth(), rheight, paint);

            // Placed at viewTop, the reflection meets the lowest child's bottom edge.
            canvas.drawBitmap(reflectBitmap, 0, viewTop, null);
        }
    }

    /**
     * Largest child bottom in this layout's coordinates; 0 with no children.
     */
    private int getMaxChildBottom() {
        int bottom = 0;
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            View child = this.getChildAt(i);
            int cbottom = child.getBottom();
            if (cbottom > bottom)
                bottom = cbottom;
        }
        return bottom;
    }

    private int getMinChildTop() {
        // Starts at Integer.MAX_VALUE, so with no children it returns that value.
        int top = Integer.MAX_VALUE;
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            View child = this.getChildAt(i);
            int ctop = child.getTop();
            if (ctop < top)
                top = ctop;
        }
        return top;
    }

    /**
     * Vertical span from the highest child top to the lowest child bottom.
     */
    private int getTotalChildHeight() {
        return this.getMaxChildBottom() - this.getMinChildTop();
    }

    private int getReflectionHeight() {
        return FocusScaleConfig.reflectionHeight;
    }

}
