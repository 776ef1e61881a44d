package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.R;

/**
 * The focus frame: a box drawn over the focused view. It lives in the screen's root at index 0 and
 * is moved and sized onto its target.
 */
public class FocusHighlightView extends View {
    private final int[] location = new int[2];
    private final int[] parentLocation = new int[2];

    public FocusHighlightView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.box_background);
        setFocusable(false);
    }

    /** Covers the target view, at its place in the window. */
    public void moveTo(View target) {
        target.getLocationInWindow(location);
        setBounds(location[0], location[1], target.getWidth(), target.getHeight());
    }

    /** As {@link #moveTo}: the frame goes onto the target. */
    public void attachTo(View target) {
        moveTo(target);
    }

    /** Covers the target view, shifted left by offset px. */
    public void moveFocusTo(View target, int offset) {
        target.getLocationInWindow(location);
        setBounds(location[0] - offset, location[1], target.getWidth(), target.getHeight());
    }

    /** Places the frame at window coordinates x, y with the given size. */
    public void setBounds(float x, float y, int width, int height) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        parent.getLocationInWindow(parentLocation);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setTranslationX(x - parentLocation[0]);
        setTranslationY(y - parentLocation[1]);
    }
}
