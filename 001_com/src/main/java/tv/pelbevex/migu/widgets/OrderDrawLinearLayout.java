package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Lets one chosen child be drawn last so it appears over its siblings. Key events go to the
 * children first and to the listener only if they are not consumed.
 */
public class OrderDrawLinearLayout extends LinearLayout {
    private int lastDrawingOrder = 0;
    private KeyEventListener keyEventListener;

    public OrderDrawLinearLayout(Context context) {
        super(context);
        // enable the custom child drawing order
        this.setChildrenDrawingOrderEnabled(true);
    }

    public OrderDrawLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // enable the custom child drawing order
        this.setChildrenDrawingOrderEnabled(true);
    }

    public OrderDrawLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // enable the custom child drawing order
        this.setChildrenDrawingOrderEnabled(true);
    }

    /**
     * This takes effect on the next draw; it does not trigger a redraw itself. The value must be
     * below the child count.
     */
    public void setOrderOfLastDrawing(int lastDrawingOrder) {
        this.lastDrawingOrder = lastDrawingOrder;
    }

    /**
     * Swaps the draw slot of child lastDrawingOrder with the last slot. For example, with 4
     * children and order 1, the children draw as 0, 3, 2, 1.
     */
    protected int getChildDrawingOrder(int childCount, int i) {
        if(i==childCount-1) {
            i = lastDrawingOrder;
        } else if (i == lastDrawingOrder) {
            i = childCount - 1;
        }
        return i;
    }

    /**
     * 按键事件监听器
     */
    public interface KeyEventListener {
        /**
         * 执行按键事件
         * @return true-停止事件分发，false-继续分发事件
         */
        boolean onKeyEvent();
    }

    /**
     * 设置按键监听器
     * @param l key event listener
     */
    public void setOnExecuteKeyEventListener(KeyEventListener l) {
        this.keyEventListener = l;
    }

    /**
     * dispatch key event to the children first, then to the listener if they did not consume it
     * @param event key event
     * @return true - event handled, false - event not handled
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = super.dispatchKeyEvent(event);
        if (res) {
            return true;
        }
        if (keyEventListener != null) {
            // The listener gets no event argument, so it cannot tell which key or action went
            // unhandled.
            res = keyEventListener.onKeyEvent();
        }
        return res;
    }
}
