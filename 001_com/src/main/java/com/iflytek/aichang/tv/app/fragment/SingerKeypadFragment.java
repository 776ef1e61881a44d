/*
 * Singer-search keypad: it reuses KeypadFragment with a nine-key layout and left-aligned input
 * text. After the base setup, if the speech search button is visible, it rewires D-pad focus into
 * a loop. Up from the top row and down from the bottom row both go to the speech button, and down
 * from the speech button goes back to btn1.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.iflytek.aichang.tv.R;

public class SingerKeypadFragment extends KeypadFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.iflytek_singer_keypad_9_fragment;
    }

    public static SingerKeypadFragment newInstance() {
        return new SingerKeypadFragment();
    }

    @Override
    protected final void applyGravity() {
        inputText.setGravity(Gravity.LEFT|Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the speech button is hidden, the layout's own focus order is kept.
        if (view.findViewById(R.id.speechSearchbtn).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.btn1).setNextFocusUpId(R.id.speechSearchbtn);
            view.findViewById(R.id.btn2).setNextFocusUpId(R.id.speechSearchbtn);
            view.findViewById(R.id.btn3).setNextFocusUpId(R.id.speechSearchbtn);

            view.findViewById(R.id.btn_del).setNextFocusDownId(R.id.speechSearchbtn);
            view.findViewById(R.id.btn0).setNextFocusDownId(R.id.speechSearchbtn);
            view.findViewById(R.id.btn_clear).setNextFocusDownId(R.id.speechSearchbtn);

            view.findViewById(R.id.speechSearchbtn).setNextFocusDownId(R.id.btn1);
        }
    }
}
