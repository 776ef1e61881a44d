/*
 * Handles the exit button of the prize phone screen: it marks the shared channel session as
 * exited, sets a result code on the host activity and finishes it.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.iflytek.aichang.tv.componet.ChannelSession;

public class PrizePhoneExitClickListener implements android.view.View.OnClickListener {

    final PrizePhoneFragment fragment;

    public PrizePhoneExitClickListener(PrizePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChannelSession.getInstance().exited = true;
        fragment.getActivity().setResult(65538);
        fragment.getActivity().finish();
    }
}
