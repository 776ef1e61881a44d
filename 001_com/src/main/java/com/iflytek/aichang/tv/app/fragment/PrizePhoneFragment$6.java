package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

/**
 * Returns to the entry step without clearing the typed number.
 */
public class PrizePhoneFragment$6 implements android.view.View.OnClickListener {

    final PrizePhoneFragment fragment;

    public PrizePhoneFragment$6(PrizePhoneFragment prizephonefragment) {
        fragment = prizephonefragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetInput();
    }
}
