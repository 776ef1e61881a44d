/*
 * Stand-in for the operator sign-in SDK's input view (outside SDK, not served).
 */
package com.cmcc.migusso.sdk.homesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the sign-in screens. inputType is the type it is meant to have (for example 128, a
 * password) while the system keyboard is kept away by an input type of none.
 */
public class HomeEditText extends EditText {

    public int inputType;

    public HomeEditText(Context context) {
        super(context);
    }

    public HomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
