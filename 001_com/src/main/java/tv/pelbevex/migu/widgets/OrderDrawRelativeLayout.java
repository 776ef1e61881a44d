/*
 * Lets the caller choose one child to be drawn last, so it sits on top of its siblings, without
 * changing the child order used for layout. All three constructors turn on custom drawing order so
 * getChildDrawingOrder is consulted. Key events go to the normal dispatch first, and reach the
 * optional listener only when nothing there consumed them.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 重写绘制顺序
 */
public class OrderDrawRelativeLayout extends RelativeLayout {

    /**
     * Index of the child to draw on top; it must be a valid child index when drawing runs.
     */
    private int orderOfLastDrawing = 0;

    private KeyEventListener keyEventListener;

    public OrderDrawRelativeLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderDrawRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderDrawRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOrderOfLastDrawing(int order){
        orderOfLastDrawing = order;
    }

    /**
     * Swaps two drawing slots and leaves the rest unchanged. With 5 children and
     * orderOfLastDrawing 1, slot 4 draws child 1 and slot 1 draws child 4, so child 1 ends up on
     * top.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 将指定的子view与最后绘制的子view交换顺序
        if(i == childCount -1){
            return orderOfLastDrawing;
        }
        if(i == orderOfLastDrawing){
            return childCount -1;
        }
        return i;
    }

    public void setOnExecuteKeyEventListener(KeyEventListener listener) {
        keyEventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener is asked only when super returns false, and a missing listener means the
        // event is not consumed.
        return super.dispatchKeyEvent(event) ? true : keyEventListener != null ? keyEventListener.onKeyEvent(event) : false;
    }

    static public interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }

}
