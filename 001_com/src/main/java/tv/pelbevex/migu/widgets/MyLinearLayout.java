/*
 * A LinearLayout that offers every key event to an optional listener before normal dispatch, and
 * passes the event on to the usual handling only if the listener does not consume it. A
 * size-change listener can also be stored.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * A custom liner layout to get some key events.
 *
 */
public class MyLinearLayout extends LinearLayout {
    private KeyEventListener keyEventListener;
    private SizeChangedListener sizeChangedListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children get the first chance at focus, and the layout takes focus only if none of them
        // wants it. Only the two- and three-argument constructors set this; the one-argument
        // constructor keeps the LinearLayout default.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public interface KeyEventListener {

        /**
         * execute key event
         * @return true-stop dispatch key event, false-continue dispatch key event
         */
        public boolean onKeyEvent(KeyEvent event);
    }

    public void setOnExecuteKeyEventListener(KeyEventListener l) {
        this.keyEventListener = l;
    }

    /**
     * This is called for both key down and key up. A listener returning true consumes the event
     * before any child sees it, and false, or no listener, falls through to the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        if (keyEventListener != null) {
            res = keyEventListener.onKeyEvent(event);
        }
        if (!res) {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    public interface SizeChangedListener {
    }

    public void setOnSizeChangedListener(SizeChangedListener l) {
        this.sizeChangedListener = l;
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
