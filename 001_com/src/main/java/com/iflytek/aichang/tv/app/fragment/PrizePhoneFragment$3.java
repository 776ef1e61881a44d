package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

/**
 * Clears the typed number and then returns the form to the entry step.
 */
public class PrizePhoneFragment$3 implements android.view.View.OnClickListener {

    final PrizePhoneFragment fragment;

    public PrizePhoneFragment$3(PrizePhoneFragment prizephonefragment) {
        fragment = prizephonefragment;
    }

    @Override
    public void onClick(View v) {
        fragment.phoneInput.setText("");
        fragment.resetInput();
    }
}
