/*
 * A FrameLayout that wraps a single EditText with a floating hint label and a bottom underline
 * bar. The constructor adds the label and the underline first. The overridden addView then catches
 * the EditText as it is attached, from XML or from code, pins it to the bottom above the
 * underline, and hands it to setEditText. That method installs a text watcher that fades the label
 * in, showing the hint, when text appears and fades it out when the field empties. It also
 * installs a focus listener that swaps the underline drawable and the label's activated state.
 */
package tv.pelbevex.migu.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;

public class FloatLabelLayout extends FrameLayout {

    TextView labelView;
    private EditText editText;
    private View underlineView;
    /**
     * True while a fade-out is running, so that typed text can restart the fade-in even though the
     * label stays VISIBLE until the animation end sets it GONE.
     */
    private boolean labelHiding;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.login_label_color));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f);
        labelView.setFocusable(false);
        // The label starts GONE, so it appears only after the first non-empty text.
        labelView.setVisibility(GONE);

        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(labelView, labelParams);

        underlineView = new View(context);
        // The bar is 2 px tall, full width and pinned to the bottom; the EditText and the label
        // are stacked above it through bottom margins.
        LayoutParams underlineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2, Gravity.BOTTOM);

        underlineView.setBackgroundResource(R.drawable.bg_login_edit_text_normal);
        addView(underlineView, underlineParams);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // A second EditText is rejected, since the watcher and focus listener track only the
            // first one.
            if (editText != null) {
                throw new IllegalArgumentException("can only have one EditText!");
            }
            LayoutParams newParams = new LayoutParams(params);
            newParams.gravity = Gravity.BOTTOM;
            // Before the first measure pass the measured height is 0, so during XML inflation this
            // margin is only 10 px.
            newParams.bottomMargin = underlineView.getMeasuredHeight() + 10;

            setEditText((EditText) child);
            params = newParams;
        }
        super.addView(child, index, params);
    }

    private void setEditText(EditText editText) {
        this.editText = editText;

        // 监听文字是否为空
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty covers both null and zero-length text.
                if (TextUtils.isEmpty(editable)) {
                    // 为空了，stay含蓄
                    if (labelView.getVisibility() == VISIBLE) {     // 只是当前是有时hide

                        // The label is reset to fully shown before fading out, so an interrupted
                        // fade-in does not make the hide start from a partly faded position.
                        labelView.setAlpha(1.0f);
                        labelView.setTranslationY(0);
                        labelHiding = true;

                        // 含蓄地hide
                        labelView.animate().alpha(0.0f).translationY(labelView.getHeight()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                labelView.setVisibility(GONE);
                            }
                        }).setInterpolator(new LinearInterpolator()).start();

                    }
                } else {
                    // 绽放激情
                    if (labelView.getVisibility() != VISIBLE || labelHiding) {     // 往显示走
                        labelHiding = false;
                        // adjust position of labelView
                        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
                        int padding = 12;
                        // Worked example: with a text size of 24 px and an underline 2 px tall,
                        // the margin is 24 + 12 + 10 + 2 = 48 px, which puts the label just above
                        // the typed text.
                        labelParams.bottomMargin = (int) editText.getTextSize() + padding + 10 + underlineView.getHeight();
                        labelView.setLayoutParams(labelParams);
                        labelView.setPadding(FloatLabelLayout.this.editText.getPaddingLeft(), 0, 0, 0);

                        // Fade with texts
                        labelView.setText(FloatLabelLayout.this.editText.getHint());
                        labelView.setVisibility(VISIBLE);
                        labelView.setAlpha(0.0f);
                        // The label starts 38 px lower (48 − 10 in the example) and slides up to
                        // its place while fading in over 500 ms.
                        labelView.setTranslationY(((LayoutParams) labelView.getLayoutParams()).bottomMargin - 10);
                        labelView.animate().alpha(1.0f).translationY(0).setDuration(500).setListener(null).setInterpolator(new LinearInterpolator()).start();
                    }
                }
            }
        });

        // A View holds a single focus listener, so this one replaces any focus listener that was
        // set on the EditText before it was added.
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                labelView.setActivated(hasFocus);
                if (hasFocus) {
                    underlineView.setBackgroundResource(R.drawable.bg_login_edit_text_focused);
                } else {
                    underlineView.setBackgroundResource(R.drawable.bg_login_edit_text_normal);
                }
            }
        });
    }
}
