/*
 * Runs D-pad navigation for a RecyclerView itself instead of letting child views take focus. The
 * constructor builds a CellArranger from XML attributes, and setLayoutManager hands it to a
 * CellLayoutManager. On each key down, dispatchKeyEvent asks the arranger for the next cell before
 * onKeyDown runs. handleDirectionKey then selects and scales that cell's view, deselects the
 * previous one and starts a Scroller whose steps computeScroll applies with scrollBy. When no next
 * cell exists, a KeyListener and then FocusFinder decide where focus goes.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.tv.R;

import java.lang.reflect.Field;

public class CellRecyclerView extends RecyclerView{

    String TAG = "CellRecyclerView";

    /**
     * Its current position is turned into per-frame deltas against lastScrollX and lastScrollY in
     * computeScroll.
     */
    private Scroller scroller;

    /**
     * Set only when the adapter also implements CellSelectionListener; it is told about each
     * select and deselect.
     */
    private CellSelectionListener cellAdapter;

    private ItemClickListener itemClickListener;


    private int lastScrollX;

    private int lastScrollY;

    /**
     * True from the start of a scroll until a frame moves 20 px or less on both axes, when stale
     * selections are cleared.
     */
    private boolean selectionPending;

    /**
     * Child currently drawn as selected and scaled; it is kept when focus leaves, so regaining
     * focus restores it.
     */
    private View focusedView;

    private int defaultSpan = 2;

    private int orientation;

    /**
     * Extra scale added to 1 for the selected cell, e.g. 0.1 gives 1.1; 0 turns the animation off.
     */
    private float focusScale;

    private int animDuration;

    private CellItem previousItem;
    /**
     * A null currentItem makes handleDirectionKey fall back to the KeyListener and FocusFinder.
     */
    private CellItem currentItem;

    public CellArranger cellLayout;

    private Field privateFlagsField;

    private ItemFocusListener itemFocusListener;

    private KeyListener keyListener;

    public CellRecyclerView(Context context) {
        this(context,null);
    }

    public CellRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CellRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try{
            // If the hidden field is not found, the error is logged and the field stays null.
            privateFlagsField = View.class.getDeclaredField("mPrivateFlags");
            privateFlagsField.setAccessible(true);
        }catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        scroller = new Scroller(getContext());

        //焦点管理交给这里不要交个子view
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        //惯例 必须的
        setChildrenDrawingOrderEnabled(true);

        // Unset attributes fall back to vertical orientation, width and height -1 (unknown), span
        // 1, no item layout, spacing 0, scale 0 and 200 ms.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CellRecyclerView);
        orientation = typedArray.getInt(R.styleable.CellRecyclerView_cellOrientation, LinearLayoutManager.VERTICAL);
        int width = typedArray.getDimensionPixelSize(R.styleable.CellRecyclerView_cellWidth,-1);
        int height = typedArray.getDimensionPixelSize(R.styleable.CellRecyclerView_cellHeight,-1);
        int span = typedArray.getInt(R.styleable.CellRecyclerView_cellSpan,1);
        int rawID = typedArray.getResourceId(R.styleable.CellRecyclerView_cellLayout,0);
        int ver = typedArray.getDimensionPixelSize(R.styleable.CellRecyclerView_cellVerticalSpacing, 0);
        int hor = typedArray.getDimensionPixelSize(R.styleable.CellRecyclerView_cellHorizontalSpacing, 0);

        focusScale = typedArray.getFloat(R.styleable.CellRecyclerView_cellFocusScale, 0);
        animDuration = typedArray.getInt(R.styleable.CellRecyclerView_cellAnimDuration,200);
        typedArray.recycle();

        CellArranger.ArrangerConfig config = new CellArranger.ArrangerConfig();
        config.cellHeight = height;
        config.cellWidth = width;
        config.columnCount = span;
        config.itemLayoutId = rawID;
        // Half the extra scale, e.g. 0.2 gives 0.1, since a view scaled about its centre grows by
        // half the extra size on each edge.
        config.edgeRatio = focusScale/2;
        config.padding = ver;
        config.spacing = hor;
        config.spacingX = getLeftPaddingOffset();
        config.spacingY = getTopPaddingOffset();
        config.orientation = orientation;
        // If either size is unknown and an item layout is given, a throwaway item is inflated and
        // measured, and both sizes are replaced by its measurement; inflating against this view
        // without attaching gives it layout params, so lp is not null.
        if(config.cellHeight <= 0 || config.cellWidth <= 0){
            if(config.itemLayoutId > 0) {
                //安全起见
                View itemView = LayoutInflater.from(getContext()).inflate(config.itemLayoutId, this, false);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Under an unspecified parent spec, a fixed dimension in the item's params is
                // measured exactly and other values stay unspecified, so the item takes its
                // content size.
                itemView.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, lp.width),
                        ViewGroup.getChildMeasureSpec(unspecified, 0, lp.height));
                config.cellHeight = itemView.getMeasuredHeight();
                config.cellWidth = itemView.getMeasuredWidth();
            }
        }
        // One column gives a list and more give a grid; vertical orientation takes the vertical
        // arrangers and any other value takes the horizontal ones.
        if(config.orientation == LinearLayoutManager.VERTICAL){
            if(config.columnCount == 1){
                cellLayout = new ListCellLayout(config);
            }else{
                cellLayout = new CellGridLayoutManager(config,config.columnCount);
            }
        }else{
            if(config.columnCount == 1){
                cellLayout = new HorizontalCellArranger(config);
            }else{
                cellLayout = new GridCellLayout(config,config.columnCount);
            }
        }

        cellLayout.listener = new CellArranger.CellSelectionListener() {
            @Override
            public void onFocusCleared() {
                // Re-reads the arranger's focused cell and reruns the selection and scroll; -1
                // matches no direction key, so with no cell nothing else moves.
                currentItem = cellLayout.getFocusedCell();
                handleDirectionKey(-1);
                Log.e("hyc", "checkAndScroll");
            }

            @Override
            public void onFocusGained(View v) {
                if(v == null){
                    return;
                }
                // Scales at once without animation, and only while this view holds focus.
                if(hasFocus()) {
                    v.setSelected(true);
                    float score = 1 + focusScale;
                    v.setScaleX(score);
                    v.setScaleY(score);
                    Log.e("hycxxxxxxxxxx", "selectViewWithoutAnim");
                }
            }
        };
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public interface KeyListener{
        //返回true表示按键已处理 否则 继续查找下一个焦点
        boolean handleKey(int keyCode);
    }

    public interface ItemFocusListener{
        void onItemFocus(int position);
    }


    /**
     * Swaps the focused child with the last drawing slot so the scaled cell is painted over its
     * neighbours, e.g. with 5 children and focus at 2, slot 4 draws child 2 and slot 2 draws child
     * 4.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if(!this.hasFocus()){
            return super.getChildDrawingOrder(childCount, i);
        }
        int focusIndex = cellLayout.computeFocusOffset(getLayoutManager());
        if(focusIndex >= 0 && focusIndex < childCount){
            if (i == childCount - 1) {
                i = focusIndex;
            }else if(i == focusIndex){
                i = childCount - 1;
            }
        }
        return i;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        Log.e(TAG,"onFocusChanged: gainFocus=="+hasFocus);
        //focuse in
        if(hasFocus){
            if(focusedView == null){
                // With no children v is null, selectView throws, and the catch leaves focusedView
                // null, so the next focus gain tries again.
                try{
                    View v = getChildAt(0);
                    focusedView = v;
                    selectView(focusedView);
                    cellLayout.setFocusCell(cellLayout.findCellByView(v));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                selectView(focusedView);
            }
        }
        //focuse out
        if (!hasFocus) {
            if (focusedView != null) {
                deselectView(focusedView);
            }
        }
    }

    private void selectView(View v){
        v.setSelected(true);
        float score = 1 + focusScale;
        if (focusScale != 0) {
            v.animate().scaleX(score).scaleY(score).setDuration(animDuration).start();
        }
        if (cellAdapter != null) {
            cellAdapter.onSelected(v);
        }
    }

    private void deselectView(View v){
        v.setSelected(false);
        if (focusScale != 0)
            v.animate().scaleX(1).scaleY(1).setDuration(animDuration).start();
        if (cellAdapter != null) {
            cellAdapter.onDeselected(v);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Pulls focus back to the RecyclerView whenever a child takes it, so keys keep arriving
        // here.
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN ){
            //pre
            previousItem = currentItem;
            // Runs for every key down, before super dispatches to onKeyDown, so handleDirectionKey
            // sees the target cell; previousItem keeps the one before.
            currentItem = cellLayout.findNextCell(event.getKeyCode());
        }


        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof CellSelectionListener){
            cellAdapter = (CellSelectionListener) adapter;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Direction keys are always consumed, since handleDirectionKey returns true even
                // when nothing moves; Enter and centre fall through to super when no click
                // listener is set.
                return handleDirectionKey(keyCode);
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(itemClickListener != null){
                    itemClickListener.onItemClick(cellLayout.getFocusIndex());
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取移动方向的 switch
     * 如果计算得到目标点 通知回调事件
     * @param keyCode
     * @return
     */
    private boolean handleDirectionKey(int keyCode){
        if(currentItem != null){
            View itemView = cellLayout.getView(currentItem);
            // If the target cell has no attached view, nothing changes but the key is still
            // consumed.
            if(itemView != null) {
                // The new view is selected before the old one is deselected, and the old one is
                // deselected only when it differs.
                selectView(itemView);
                if (focusedView != null && itemView != focusedView) {
                    deselectView(focusedView);
                }
                focusedView = itemView;
                cellLayout.setFocusCell(currentItem);
                if(itemFocusListener != null) {
                    itemFocusListener.onItemFocus(cellLayout.getFocusIndex());
                }

                //normally scroll
                scroller.abortAnimation();
                selectionPending = true;
                int scrollLen = cellLayout.computeCellOffset(currentItem);
                int offset = cellLayout.getScrollOffset();

                // E.g. offset 100 and scrollLen -250 give -100, landing at 0; with offset 0 a
                // backward scroll is dropped.
                if(scrollLen < 0){
                    // do not scroll back past the start
                    if(offset <= 0){
                        scrollLen = 0;
                    }else if(offset < (-scrollLen)){
                        scrollLen = -offset;
                    }
                }
                // The scroll starts from the arranger's offset, and the last position is set to
                // that same offset, so the first delta in computeScroll is measured from it.
                if (2 == orientation) {
                    scroller.startScroll(offset, 0, scrollLen, 0, 200);
                    lastScrollX = cellLayout.getScrollOffset();
                } else {
                    scroller.startScroll(0, offset, 0, scrollLen, 200);
                    lastScrollY = cellLayout.getScrollOffset();
                }
                invalidate();
            }
        }else{
            if(keyListener != null && keyListener.handleKey(keyCode)){
                // key handled by the listener
            }else{
                // FocusFinder searches the whole window from the focused child; landing on this
                // view itself is ignored.
                View nextFocus = findNextFocusView(keyCode);
                if(nextFocus != null && nextFocus != this)
                    nextFocus.requestFocus();
            }
        }

        return true;
    }


    private View findNextFocusView(int keyCode){
        int direct = 0;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direct = FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direct = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direct = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direct = FOCUS_DOWN;
                break;
        }
        View nextFocus = null;
        if(direct != 0) {
            try {
                // Any exception is logged and leaves nextFocus null; keys without a direction also
                // return null.
                nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), focusedView, direct);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return nextFocus;
    }



    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int dx = scroller.getCurrX() - lastScrollX;
            int dy = scroller.getCurrY() - lastScrollY;

            // Scrolls by the change since the previous frame, not to an absolute position, so the
            // list moves the scroller's total distance.
            scrollBy(dx, dy);
            // Selects the current cell's view once it exists, if no view was selected before.
            if(focusedView == null){
                View v = cellLayout.getView(currentItem);
                if(v != null){
                    selectView(v);
                    if(focusedView != null && focusedView != v){
                        deselectView(focusedView);
                    }
                    focusedView = v;
                }else{
                    focusedView = null;
                }


            }

            //滚动时暂停Fresco加载 停止后恢复
            if(!scroller.isFinished() && (Math.abs(dy) > 1 || Math.abs(dx) > 1)){
                // Image loading pauses while frames move more than 1 px, and resumes when the
                // scroll ends or stops.
                if(!Fresco.getImagePipeline().isPaused())
                    Fresco.getImagePipeline().pause();
            }else if(scroller.isFinished() || (dy == 0 && dx == 0)){
                if(Fresco.getImagePipeline().isPaused())
                    Fresco.getImagePipeline().resume();
            }
            //当滚动较慢的时候 隐藏上一个focuse item的
            if ((Math.abs(dy) <= 20 && Math.abs(dx) <= 20) && selectionPending) {
                selectionPending = false;


                // Deselects every child except the focused one, clearing selections left on other
                // views.
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (view != focusedView)
                        view.setSelected(false);
                }

            }
            lastScrollX = scroller.getCurrX();
            lastScrollY = scroller.getCurrY();
            // Asks for another frame so computeScroll keeps running until the scroller finishes.
            postInvalidate();
        }
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Gives a CellLayoutManager the same arranger this view computes focus with, so layout and
        // navigation share one cell configuration.
        if (layout != null && layout instanceof CellLayoutManager) {
            ((CellLayoutManager) layout).arranger = cellLayout;
        }
    }

    public void setItemHeight(int height) {
        // Only changes the arranger; the size read at construction is replaced.
        cellLayout.setCellHeight(height);
    }

    public void setItemWidth(int width) {
        cellLayout.setCellWidth(width);
    }

    public void setItemFocusListener(ItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
