package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View
{
	/**
	 * Front and back share one color with alpha 0x40, about 25%, so where both layers overlap the
	 * fill looks more opaque.
	 */
	public static final int  DEFAULT_FRONT_COLOR = Color.parseColor("#40ef32a1");

	public static final int  DEFAULT_BACK_COLOR  = Color.parseColor("#40ef32a1");

	public static final int  DEFAULT_SHAPE_TYPE  = ShapeType.CIRCLE;

	// 波纹上背景颜色
	private int              frontColor          = DEFAULT_FRONT_COLOR;

	// 波纹下背景颜色
	private int              backColor           = DEFAULT_BACK_COLOR;

	// 外观形状
	private int              shapeType           = DEFAULT_SHAPE_TYPE;

	// 外边框
	public Paint             borderPaint;

	/**
	 * The 0.05 default matches the amplitude baked into the bitmap in onSizeChanged, so onDraw
	 * scales it by 1.
	 */
	private float            amplitudeRatio      = 0.05f;

	private float            waveLengthRatio     = 1.0f;

	private float            waterLevelRatio     = 0.5f;

	private float            waveShiftRatio      = 0f;

	private Paint            textPaint;
	
	// 使用 paint 来画波浪
	private Paint            wavePaint;

	private BitmapShader     waveShader;

	private Matrix           shaderMatrix;

	private double           angularStep;

	private float            waveAmplitude;

	private float            waterLevelY;

	private float            viewWidth;

	private boolean          showWave            = false;

	/**
	 * Constructor to use when creating WaveView from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can access the current theme, resources, etc.
	 */
	public WaveView(Context context)
	{
		super(context);
		init();
	}

	/**
	 * Constructor that is called when inflating WaveView from XML. This is called when a view is being constructed from an XML file,
	 * supplying attributes that were specified in the XML file. This version uses a default style of 0, so the only attribute values
	 * applied are those in the Context's Theme and the given AttributeSet.
	 * 
	 * <p>
	 * The method onFinishInflate() will be called after all children have been added.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @see #WaveView(Context, AttributeSet, int)
	 */
	public WaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Constructor that is called when inflating WaveView from XML. This is called when a view is being constructed from an XML file,
	 * supplying attributes that were specified in the XML file. This version allows someone to specify a default style for itself.
	 * These default style attributes are not applied from the Theme, but on the styleAttr.
	 * 
	 * <p>
	 * The method onFinishInflate() will be called after all children have been added.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyleAttr
	 *            An attribute in the current theme that contains a reference to a style resource that supplies default values for the
	 *            view. Can be 0 to not look for defaults.
	 * @see #WaveView(Context, AttributeSet)
	 */
	public WaveView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Initialize
	 */
	private void init()
	{
		shaderMatrix = new Matrix();
		wavePaint = new Paint();
		textPaint = new Paint();
		textPaint.setTextSize(100);
		textPaint.setColor(Color.WHITE);
		wavePaint.setAntiAlias(true);
	}

	/**
	 * Get wave shift ratio
	 * 
	 * @return Wave shift ratio
	 * @see #setWaveShiftRatio(float)
	 */
	public float getWaveShiftRatio()
	{
		return waveShiftRatio;
	}

	/**
	 * Set wave shift ratio
	 * 
	 * @param waveShiftRatio
	 *            Shift ratio, 0.0 for the origin position, 1.0 is the one cycle forward
	 */
	public void setWaveShiftRatio(float waveShiftRatio)
	{
		// Setters skip the redraw when the value is unchanged.
		if (this.waveShiftRatio != waveShiftRatio)
		{
			this.waveShiftRatio = waveShiftRatio;
			invalidate();
		}

	}

	/**
	 * Get water level ratio
	 * 
	 * @return Water level ratio
	 * @see #setWaterLevelRatio(float)
	 */
	public float getWaterLevelRatio()
	{
		return waterLevelRatio;
	}

	/**
	 * Set water level ratio in it's container
	 * 
	 * @param waterLevelRatio
	 *            Water level ratio, 0.0 for empty and 1.0 for full filled
	 */
	public void setWaterLevelRatio(float waterLevelRatio)
	{
		if (this.waterLevelRatio != waterLevelRatio)
		{
			this.waterLevelRatio = waterLevelRatio;
			invalidate();
		}

	}

	/**
	 * Get wave amplitude ratio
	 * 
	 * @return Wave amplitude ratio
	 * @see #setAmplitudeRatio(float)
	 */
	public float getAmplitudeRatio()
	{
		return amplitudeRatio;
	}

	/**
	 * Set wave amplitude ratio
	 * 
	 * @param amplitudeRatio
	 *            Amplitude ratio, 0.0 for 0 wave amplitude and 0.05 for the default wave height
	 */
	public void setAmplitudeRatio(float amplitudeRatio)
	{
		if (this.amplitudeRatio != amplitudeRatio)
		{
			this.amplitudeRatio = amplitudeRatio;
			invalidate();
		}
	}

	/**
	 * Get wave length ratio
	 * 
	 * @return Wave length ratio
	 * @see #setWaveLengthRatio(float)
	 */
	public float getWaveLengthRatio()
	{
		return waveLengthRatio;
	}

	/**
	 * Set wave length ratio.
	 * 
	 * @param waveLengthRatio
	 *            Wave length ratio, for example 1.0 for default wave length and 2.0 for 2x wave length
	 */
	public void setWaveLengthRatio(float waveLengthRatio)
	{
		// Unlike the other setters this does not invalidate; the new length shows on the next
		// redraw.
		this.waveLengthRatio = waveLengthRatio;
	}

	/**
	 * 是否显示波
	 * 
	 * @param show
	 *            true 显示波纹 false 关闭波纹
	 */
	public void setShowWave(boolean show)
	{
		// No invalidate here either; the change shows only once the view is redrawn.
		this.showWave = show;
	}

	/**
	 * Set border
	 * 
	 * @param color
	 *            Color of the border
	 */
	public final void setBorder(int color)
	{
		if (borderPaint == null)
		{
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
		}
		borderPaint.setColor(color);
		// This resets the stroke width to 1 on every call.
		borderPaint.setStrokeWidth(1);
		invalidate();
	}

	/**
	 * Set shape type, one of ShapeType
	 * 
	 * @param shapeType
	 *            Shape type
	 * @see ShapeType
	 */
	public void setShapeType(int shapeType)
	{
		this.shapeType = shapeType;

		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// One sine cycle spans the view width: a width of 200 gives about 0.0314 rad per pixel.
		angularStep = 2 * Math.PI / getWidth();
		waveAmplitude = getHeight() * 0.05f;
		// The bitmap is drawn at the default 5% amplitude and half-height level, and onDraw
		// rescales it instead of redrawing it. A height of 200 gives a wave between y 90 and 110.
		waterLevelY = getHeight() * 0.5f;
		viewWidth = getWidth();

		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// This local paint only draws into the bitmap; the field wavePaint receives the shader
		// below.
		Paint wavePaint = new Paint();
		wavePaint.setStrokeWidth(2);
		wavePaint.setAntiAlias(true);

		// Draw default waves into the bitmap
		// Front wave
		final int bottom = getHeight() + 1;
		// Samples width+1 columns, 0 through getWidth(), so the last one falls one full cycle
		// after the first.
		final int width = getWidth() + 1;
		final float loatWidth = viewWidth;
		final float waveY[] = new float[width];

		wavePaint.setColor(frontColor);
		for (int beginX = 0; beginX < width; beginX++)
		{
			double wx = beginX * angularStep;
			float beginY = (float) (waterLevelY + waveAmplitude * Math.sin(wx));
			canvas.drawLine(beginX, beginY, beginX, bottom, wavePaint);

			waveY[beginX] = beginY;
		}

		wavePaint.setColor(backColor);
		// The back wave is the front curve shifted a quarter cycle. A width of 200 gives a shift
		// of 50, and the modulo over 201 samples wraps column 160 to index 9.
		final int wave2Shift = (int) (loatWidth / 4);
		for (int beginX = 0; beginX < width; beginX++)
		{
			int cx = (beginX + wave2Shift) % width;
			canvas.drawLine(beginX, waveY[cx], beginX, bottom, wavePaint);
		}

		// Use the bitamp to create the shader
		waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		// REPEAT lets a horizontal shift wrap around. CLAMP extends the transparent top row upward
		// and the filled bottom row downward when the level moves.
		this.wavePaint.setShader(waveShader);

	}

	/**
	 * Wave changes come from the shader matrix, not from redrawing the bitmap. Scaling pivots on
	 * the water line, so amplitudeRatio 0.1 doubles the height without moving the level. Level 0.8
	 * at height 200 translates by -60, raising the line from y 100 to 40.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// draw nothing under current mode
		if (!showWave || waveShader == null)
		{
			// Nothing is drawn before the first onSizeChanged, since the shader does not exist
			// yet.
			wavePaint.setShader(null);
			return;
		}

		// The shader is removed while hidden, so it is reattached here once showWave is true
		// again.
		if (wavePaint.getShader() == null)
		{
			wavePaint.setShader(waveShader);
		}

		// scale shader according to waveLengthRatio (width) and amplitudeRatio (height)
		shaderMatrix.setScale(waveLengthRatio / 1.0f, amplitudeRatio / 0.05f, 0, waterLevelY);
		// translate shader according to waveShiftRatio and waterLevelRatio
		// this decides the start postion(waveShiftRatio for x, waterLevelRatio
		// for y) of waves
		shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
		// assign matrix to invalidate the shader
		waveShader.setLocalMatrix(shaderMatrix);

		// A border counts only once setBorder has created borderPaint.
		float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();

		// draw shader according to shapeType
		switch (shapeType)
		{
			// The radius uses the width only, so the circle fits when the width is no more than
			// the height. The border circle sits 1px further in so its stroke stays inside the
			// view.
			case ShapeType.CIRCLE:
				// draw border
				if (borderWidth > 0)
				{
					canvas.drawCircle(
						getWidth() / 2f,
						getHeight() / 2f,
						(getWidth() - borderWidth) / 2f - 1f,
						borderPaint);
				}
				// draw inner background
				float radius = getWidth() / 2f - borderWidth;
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);
				break;
			// The border rectangle is inset by half the stroke, since strokes are centered on the
			// edge. Any other shapeType draws nothing.
			case ShapeType.RECTANGLE:
				// draw border
				if (borderWidth > 0)
				{
					canvas.drawRect(
						borderWidth / 2f,
						borderWidth / 2f,
						getWidth() - borderWidth / 2f - 0.5f,
						getHeight() - borderWidth / 2f - 0.5f,
						borderPaint);
				}
				// draw inner background
				canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, wavePaint);
				break;
		}
	}

	public static final class ShapeType
	{
		public static final int CIRCLE    = 1;

		public static final int RECTANGLE = 2;

		protected ShapeType()
		{
		}
	}
}
