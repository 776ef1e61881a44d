/*
 * A horizontal icon-and-text button inflated from layout_image_text_button. Its icon and text
 * colour follow three states: focused, selected or normal. onFocusChanged and setSelected both
 * apply the state, and when focus leaves, the selected flag decides between the highlight style
 * and the normal style.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;

/**
 * 图标文本按钮
 */
public class ImageTextButton extends LinearLayout{
    private ImageView iconView;
    private TextView textView;
    /**
     * Both icon fields are private and never reassigned here, so the button always shows one of
     * these two search icons.
     */
    private int focusedIconRes = R.drawable.icon_search_focused;
    private int normalIconRes = R.drawable.icon_search_normal;
    private int normalTextColor;
    private int focusedTextColor;
    private int selectedTextColor;

    public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        normalTextColor = context.getResources().getColor(R.color.text_color_normal);
        focusedTextColor = context.getResources().getColor(R.color.image_text_button_text_color_focused);
        selectedTextColor = context.getResources().getColor(R.color.text_color_highlight);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_image_text_button, this);
        iconView = (ImageView) findViewById(R.id.iv_image);
        iconView.setImageResource(normalIconRes);
        textView = (TextView) findViewById(R.id.tv_text);
        // 22 is in raw pixels, not scaled by density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        textView.setTextColor(normalTextColor);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            textView.setTextColor(focusedTextColor);
            iconView.setImageResource(focusedIconRes);
        } else {
            // A selected button that has lost focus keeps the focused icon but uses the highlight
            // text colour.
            if (isSelected()) {
                textView.setTextColor(selectedTextColor);
                iconView.setImageResource(focusedIconRes);
            } else {
                textView.setTextColor(normalTextColor);
                iconView.setImageResource(normalIconRes);
            }
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Focus is not checked here, so selecting a focused button switches it to the selected
        // colours until focus next changes.
        if (selected) {
            textView.setTextColor(selectedTextColor);
            iconView.setImageResource(focusedIconRes);
        } else {
            textView.setTextColor(normalTextColor);
            iconView.setImageResource(normalIconRes);
        }
    }
}
