package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.componet.ChannelSession;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ChannelActivityResultRequest;
import com.iflytek.utils.common.ToastUtil;

/**
 * Submits the typed phone number as a ChannelActivityResultRequest, together with the fragment's
 * channelId and the session's resultParam. The host listener hears onRequestStart before posting
 * and onRequestFinish in both the success and error callbacks, so any busy state it shows is
 * always cleared. Only a Status of 200 switches the fragment to its confirmation layout, shows the
 * go-to-app button and sets step to 4. Any other status or a network error leaves the input screen
 * as it is and shows a retry toast.
 */
public class PrizePhoneSubmitClickListener implements android.view.View.OnClickListener {

    final PrizePhoneFragment fragment;

    public PrizePhoneSubmitClickListener(PrizePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.listener.onRequestStart();
        (new ChannelActivityResultRequest(fragment.channelId, fragment.phoneInput.getText().toString(), ChannelSession.getInstance().resultParam, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                ResponseEntity responseentity = (ResponseEntity) obj;
                fragment.listener.onRequestFinish();
                if (responseentity.Status == 200) {//请求成功
                    fragment.promptText.setVisibility(View.GONE);

                    fragment.reminderText.setText(MainApplication.getInstance().getResources().getString(R.string.lottery_tips));
                    fragment.reminderText.setVisibility(View.VISIBLE);
                    fragment.inputTitle.setVisibility(View.GONE);
                    fragment.phoneLabel.setVisibility(View.GONE);
                    fragment.buttonLayout.setVisibility(View.GONE);
                    fragment.gotoAppButton.setVisibility(View.VISIBLE);

                    // The go-to-app button gets its handler only after a successful submit; it
                    // sets a result code on the host activity and then finishes it.
                    fragment.gotoAppButton.setOnClickListener(new android.view.View.OnClickListener() {

                        public void onClick(View view) {
                            fragment.getActivity().setResult(65537);
                            fragment.getActivity().finish();
                        }
                    });
                    // Focus moves to the only visible button so the remote can press it right
                    // away.
                    fragment.gotoAppButton.requestFocus();
                    fragment.step = 4;//已确定
                } else {
                    ToastUtil.showText("请求失败，请重试");
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                fragment.listener.onRequestFinish();
                ToastUtil.showText("请求失败，请重试");
            }


        })).postRequest();
    }
}
