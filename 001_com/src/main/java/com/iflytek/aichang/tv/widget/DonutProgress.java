/*
 * Draws a circular progress ring: a finished arc swept from startingDegree by progress/max of a
 * full turn, an unfinished arc over the rest, a filled inner circle, an optional centred label and
 * bottom line of text, and an optional centred bitmap. The constructor reads XML attributes into
 * fields and builds the paints. Each setter stores its value and calls the overridden invalidate,
 * which copies the fields into the paints before the redraw. onMeasure fixes the size, the
 * bottom-text offset and, once, the sweep gradient, and onDraw reads all of them.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.aichang.tv.R;

public class DonutProgress extends View {

    private final int defaultMin = 0;
    private final int defaultMax = 100;
    private final int defaultProgress = 0;
    /**
     * Field initialisers run after the View constructor, so getResources() is already usable here.
     * The value is 18 scaled pixels, which follows the user's font scale.
     */
    private final float defaultTextSize = scaledTextSize(getResources());
    /**
     * 100 dp. At density 2 this is 100 * 2 + 0.5 = 200.5, which the cast truncates to 200.
     */
    private final int defaultSize = (int) dpToPx(getResources(), 100);
    private final float defaultStrokeWidth = dpToPx(getResources(), 10);
    private final float defaultInnerBottomTextSize = scaledTextSize(getResources());
    private final int defaultFinishedStrokeColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedStrokeColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.rgb(66, 145, 241);
    private final int defaultInnerBottomTextColor = Color.rgb(66, 145, 241);
    protected Paint textPaint;
    protected Paint innerBottomTextPaint;
    private RectF finishedOval = new RectF();
    private RectF unfinishedOval = new RectF();
    private Paint finishedPaint;
    private Paint unfinishedPaint;
    private Paint innerBackgroundPaint;
    /**
     * Drawable resource drawn centred over the ring; 0 means none is drawn.
     */
    private int attributeResourceId = 0;
    /**
     * setProgress keeps this no greater than max. It is read as a float for the arc and cut to an
     * int for the default label.
     */
    private float progress = 0;
    private int max;
    private String prefixText = "";
    private String suffixText = "%";
    private String text = null;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private int innerBackgroundColor;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private int textColor;
    private float textSize;
    private float innerBottomTextSize;
    private int innerBottomTextColor;
    private String innerBottomText;
    /**
     * Distance from the bottom edge to the inner bottom text's baseline, computed in onMeasure.
     */
    private float bottomTextOffset;
    private int startingDegree;
    private boolean showText;
    private boolean useGradient;
    private int finishedStartColor;
    private int finishedEndColor;
    /**
     * Built once in onMeasure when useGradient is set, then used as finishedPaint's shader.
     */
    private SweepGradient sweepGradient;
    private Matrix gradientMatrix;

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // default values
        finishedStrokeColor = defaultFinishedStrokeColor;
        unfinishedStrokeColor = defaultUnfinishedStrokeColor;
        showText = true;
        attributeResourceId = 0;

        // extract xml attributes (indices into R.styleable.DonutProgress)
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.DonutProgress, defStyleAttr, 0);

        finishedStrokeColor = attributes.getColor(R.styleable.DonutProgress_donut_finished_color, finishedStrokeColor);
        unfinishedStrokeColor = attributes.getColor(R.styleable.DonutProgress_donut_unfinished_color, unfinishedStrokeColor);
        showText = attributes.getBoolean(R.styleable.DonutProgress_donut_show_text, true);
        attributeResourceId = attributes.getResourceId(R.styleable.DonutProgress_donut_inner_drawable, 0);

        finishedStartColor = attributes.getColor(R.styleable.DonutProgress_donut_finished_start_color, Color.WHITE);
        finishedEndColor = attributes.getColor(R.styleable.DonutProgress_donut_finished_end_color, Color.BLACK);
        useGradient = attributes.getBoolean(R.styleable.DonutProgress_donut_use_gradient, false);

        // Max is set before progress because setProgress wraps against getMax(). With max still 0,
        // a positive progress would take float % 0, which yields NaN.
        setMax(attributes.getInt(R.styleable.DonutProgress_donut_max, defaultMax));
        setProgress(attributes.getFloat(R.styleable.DonutProgress_donut_progress, defaultProgress));

        finishedStrokeWidth = attributes.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, defaultStrokeWidth);
        // Label strings are taken from XML only when text is shown. Otherwise prefix and suffix
        // keep their field defaults and text stays null.
        if (showText) {
            if (attributes.getString(R.styleable.DonutProgress_donut_prefix_text) != null)
                prefixText = attributes.getString(R.styleable.DonutProgress_donut_prefix_text);
            if (attributes.getString(R.styleable.DonutProgress_donut_suffix_text) != null)
                suffixText = attributes.getString(R.styleable.DonutProgress_donut_suffix_text);
            if (attributes.getString(R.styleable.DonutProgress_donut_text) != null)
                text = attributes.getString(R.styleable.DonutProgress_donut_text);
            textColor = attributes.getColor(R.styleable.DonutProgress_donut_text_color, defaultTextColor);
            textSize = attributes.getDimension(R.styleable.DonutProgress_donut_text_size, defaultTextSize);

            innerBottomTextSize = attributes.getDimension(R.styleable.DonutProgress_donut_inner_bottom_text_size, defaultInnerBottomTextSize);
            innerBottomTextColor = attributes.getColor(R.styleable.DonutProgress_donut_inner_bottom_text_color, defaultInnerBottomTextColor);
            innerBottomText = attributes.getString(R.styleable.DonutProgress_donut_inner_bottom_text);
        }
        // Read again outside the showText branch, so the bottom-text size, colour and string are
        // set even when showText is false.
        innerBottomTextSize = attributes.getDimension(R.styleable.DonutProgress_donut_inner_bottom_text_size, defaultInnerBottomTextSize);
        innerBottomTextColor = attributes.getColor(R.styleable.DonutProgress_donut_inner_bottom_text_color, defaultInnerBottomTextColor);
        innerBottomText = attributes.getString(R.styleable.DonutProgress_donut_inner_bottom_text);

        // Angle in degrees for drawArc, measured clockwise from the 3 o'clock position; 0 starts
        // the ring there.
        startingDegree = attributes.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 0);
        innerBackgroundColor = attributes.getColor(R.styleable.DonutProgress_donut_background_color, 0);

        attributes.recycle();

        // The text paints exist only when text is shown. updatePaints creates them later if
        // setShowText(true) is called.
        if (showText) {
            textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);

            innerBottomTextPaint = new TextPaint();
            innerBottomTextPaint.setColor(innerBottomTextColor);
            innerBottomTextPaint.setTextSize(innerBottomTextSize);
            innerBottomTextPaint.setAntiAlias(true);
        }

        finishedPaint = new Paint();
        // With a gradient the colour is left unset, because onMeasure installs the sweep shader on
        // this paint.
        if (!useGradient)
            finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        innerBackgroundPaint = new Paint();
        innerBackgroundPaint.setColor(innerBackgroundColor);
        innerBackgroundPaint.setAntiAlias(true);
    }

    public DonutProgress(Context context) {
        this(context,null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Every setter goes through here, so paint colours and widths are copied from the fields
     * before each redraw is scheduled.
     */
    @Override
    public void invalidate() {
        updatePaints();
        super.invalidate();
    }

    /**
     * Copies the current fields into the paints. It also runs from setMax and setProgress inside
     * the constructor, before the paints are built, which is why the null checks are needed.
     */
    private void updatePaints() {
        // Creates the text paints when text was hidden at construction and is now shown. Their
        // colour and size are set just below.
        if (showText && textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            innerBottomTextPaint = new TextPaint();
            innerBottomTextPaint.setAntiAlias(true);
        }
        if (textPaint != null) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            innerBottomTextPaint.setColor(innerBottomTextColor);
            innerBottomTextPaint.setTextSize(innerBottomTextSize);
        }
        // innerBackgroundPaint is the last paint the constructor creates, so once it is non-null,
        // finishedPaint and unfinishedPaint exist too.
        if (innerBackgroundPaint != null) {
            if (!useGradient)
                finishedPaint.setColor(finishedStrokeColor);
            finishedPaint.setStrokeWidth(finishedStrokeWidth);
            unfinishedPaint.setColor(unfinishedStrokeColor);
            unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
            innerBackgroundPaint.setColor(innerBackgroundColor);
        }
    }

    public void setShowText(boolean showText){
        this.showText = showText;
        this.invalidate();
    }

    public float getFinishedStrokeWidth() {
        return finishedStrokeWidth;
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        this.invalidate();
    }

    public float getUnfinishedStrokeWidth() {
        return unfinishedStrokeWidth;
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        this.invalidate();
    }

    /**
     * Turns the fraction of max into degrees: progress 25 with max 100 gives 25 / 100 * 360 = 90.
     */
    private float getProgressAngle() {
        return getProgress() / (float) max * 360f;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Values above max wrap: with max 100, 250 becomes 50. A value equal to max stays as it is
        // and draws a full ring, and values below max, negatives included, are kept as given.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, leaving the previous max in place.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public int getFinishedStartColor() {
        return finishedStartColor;
    }

    public int getFinishedEndColor() {
        return finishedEndColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        this.invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        this.invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        this.invalidate();
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        this.invalidate();
    }

    public int getInnerBackgroundColor() {
        return innerBackgroundColor;
    }

    public void setInnerBackgroundColor(int innerBackgroundColor) {
        this.innerBackgroundColor = innerBackgroundColor;
        this.invalidate();
    }

    public String getInnerBottomText() {
        return innerBottomText;
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        this.invalidate();
    }

    public float getInnerBottomTextSize() {
        return innerBottomTextSize;
    }

    public void setInnerBottomTextSize(float textSize) {
        this.innerBottomTextSize = textSize;
        this.invalidate();
    }

    public int getInnerBottomTextColor() {
        return innerBottomTextColor;
    }

    public void setInnerBottomTextColor(int textColor) {
        this.innerBottomTextColor = textColor;
        this.invalidate();
    }

    public int getStartingDegree() {
        return startingDegree;
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        this.invalidate();
    }

    public int getAttributeResourceId() {
        return attributeResourceId;
    }

    /**
     * Unlike the other setters this does not call invalidate, so the new drawable appears on the
     * next redraw.
     */
    public void setAttributeResourceId(int attributeResourceId) {
        this.attributeResourceId = attributeResourceId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
        // The offset is a quarter of the height just measured, using integer math: 200 - 150 = 50.
        bottomTextOffset = getMeasuredHeight() - ((getMeasuredHeight() * 3) / 4);
        // The gradient is built only once. It is centred on the measured size and rotated by
        // startingDegree so its colour sweep begins where the finished arc starts. Later changes
        // to size or starting degree do not rebuild it.
        if (sweepGradient == null && useGradient) {
            sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, finishedStartColor, finishedEndColor);
            gradientMatrix = new Matrix();
            gradientMatrix.setRotate(startingDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            sweepGradient.setLocalMatrix(gradientMatrix);
            finishedPaint.setShader(sweepGradient);
        }
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps defaultSize at the given size, and UNSPECIFIED
     * uses defaultSize. For example, AT_MOST 150 with a 200-pixel default yields 150.
     */
    private int measureSize(int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both ovals are inset by the wider stroke. A stroke is centred on the oval edge, so this
        // leaves half the stroke as margin; width 200 with strokes 20 and 10 gives an oval from 20
        // to 180.
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        finishedOval.set(delta, delta, getWidth() - delta, getHeight() - delta);

        unfinishedOval.set(delta, delta, getWidth() - delta, getHeight() - delta);

        // Radius of the filled background is (width - thinner stroke + stroke difference) / 2.
        // Width 200 with both strokes 20 gives (200 - 20 + 0) / 2 = 90.
        float innerCircleRadius = (getWidth() - Math.min(finishedStrokeWidth, unfinishedStrokeWidth) + Math.abs(finishedStrokeWidth - unfinishedStrokeWidth)) / 2.0f;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innerCircleRadius, innerBackgroundPaint);

        // The finished arc sweeps getProgressAngle() from the start. The unfinished arc begins
        // where the finished one ends and covers the remaining 360 minus that angle.
        canvas.drawArc(finishedOval, getStartingDegree(), getProgressAngle(), false, finishedPaint);

        canvas.drawArc(unfinishedOval, getStartingDegree() + getProgressAngle(), 360 - getProgressAngle(), false, unfinishedPaint);

        if (showText) {
            // A custom text takes priority. Otherwise the label is prefix, then progress truncated
            // to an int, then suffix, so 42.7 with the defaults reads 42%.
            String text = this.text != null ? this.text : prefixText + (int) progress + suffixText;
            if (!TextUtils.isEmpty(text)) {
                // ascent is negative, so subtracting ascent + descent in the y formula centres the
                // glyph box vertically. The formula uses the width, which equals the height when
                // the view is square.
                float textHeight = textPaint.descent() + textPaint.ascent();
                canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);
            }
            if (!TextUtils.isEmpty(getInnerBottomText())) {
                innerBottomTextPaint.setTextSize(innerBottomTextSize);
                // The baseline sits bottomTextOffset above the bottom, three quarters of the way
                // down the measured height. It is then shifted by half the main text paint's
                // ascent plus descent.
                float bottomTextYPosition = (getHeight() - bottomTextOffset) - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(getInnerBottomText(), (getWidth() - innerBottomTextPaint.measureText(getInnerBottomText())) / 2.0f, bottomTextYPosition, innerBottomTextPaint);
            }
        }
        if (attributeResourceId != 0) {
            // The bitmap is decoded from resources on each draw and centred in the view.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), attributeResourceId);
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2.0f, (getHeight() - bitmap.getHeight()) / 2.0f, null);
        }
    }

    /**
     * Takes progress as a decimal string. Null or empty input is ignored, and non-numeric text
     * makes Integer.parseInt throw NumberFormatException.
     */
    public void setDonut_progress(String progress) {
        if (!TextUtils.isEmpty(progress))
            setProgress(Integer.parseInt(progress));
    }

    private static float dpToPx(Resources resources, float dp) {
        // The added 0.5 rounds to the nearest pixel when a caller casts the result to int.
        return dp * resources.getDisplayMetrics().density + 0.5f;
    }

    private static float scaledTextSize(Resources resources) {
        return 18 * resources.getDisplayMetrics().scaledDensity;
    }
}
