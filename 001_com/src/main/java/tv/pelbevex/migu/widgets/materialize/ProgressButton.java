package tv.pelbevex.migu.widgets.materialize;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button that shows a spinner in place of its text while its action runs.
 */
public class ProgressButton extends FrameLayout {
    public final TextView textView;
    private final ProgressBar progressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(48, 48, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setProgressColor(int color) {
        progressBar.getIndeterminateDrawable().setTint(color);
    }

    /** Size of the spinner in steps of 8dp (the sign-in button passes 3: 24dp). */
    public void setProgressBarSize(int sizeDp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp * 8, getResources().getDisplayMetrics());
        progressBar.setLayoutParams(new LayoutParams(px, px, Gravity.CENTER));
    }

    /** The spinner in place of the text, or the text again; the button keeps its focus. */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? INVISIBLE : VISIBLE);
    }
}
