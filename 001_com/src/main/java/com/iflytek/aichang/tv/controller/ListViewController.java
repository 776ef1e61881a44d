/*
 * Wraps a ListView so the selected row scrolls to the vertical middle and a focus-highlight
 * overlay follows it. Selection and focus events set mSelectPosition and call ctrlSelect.
 * ctrlSelect first runs calc, which measures the list and its first child lazily, then scrolls the
 * row to mTopHeight below the top, and finally picks a rectangle: the fixed centre rectangle when
 * the row can reach the middle, or one measured from the top or bottom edge near the ends. An
 * optional footer Space can be sized to mBottomHeight so the last rows can also scroll to the
 * middle. Listeners set from outside receive selection events after this handling.
 */
package com.iflytek.aichang.tv.controller;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Space;

import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.log.Logger;

/**
 * 封装ListView 一些常规设置和显示聚焦框
 */
public class ListViewController {
    private final ListView mListView;
    private Space mFooterSpace;
    private FocusHighlightLayout mFocusView;
    /**
     * Outside listener that events are forwarded to, since the ListView's own listener slot holds
     * this controller's listener.
     */
    private AdapterView.OnItemSelectedListener mSelectListener;

    private int spaceHeight;// 头部/尾部空白 高度
    private int mBottomHeight;// 尾部空白 目标高度值
    private int mTopHeight;// 头部空白
    private int mSelectPosition;
    /**
     * List height in pixels; 0 means not yet measured, and calc then measures it.
     */
    private int mHeight;
    private int mChildHeight;
    private int mChildWidth;
    private int[] mListViewLoc;
    private Rect mRect;
    /**
     * Number of whole rows that fit above the centred row; for example, mTopHeight 350 with 200 px
     * rows gives 1.
     */
    private int mShowItemTopSize;
    /**
     * 构造方法
     *
     * @param listView 被封装的ListView 如果存在集成FocusHighlightLayout 需要调用setFocusHighlightLayout 设置后才能使用
     * @param needFooterSpace 是否需要添加尾部空白
     */
    public ListViewController(ListView listView,FocusHighlightLayout focusView,boolean needFooterSpace) {
        this.mListView = listView;
        mFocusView = focusView;
        //取消边界反馈效果
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (needFooterSpace) addFooterSpace();
        // Replaces any selection or focus listener already set on the list.
        initListener();
    }

    public ListViewController(ListView listView,FocusHighlightLayout focusView) {
        this(listView,focusView,true);

    }

