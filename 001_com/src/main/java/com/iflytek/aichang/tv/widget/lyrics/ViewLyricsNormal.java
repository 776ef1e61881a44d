/*
 * Draws lyric rows on a transparent surface layered on top, keeping the controller's current row
 * centered and its sung part green. Row i sits at y = height/2 + i*(interval+wordSize) + mDy, so
 * centering row r means mDy reaching -r*(interval+wordSize). When the row changes, doRefresh
 * starts a 500 ms uniform slide toward that target and then draws; each draw pulls the next slice
 * from the calculator into mDy. Drawing needs the surface created and a non-null lyrics list, and
 * touch drags become relative seek fractions on the controller.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.challenge.lyrics.LyricsEntity;

import java.util.List;

public class ViewLyricsNormal extends SurfaceView implements SurfaceHolder.Callback{
	
	private LyricsController mController = null;

	private Paint mCurrentPaint = null;
	private Paint mNormalPaint = null;

	private static final int WORD_SIZE = 20; // 字体大小
	private static final int VERTICAL_INTERVAL = 30; // 行间距
	private int mTextLength = 0;
	private int mLastRowIndex = 0;
	private int mVerticlInterval = 0;

	private float mWidth;
	private float mHeight;
	private int mWordSize = 0;

	private float mLastY = 0;
	/**
	 * mDy is the offset drawn now; mTargetDy is the offset doRefresh last aimed for.
	 */
	private float mDy = 0;
	private float mTargetDy = 0;
	private boolean mIsCreated = false;
	private SurfaceHolder holder;
	private Calculator mCalculator = null;
	private UniformCalculator mUniformCalculator = null;
	
	public ViewLyricsNormal(Context context, LyricsController controller) {
		super(context);
		mController = controller;
		init();
	}

	private void init() {
		// 得到字体大小
		mWordSize = dip2px(WORD_SIZE);

		mNormalPaint = new Paint();
		mNormalPaint.setTextAlign(Paint.Align.CENTER);

		mNormalPaint.setColor(0xffffffff);
		mNormalPaint.setAntiAlias(true);
		mNormalPaint.setDither(true);// 设置图像抖动,使绘制颜色时更平滑
		mNormalPaint.setTextSize(mWordSize);
		mNormalPaint.setAlpha(0x9b);
		 mNormalPaint.setTypeface(Typeface.DEFAULT_BOLD);

		mCurrentPaint = new Paint();
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setAntiAlias(true);
		mCurrentPaint.setTextSize(mWordSize);
		mCurrentPaint.setColor(0xffffffff);
		 mCurrentPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// 得到行间距
		mVerticlInterval = dip2px(VERTICAL_INTERVAL);
		//设置透明背景
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		
		mUniformCalculator = new UniformCalculator();
		mCalculator = mUniformCalculator;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 20 dp gives 30.5, which the cast makes 30.
	 */
	private int dip2px(float dipValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@SuppressLint("WrongCall")
	public void doRefresh(){
		int rowIndex = mController.getCurrentRowIndex();
		// mLastRowIndex is only updated in onDraw; because mTargetDy moves here, a repeat call for
		// the same row before a draw adds zero distance and only restarts the timer.
		if (mLastRowIndex != rowIndex) {
			// 得到目标位置
			float tempT = (mVerticlInterval + mWordSize) * rowIndex;
			mUniformCalculator.addDis(tempT - mTargetDy);
			mTargetDy = tempT;
			mUniformCalculator.setTotalTime(500);
			mUniformCalculator.begin();
		}
		// Passing null makes onDraw lock the holder's canvas itself; it does nothing until
		// surfaceCreated has set mIsCreated.
		this.onDraw(null);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (!mIsCreated){
			return;
		}
		if (canvas == null){
			canvas = holder.lockCanvas();
		}
		if (canvas == null){
			return ;
		}
		// 透明色
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// 当前滚动轴位置
		mDy = mDy - mCalculator.getCurrentChangeDis();
		// Row nearest the scroll position: with a 50 px pitch and mDy = -125, 125/50 truncates to
		// 2. Drawing fans out from it in both directions.
		int rowIndex = (int) (-mDy / (mVerticlInterval + mWordSize));
		int currentRowIndex = mController.getCurrentRowIndex();
		List<LyricsEntity> mLyrEntitys = mController.getLyricsEntitys();
		// Every path after lockCanvas must post the canvas, so this early exit still unlocks it.
		if ( 
				mLyrEntitys == null   
				|| currentRowIndex > ( mController.getLyricsEntitys().size() - 1 ) 
				|| currentRowIndex < 0
				) {
			holder.unlockCanvasAndPost(canvas);
			return;
		}
		// 刷新每行的视信息
		if (currentRowIndex != mLastRowIndex) {
			mTextLength = 0;
		}
		mLastRowIndex = currentRowIndex;

		LyricsEntity lyricsEntity = null;
		// 从中心行向上绘制
		for (int i = rowIndex; i >= 0; i--) {
			if (i >=0  && i< mLyrEntitys.size() ){
				lyricsEntity = mLyrEntitys.get(i);
				if (lyricsEntity != null) {
					// Stops once a row's baseline is above the top edge; rows further up are
					// higher still.
					if (mHeight / 2 + (mWordSize + mVerticlInterval) * i + mDy < 0) {
						break;
					}
					// 判断当前行
					if (i == currentRowIndex) {
						drawCurrentRow(lyricsEntity, canvas);
					} else {
						drawNormalRow(lyricsEntity, canvas, i);
					}
				}
			}
		}
		// 从中心行的下一行向下绘制
		for (int i = rowIndex + 1; i < mLyrEntitys.size(); i++) {
			if (i >=0  && i< mLyrEntitys.size() ){
				lyricsEntity = mLyrEntitys.get(i);
				if (lyricsEntity != null) {
					if (mHeight / 2 - (mWordSize + mVerticlInterval) * i + mDy > mHeight) {
						break;
					}
					// 判断当前行
					if (i == currentRowIndex) {
						drawCurrentRow(lyricsEntity, canvas);
					} else {
						drawNormalRow(lyricsEntity, canvas, i);
					}
				}
			}
		}
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 说明：绘制平时的行
	 *
	 * @param lyricsEntity
	 *            行歌词
	 * @param canvas
	 *            画布
	 * @param index
	 *            当前行的行索引
	 */
	private void drawNormalRow(LyricsEntity lyricsEntity, Canvas canvas, int index) {
		canvas.drawText(lyricsEntity.getContent(), mWidth / 2, mHeight / 2 + (mVerticlInterval + mWordSize) * index + mDy, mNormalPaint);
	}

	/**
	 * 说明：绘制当前行
	 *
	 * @param entity
	 *            当前行歌词
	 * @param canvas
	 *            画布
	 */
	private void drawCurrentRow(LyricsEntity entity, Canvas canvas) {
		int currentRowIndex = mController.getCurrentRowIndex();
		int currentWordIndex = mController.getCurrentWordIndex();
		double currentWordProgress = mController.getCurrentWordProgress();

		// Measured once per row; onDraw clears it when the row changes.
		if (mTextLength == 0) {
			Rect bounds = new Rect();
			// 计算整行文字的宽度
			mCurrentPaint.getTextBounds(entity.getContent(), 0, entity.getContent().length(), bounds);
			mTextLength = bounds.width();
		}

		// 当前字不是当前行第一个的情况
		if (currentWordIndex > 0) {
			Rect bounds = new Rect();
			// 计算当前播放字之前字的宽度(如果当前字不是第一个字的话，当前字之前的字也需要带着刷)
			String preStr = entity.getContent().substring(0, currentWordIndex);
			mCurrentPaint.getTextBounds(preStr, 0, preStr.length(), bounds);
			int preTextLength = bounds.width() + 5;
			// 计算当前播放字的宽度
			String currentStr = entity.getContent().substring(currentWordIndex, currentWordIndex + 1);
			mCurrentPaint.getTextBounds(currentStr, 0, currentStr.length(), bounds);
			int currentTextLength = bounds.width() + 5;

			// 在已唱位置处从绿色突变为白色
			Shader shader = new LinearGradient((int) (mWidth / 2 - mTextLength / 2 + preTextLength + currentTextLength * currentWordProgress - 1.0), 0, (int) (mWidth / 2 - mTextLength
					/ 2 + preTextLength + currentTextLength * currentWordProgress), 0, new int[] { 0xff00ff00, 0xffffffff }, new float[] { 0f, 0.01f }, Shader.TileMode.CLAMP);
			mCurrentPaint.setShader(shader);
		} else {
			// At the first word nothing is highlighted, so the whole line is white.
			mCurrentPaint.setShader(null);
		}

		canvas.drawText(entity.getContent(), mWidth / 2, mHeight / 2 + (mVerticlInterval + mWordSize) * currentRowIndex + mDy, mCurrentPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 得到控件宽度
		this.mWidth = w;
		// 得到控件高度
		this.mHeight = h;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		mIsCreated = true;
		doRefresh();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		mIsCreated = false;
	}
	
	@SuppressLint("WrongCall")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Returning false when the controller is not running declines the gesture, so no
			// further events of it arrive here.
			if (mController.isRunning()){
				mLastY = event.getRawY();
				mController.setIsAutoGetPlayTime(false);
				break;
			}else{
				return false;
			}
		// No break: after seeking, UP falls through to restore automatic play-time updates as
		// CANCEL does.
		case MotionEvent.ACTION_UP:
			mController.seekPlayer();
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			mController.setIsAutoGetPlayTime(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is damped by 1.5 and measured from the previous event, not from the start
			// of the drag.
			float dy = (event.getRawY() - mLastY) / 1.5f;
			//滑动到达顶部时
			if (mDy + dy >= mHeight / 2) {
				dy = mHeight / 2 - mDy;
			}
			// Lowest allowed offset: half the height past the last row, i.e. -height/2 -
			// (n-1)*pitch.
			float mMinSize = -mHeight / 2;
			// 列表不为空时减去所有行的高度
			if (mController.getLyricsEntitys() != null && mController.getLyricsEntitys().size() > 0) {
				mMinSize -= (mController.getLyricsEntitys().size() - 1) * (mVerticlInterval + mWordSize);
			}
			// 滑动到达底部时
			if (mDy + dy < mMinSize) {
				dy = mMinSize - mDy;
			}

			mLastY = event.getRawY();

			// The lower bound reduces to -(n-1)*pitch, so only drags within the row range seek.
			if ((mDy + dy <= 0) && (mDy + dy >= mHeight / 2 + mMinSize)) {
				// 计算滑动进度,用于改变播放进度
				float process = dy / (mHeight / 2 + mMinSize);
				mController.seekPlayTime(process);
			}
			break;
		}
		return true;
	}
	
}
