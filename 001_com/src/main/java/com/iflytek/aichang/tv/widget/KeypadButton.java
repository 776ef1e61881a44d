/*
 * Builds one on-screen keypad key from XML attributes: a digit label, an optional sub label and a
 * layout type. The constructors that take attributes read them first and then inflate the content,
 * because initLayout uses the values just read. getText then returns the digit joined with the sub
 * label.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class KeypadButton extends RelativeLayout {
    /**
     * Digit label from the numText attribute; it must be set, because initLayout calls equals on
     * it.
     */
    private String numText;
    private String subText;
    private String text;

    public KeypadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initLayout(context);
    }


    public KeypadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initLayout(context);
    }

    /**
     * Only calls super: no attributes are read and nothing is inflated, so getText returns null.
     */
    public KeypadButton(Context context) {
        super(context);
    }

    private void initLayout(Context context) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = factory.inflate(R.layout.item_keypad_content,null);
        RelativeLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 填充控件,根据不同的类型修改不同的控件属性
        TextView num = (TextView) contentView.findViewById(R.id.num);
        num.setText(numText);

        TextView text = (TextView) contentView.findViewById(R.id.text);
        RelativeLayout.LayoutParams numParams = (RelativeLayout.LayoutParams) num.getLayoutParams();
        ViewGroup.LayoutParams textParams = text.getLayoutParams();


        if(numText.equals("0")){
            numParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fhd_25);
        }

        // For the second type the margins set above are replaced. The result is a top margin of
        // fhd_14, or fhd_27 for the "0" key, and a bottom margin of fhd_12. Text sizes are taken
        // as pixel values from the t7 and t0 dimensions.
        if(keypadType == KeypadType.SECOND){
            if(numText.equals("0")){
                numParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fhd_30);
            }
            text.setLayoutParams(textParams);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.t7));
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.t0));
            numParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fhd_14);
            numParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.fhd_12);
            if(numText.equals("0")){
                numParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.fhd_27);
            }
        }

        // Without a sub label the lower text view is gone and takes no space. With one, getText
        // joins both labels, so "2" and "ABC" give "2ABC".
        if(subText != null){
            text.setText(subText);
            this.text = numText + subText;
        }else{
            this.text = numText;
            text.setVisibility(GONE);
        }

        addView(contentView,contentParams);

        this.setBackgroundResource(R.drawable.keyboard_num_selector);
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.KeypadButton);

        numText = mTypedArray.getString(R.styleable.KeypadButton_numText);
        subText = mTypedArray.getString(R.styleable.KeypadButton_subText);
        // The enum attribute value is an index into values(). A missing attribute falls back to
        // FIRST - 1 = 0, which gives FIRST, and index 1 gives SECOND.
        keypadType = KeypadType.values()[mTypedArray.getInt(R.styleable.KeypadButton_keypadType, KeypadType.FIRST - 1)];

        mTypedArray.recycle();

    }

    /**
     * 按键的类型
     */
    public static final class KeypadType {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        // 属性值序号对应的类型
        private static final int[] VALUES = {FIRST, SECOND};

        public static int[] values() {
            return VALUES.clone();
        }

        protected KeypadType() {
        }
    }

    /**
     * Static, so it holds the type read by the most recently built button; initLayout reads it
     * right after readAttributes in the same constructor.
     */
    private static int keypadType;

    public String getText() {
        return text;
    }
}