    /**
     * 内部使用 添加尾部空白区
     */
    private void addFooterSpace() {
        // Added without data and as non-selectable, so selection never lands on it;
        // resetFooterSpaceHeight sets its height later.
        mFooterSpace = new Space(mListView.getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFooterSpace.setLayoutParams(params);
        mFooterSpace.setTag("init");
        mFooterSpace.setFocusable(false);
        spaceHeight = 0;
        mListView.addFooterView(mFooterSpace, null, false);
    }

    /**
     * 初始化选中/焦点变换/等事件
     */
    private void initListener() {
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A negative position skips scrolling but is still forwarded to the outside
                // listener.
                if (position >= 0) {
                    mSelectPosition = position;
                    ctrlSelect(position, true);
                }
                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mSelectListener != null) {
                    mSelectListener.onNothingSelected(parent);
                }
            }
        });

        mListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, jumps without animation to the row that is already selected,
                // so the overlay appears at once.
                if (hasFocus) {
                    int pos = mListView.getSelectedItemPosition();
                    if (pos >= 0) {
                        mSelectPosition = pos;
                        ctrlSelect(false);
                    }
                }
            }
        });
    }

    /**
     * 判断 选中项是否可以到达中间位置
     *
     * @return
     */
    private boolean checkSelectPosAsCenter() {
        // False for an empty list, an unmeasured height, no selection, or a row too close to
        // either end. The row needs more than mShowItemTopSize rows above it and, not counting
        // footers, more than mShowItemTopSize rows after it. For example, with 20 entries, 1
        // footer and mShowItemTopSize 1, positions 2 to 16 qualify.
        boolean is = true;
        do {
            if (mListView.getCount() == 0) {
                is = false;
                break;
            }

            if (mHeight == 0) {
                is = false;
                break;
            }

            if (mSelectPosition < 0) {
                is = false;
                break;
            }

            int mFooterViewsCount = mListView.getFooterViewsCount();

            if (!(mShowItemTopSize + 1 <= mSelectPosition && mSelectPosition <= (mListView.getCount() - mShowItemTopSize - 1 - 1 - mFooterViewsCount))) {
                is = false;
                Logger.log().v("return false select:" + mSelectPosition);
				break;
            }
        } while (false);
        return is;
    }

    /**
     * 重置尾部空白区高度值
     *
     * @param isZero true:0 false:mBottomHeight
     */
    public void resetFooterSpaceHeight(boolean isZero) {
        // Does nothing without a footer, and skips setLayoutParams when the height is already
        // right. spaceHeight mirrors the applied height; showFocusView compares it to
        // mBottomHeight.
        if (mFooterSpace == null) {
            return;
        }
        ViewGroup.LayoutParams param = mFooterSpace.getLayoutParams();
        if (isZero) {
            if (param.height == 0) {
                return;
            }
        } else {
            if (param.height == mBottomHeight) {
                return;
            }
        }

        param.height = isZero ? 0 : mBottomHeight;
        spaceHeight = param.height;
        mFooterSpace.setLayoutParams(param);

    }

    /**
     * 聚焦框
     *
     * @param focusView
     */
    public void setFocusHighlightLayout(FocusHighlightLayout focusView) {
        this.mFocusView = focusView;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        this.mSelectListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 根据当前选中位置滚动列表并刷新聚焦框
     *
     * @param smooth 是否平滑滚动
     */
    private void ctrlSelect(boolean smooth) {
        // Runs first so that mTopHeight and mShowItemTopSize are current before scrolling.
        calc();
        Logger.log().d("select position:" + mSelectPosition);
        // Rows within the top band scroll the list to its top; any other row is placed mTopHeight
        // below the top, with 50 ms or 250 ms animations.
        if (mSelectPosition <= mShowItemTopSize) {
            if (smooth)
                mListView.smoothScrollToPositionFromTop(0, 0, 50);
            else
                mListView.setSelectionFromTop(0, 0);

        } else if (mSelectPosition > 0 && mSelectPosition < mListView.getCount()) {
            if (smooth)
                mListView.smoothScrollToPositionFromTop(mSelectPosition, mTopHeight, 250);
            else
                mListView.setSelectionFromTop(mSelectPosition, mTopHeight);

        }

        // The centre rectangle is used only when the row can actually reach the middle; otherwise
        // the rectangle is placed from whichever edge the row is near.
        if (checkSelectPosAsCenter()) {
            showMiddleFocusView();
        } else if(mSelectPosition<=mShowItemTopSize){
            showFocusView(mSelectPosition, true);
        } else {
            int mFooterViewsCount = mListView.getFooterViewsCount();
            // Counts the position back from the last data row. For example, with 20 entries, 1
            // footer and position 17: 20 − 1 − 1 − 17 = 1, the second row from the bottom.
            int position = mListView.getCount() - 1 - mFooterViewsCount - mSelectPosition;
            showFocusView(position, false);
        }
    }

    /**
     * 选中指定位置条目
     * @param selectPos
     * @param smooth
     */
    public void ctrlSelect(int selectPos, boolean smooth) {
        // Negative positions are ignored and nothing is scrolled.
        if (selectPos >= 0) {
            mSelectPosition = selectPos;
            ctrlSelect(smooth);
        }
    }

    private int reCalcCount=0;
    /**
     * 允许 1次重新计算
     */
    public void reCalc(){
        Logger.log().v("reCalc");
        // Makes needCalc true, so that calc measures everything again.
        reCalcCount=1;
    }
    private boolean needCalc(){
        return reCalcCount>0;
    }
    /**
     * 0.高度
     * 1.顶部高度
     * 2.底部高度
     * 3.定位 Rect
     * 4.每项高度
     * 5.每项宽度
     * 6.每屏显示项数
     */
    private boolean calc(){
        // Height and screen position are taken when they are unmeasured or a new calculation is
        // forced. Child size is taken from the first visible child once there is one. The centre
        // band needs the list to be at least two rows tall. For example, height 900 with 200 px
        // rows gives mTopHeight = mBottomHeight = 350 and mShowItemTopSize 1.
        boolean isCalc=false;
        boolean needCalc= needCalc();
        if(needCalc||mHeight<=0){
            mHeight=mListView.getHeight();
            mListViewLoc = new int[2];
            mListView.getLocationOnScreen(mListViewLoc);
            isCalc=true;
        }
        if((needCalc||mChildHeight<=0)&&(mListView.getChildCount()>0)){
            View view= mListView.getChildAt(0);
            mChildHeight=view.getHeight();
            mChildWidth=view.getWidth();
            isCalc=true;
        }
        if ((needCalc||isCalc) && (mChildHeight > 0 && mHeight >= mChildHeight * 2)) {
            mBottomHeight =  mTopHeight =(mHeight - mChildHeight) / 2;
            mShowItemTopSize=mTopHeight/mChildHeight;
            Logger.log().v("mTopHeight :"+mTopHeight+" mShowItemTopSize:"+mShowItemTopSize);
        }
        // && binds tighter than ||, so this runs when a calculation is forced, or when something
        // was measured and no centre rectangle exists yet.
        if (needCalc||isCalc&&centerRect==null) {
            centerRect = new Rect(mListViewLoc[0], mListViewLoc[1] + mTopHeight, mListViewLoc[0] + mChildWidth, mListViewLoc[1] + mTopHeight + mChildHeight);
        }

        // True only when values were measured without a forced calculation; ctrlSelect ignores the
        // result.
        return !needCalc&&isCalc;
    }

    private Rect centerRect;
    /**
     * 刷新聚焦框到中间显示
     */
    private void showMiddleFocusView() {
        // Draws the centre rectangle built by calc, in screen coordinates.
        if (mFocusView != null) {
            Logger.log().v("refresh Center Rect:"+centerRect);
            mFocusView.refreshFocusRect(centerRect);
        }
    }
    /**
     * 刷新聚焦框显示
     * @param offset 顶部位置 和 底部位置，需要映射成离ListView Top/Bottom距离
     */
    private void showFocusView(int offset,boolean isTopPosition ) {
        if (mFocusView != null) {
            if(mRect==null)mRect=new Rect();
            if(isTopPosition){
                mRect.left=mListViewLoc[0];
                // Steps offset rows down from the list's top; for example, offset 1 with 200 px
                // rows puts the rectangle 200 px below.
                mRect.top=mListViewLoc[1]+mChildHeight*offset;
                mRect.right=mRect.left+mChildWidth;
                mRect.bottom=mRect.top+mChildHeight;
            }else{
                // When the footer is at full height, the last rows can be centred, so a copy of
                // the centre rectangle is used; the copy keeps later edits to mRect away from
                // centreRect. Otherwise it counts up from the bottom: offset 1 in a 900 px list
                // with 200 px rows gives a top 500 px below the list top.
                if (spaceHeight==mBottomHeight){
                    mRect=new Rect(centerRect);
                }else{
                    mRect.left=mListViewLoc[0];
                    mRect.top=mListViewLoc[1]+mHeight-mChildHeight*(offset+1);
                    mRect.right=mRect.left+mChildWidth;
                    mRect.bottom=mRect.top+mChildHeight;
                }
            }
            // An empty rectangle, for example one made before the child width is measured, is not
            // drawn.
            if(!mRect.isEmpty()) {
                Logger.log().v("refresh offset:"+offset+(isTopPosition?" Top Rect:":" Bottom Rect:")+mRect);
                mFocusView.refreshFocusRect(mRect);
            }
        }

    }
}
