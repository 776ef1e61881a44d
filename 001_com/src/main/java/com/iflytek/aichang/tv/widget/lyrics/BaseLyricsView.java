/*
 * Renders karaoke lyrics as two rows at the bottom of the view: the line being sung and the one
 * after it. On every draw it reads the row, word and word progress from a LyricsController. onDraw
 * measures the text, calcuDrawPostion places both lines, and calcuShadeDrawPostion scrolls long
 * lines and yields the x where the sung color ends. A gradient shader on a second paint then
 * colors the text up to that x. Subclasses can add layers through the protected setShader,
 * clearShader and drawLyrics hooks; doRefresh requests redraws, and detaching stops the
 * controller.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.challenge.lyrics.LyricsEntity;
import com.iflytek.utils.common.ResourceUtil;
import com.iflytek.utils.phone.PhoneUtil;

import java.util.List;

public class BaseLyricsView extends View {
    // 字号
    private final static int WORD_SIZE = 50;
    // 歌词之间的垂直间距
    private final static int VERTICAL_INTERVAL = 15;
    // 距离底部的距离
    private final static int BOTTOM_MARGIN = 20;
    // 距离左右的距离
    private final static int LEFT_RIGHT_MARGIN = 100;

    // 当前歌词画笔
    private Paint mCurrentPaint = null;
    // 普通歌词画笔
    private Paint mNormalPaint = null;
    // 歌词控制器
    private LyricsController mController = null;
    // 歌词之间的垂直间距
    private int mVerticlInterval = 0;
    // 字号
    protected int mWordSize = 0;
    // 距离底部的距离
    private int mBottomMargin = 0;
    // 距离左右的距离
    private int mLeftRightMargin = 0;
    // colors
    private int[] colors;
    // 屏幕宽度
    private final int mScreenWidth;
    // 当前歌词长度
    private int mTextLength = 0;
    // 下一句歌词长度
    private int mNextTextLength = 0;
    // 上一次的歌词标记
    private int mLastRowIndex = -1;

    // 渐变百分占比
    protected final float[] positions = new float[]{0, 0.01f};

    // 0,1为当前行的x,y；2,3为下一行的x,y
    private final float[] drawLyricsPostion = new float[]{0, 0, 0, 0};

    // 歌词是否显示跟随动画
    protected boolean mIsShowMark = true;

    public BaseLyricsView(Context context, LyricsController controller) {
        super(context);
        mController = controller;
        // The screen width is read once; calcuShadeDrawPostion uses it, not the view width, to
        // decide whether the current line overflows.
        mScreenWidth = PhoneUtil.getScreenWidth();
        init();
    }

    /**
     * 初始化内容
     */
    private void init() {
        mWordSize = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_font_size);
        mNormalPaint = new Paint();
        mNormalPaint.setTextAlign(Paint.Align.LEFT);
        mNormalPaint.setColor(Color.WHITE);
        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setTextSize(mWordSize);
        mNormalPaint.setTypeface(Typeface.DEFAULT);
        mNormalPaint.setDither(true);

        // init runs during construction, so mCurrentPaint exists only if mIsShowMark was true
        // then; each use of mCurrentPaint in this class sits behind a check of that flag.
        if (mIsShowMark) {
            mCurrentPaint = new Paint();
            mCurrentPaint.setTextAlign(Paint.Align.LEFT);
            mCurrentPaint.setAntiAlias(true);
            mCurrentPaint.setDither(true);
            mCurrentPaint.setTextSize(mWordSize);
            mCurrentPaint.setColor(Color.WHITE);
            mCurrentPaint.setTypeface(Typeface.DEFAULT);
        }
        mVerticlInterval = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_vertical_interval);
        mBottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_bottom_margin);
        mLeftRightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lyrics_right_margin);
        // The first color is the sung-text color, left of the gradient point, and the second is
        // transparent, so mCurrentPaint adds color only to the sung part of the white normal text.
        colors = new int[]{ResourceUtil.getResources().getColor(R.color.iflytek_lyrictext), Color.TRANSPARENT};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 当前歌词行号
        int currentRowIndex = mController.getCurrentRowIndex();
        // 当前字序号
        int currentWordIndex = mController.getCurrentWordIndex();
        // 当前字阴影进度
        double currentWordProgress = mController.getCurrentWordProgress();
        List<LyricsEntity> mLyrEntitys = mController.getLyricsEntitys();

        // 没有歌词
        if (mLyrEntitys == null || currentRowIndex > mController.getLyricsEntitys().size() - 1 || currentRowIndex < 0) {
            // Nothing is drawn when there are no lyrics or the controller's row index is outside
            // the list.
            return;
        }

        // 当前行
        LyricsEntity entity = mLyrEntitys.get(currentRowIndex);
        // 下一行
        LyricsEntity nextEntity = null;
        // The last row has no next line, so only one row is drawn.
        if (currentRowIndex < mLyrEntitys.size() - 1) {
            nextEntity = mLyrEntitys.get(currentRowIndex + 1);
        }

        Rect rect = new Rect();

        // 当前字前的字串长度
        float headStrLength = 0;
        if(mIsShowMark) {
            // The words before the current one are measured together, with 5 pixels of padding
            // added; for word index 0 the head length stays 0.
            if (currentWordIndex > 0) {
                String headStr = getLastCharStr(entity, currentWordIndex);
                mCurrentPaint.getTextBounds(headStr, 0, headStr.length(), rect);
                headStrLength = rect.width() + 5;
            }
        }
        // 计算当前歌词和下一句歌词的位置
        calcuDrawPostion(currentRowIndex, entity, nextEntity);

        // Positions were computed just above because calcuShadeDrawPostion reads mTextLength and
        // the current row's x that calcuDrawPostion sets.
        if (mIsShowMark) {
            // 设置shader前先清除之前shader
            clearShader();
            // An index of -1 leaves the shader cleared for this frame.
            if (currentWordIndex != -1) {
                String currentStr = entity.getLyrWord(currentWordIndex).getWord();
                mCurrentPaint.getTextBounds(currentStr, 0, currentStr.length(), rect);
                // Progress scales the current word's width, plus 5 pixels. For example, head words
                // 120 px wide give 125, and a 40 px word at progress 0.5 adds 25, so the sung
                // color ends 150 px into the line before any scrolling.
                float currentStrLength = (float) (rect.width() * currentWordProgress + 5);
                setShader(calcuShadeDrawPostion(headStrLength + currentStrLength));
            }
        }
        // 绘制歌词和下一句歌词
        drawLyrics(canvas, entity, nextEntity, drawLyricsPostion[0], drawLyricsPostion[1], drawLyricsPostion[2],
                drawLyricsPostion[3]);

        mLastRowIndex = currentRowIndex;
    }

    /**
     * 设置shader
     *
     * @param offSet 渐变点
     */
    protected void setShader(float offSet) {
        // The gradient spans 1 pixel ending at offSet, and CLAMP extends its end colors.
        // Everything left of offSet-1 takes the first color and everything from offSet on is
        // transparent, while positions {0, 0.01} make the switch almost immediate.
        Shader shader = new LinearGradient(offSet - 1, 0, offSet, 0, colors, positions, Shader.TileMode.CLAMP);
        mCurrentPaint.setShader(shader);
    }

    /**
     * 清除上一句shader
     */
    protected void clearShader() {
        // Runs before setShader on each draw, so a frame with no current word does not keep the
        // previous frame's progress and the paint falls back to plain white.
        mCurrentPaint.setShader(null);
    }

    /**
     * 计算当前歌词和下一句歌词的位置
     *
     * @param currentRowIndex 当前歌词行数
     * @param entity          当前歌词
     * @param nextEntity      下一句歌词
     */
    private void calcuDrawPostion(int currentRowIndex, LyricsEntity entity, LyricsEntity nextEntity) {
        Rect rectText = new Rect();
        // The line is measured with the same paint that will draw it, so mTextLength matches the
        // drawn width.
        if(mIsShowMark) {
            mCurrentPaint.getTextBounds(entity.getContent(), 0, entity.getContent().length(), rectText);
            mTextLength = rectText.width();
        }else {
            mNormalPaint.getTextBounds(entity.getContent(), 0, entity.getContent().length(), rectText);
            mTextLength = rectText.width();
        }

        mNextTextLength = 0;
        if (nextEntity != null) {
            mNormalPaint.getTextBounds(nextEntity.getContent(), 0, nextEntity.getContent().length(), rectText);
            mNextTextLength = rectText.width();
        }
        int textLength;
        // Row 2 is right-aligned, so it needs the width of whichever line lands there: the current
        // line on odd rows, the next line on even rows.
        if (currentRowIndex % 2 != 0) {
            textLength = mTextLength;
        } else {
            textLength = mNextTextLength;
        }

        // 计算x,y坐标
        float xRow1 = mLeftRightMargin;
        float xRow2 = getWidth() - mLeftRightMargin - textLength;
        // A line wider than the space between the margins is left-aligned at the margin instead of
        // being pushed past the left edge.
        if (xRow2 < xRow1) {
            xRow2 = xRow1;
        }
        // Row 2's baseline sits half a word size above the bottom margin, and row 1's sits one
        // word size plus the interval higher. For example, height 1080, margin 20, size 50 and
        // interval 15 give 1035 and 970.
        float yRow1 = getHeight() - mVerticlInterval - mWordSize * 3 / 2 - mBottomMargin;
        float yRow2 = getHeight() - mBottomMargin - mWordSize / 2;

        // 偶数行画在第1行，奇数行画在第2行
        if (currentRowIndex % 2 == 0) {
            // Even rows are sung in the upper-left slot with the next line lower right, and odd
            // rows swap. The upcoming line therefore appears in the slot the finished line
            // vacated.
            drawLyricsPostion[0] = xRow1;
            drawLyricsPostion[1] = yRow1;
            drawLyricsPostion[2] = xRow2;
            drawLyricsPostion[3] = yRow2;
        } else {
            drawLyricsPostion[0] = xRow2;
            drawLyricsPostion[1] = yRow2;
            drawLyricsPostion[2] = xRow1;
            drawLyricsPostion[3] = yRow1;
        }

    }

    /**
     * 计算阴影shader位置
     *
     * @return x坐标
     */
    private float calcuShadeDrawPostion(float currentOffSet) {
        //判断歌词是否超出屏幕
        if (mTextLength + mLeftRightMargin > mScreenWidth) {// 歌词长度超出屏幕
            // 计算最大偏移值
            float xoffsetMax = mTextLength + mLeftRightMargin * 2 - mScreenWidth;
            // 计算当前阴影偏移
            float xoffset = drawLyricsPostion[0] + currentOffSet - mScreenWidth / 2;// 当前x坐标偏移
            // For lines that overflow the screen, the row shifts left so the sung point stays at
            // screen center, capped at the overflow so the line's end stops a margin from the
            // right edge. Example: screen 1920, margin 100 and width 2400 give a cap of 680. With
            // x 100, offset 1500 shifts by 640, putting the sung point at 960. Offset 1700 asks
            // for 840 but is capped at 680.
            if (xoffset > 0) {// 最大偏移为歌词长度对于设备宽度
                drawLyricsPostion[0] -= (xoffset < xoffsetMax ? xoffset : xoffsetMax);
            }
        }
        // Returns the absolute x of the sung point, consistent with the shifted x that drawLyrics
        // receives.
        return drawLyricsPostion[0] + currentOffSet;
    }

    /**
     * 画当前歌词和下一句歌词
     *
     * @param canvas         Canvas
     * @param entity         歌词内容
     * @param nextEntity     下一句歌词内容
     * @param xCurrentRow    第1行X坐标
     * @param yCurrentRow    第1行Y坐标
     * @param xNextRow       第2行X坐标
     * @param yNextRow       第2行Y坐标
     */
    protected void drawLyrics(Canvas canvas, LyricsEntity entity, LyricsEntity nextEntity, float xCurrentRow, float
            yCurrentRow, float xNextRow, float yNextRow) {
        // Normal text is drawn first and the current paint over it, so only the shaded sung part
        // changes color.
        canvas.drawText(entity.getContent(), xCurrentRow, yCurrentRow, mNormalPaint);
        if(mIsShowMark) {
            canvas.drawText(entity.getContent(), xCurrentRow, yCurrentRow, mCurrentPaint);
        }

        if (nextEntity != null) {
            canvas.drawText(nextEntity.getContent(), xNextRow, yNextRow, mNormalPaint);
        }
    }


    /**
     * 获取某个字的前一个字串内容
     *
     * @param entity    歌词实体类
     * @param wordindex word
     * @return 字串
     */
    protected String getLastCharStr(LyricsEntity entity, int wordindex) {
        // Concatenates the words before wordindex; an index of 0 yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wordindex; i++) {
            sb.append(entity.getLyrWord(i).getWord());
        }
        return sb.toString();
    }

    /**
     * 刷新歌词
     */
    public void doRefresh() {
        // postInvalidate queues a redraw on the UI thread, so this may be called from a non-UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The controller is stopped when the view leaves the window.
        if(mController!=null){
            mController.stop();
        }
        super.onDetachedFromWindow();
    }
}
