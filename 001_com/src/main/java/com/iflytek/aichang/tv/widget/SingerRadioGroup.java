/*
 * Radio group that passes its own focus to the checked button and checks the first child when
 * attached.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SingerRadioGroup extends RadioGroup {
    public SingerRadioGroup(Context context) {
        this(context,null);
    }

    public SingerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focus that lands on the group itself, not on a child, moves at once to the checked
        // button.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setChildFocus();
                }
            }
        });
    }

    int count;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cached at attach, so buttons added later are not scanned by setChildFocus; each child
        // must be a RadioButton because each is cast.
        count = getChildCount();
        ((RadioButton)getChildAt(0)).setChecked(true);
    }

    public void setChildFocus(){
        // RadioGroup unchecks the others when one is checked, so at most one button requests
        // focus; with none checked, focus stays on the group.
        for(int i = 0; i < count; i++){
            RadioButton child = (RadioButton) getChildAt(i);
            if(child.isChecked()){
                child.requestFocus();
            }
        }
    }
}
