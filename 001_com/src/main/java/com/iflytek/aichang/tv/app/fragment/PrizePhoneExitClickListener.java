package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.iflytek.aichang.tv.componet.ChannelSession;

public class PrizePhoneFragment$5 implements android.view.View.OnClickListener {

    final PrizePhoneFragment fragment;

    public PrizePhoneFragment$5(PrizePhoneFragment prizephonefragment) {
        fragment = prizephonefragment;
    }

    @Override
    public void onClick(View v) {
        // The session is flagged as exited before finishing with a result code distinct from the
        // go-to-app one.
        ChannelSession.getInstance().exited = true;
        fragment.getActivity().setResult(65538);
        fragment.getActivity().finish();
    }
}
