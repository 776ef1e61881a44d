/*
 * Holds the phone-number entry screen for claiming a prize. It exposes its views and state as
 * fields so that separate click listener classes (submit, exit, reset) can read and change them
 * directly. newInstance passes the prompt through the arguments bundle, and onCreateView binds the
 * views, shows the prompt and sets step to 1. resetInput puts the layout back into input mode and
 * tells the host listener. The views exist only after onCreateView, so the text accessors and
 * resetInput depend on it having run, and resetInput also needs listener to be set by the host.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;

public class PrizePhoneFragment extends Fragment {

    public TextView inputTitle;
    public TextView phoneLabel;
    public TextView promptText;
    public TextView reminderText;
    public TextView phoneInput;
    public RelativeLayout buttonLayout;
    public Button sureButton;
    public Button reInputButton;
    Button gotoAppButton;
    /**
     * Input stage: 1 while entering the number (set in onCreateView and resetInput), 4 once the
     * submit listener gets a successful response.
     */
    public int step;
    public int mode = -1;
    /**
     * Set by the host; the submit listener brackets each request with its start and finish calls,
     * and resetInput reports resets to it.
     */
    public OnShowInputListener listener;
    private String prompt;
    /**
     * Set by the caller and sent with the phone number by the submit listener.
     */
    public String channelId;

    public static PrizePhoneFragment newInstance(String prompt) {
        PrizePhoneFragment fragment = new PrizePhoneFragment();
        Bundle args = new Bundle();
        args.putString("prompt", prompt);
        fragment.setArguments(args);
        return fragment;

    }

    public PrizePhoneFragment() {
    }

    /**
     * 设置键盘输入内容
     */
    public final void setInputText(String text) {
        this.phoneInput.setText(text);
    }

    /**
     * 获得输入的内容
     */
    public final String getInputText() {
        return this.phoneInput.getText().toString();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.input_phone_fragment, container, false);

        inputTitle =  (TextView) view.findViewById(R.id.tv_input);
        phoneLabel =  (TextView) view.findViewById(R.id.tv_phone);
        reminderText =  (TextView) view.findViewById(R.id.tv_reminder);
        promptText = (TextView)view.findViewById(R.id.tv_detail);
        phoneInput = (TextView) view.findViewById(R.id.et_phone);
        buttonLayout = (RelativeLayout) view.findViewById(R.id.rl_bt);
        sureButton = (Button) view.findViewById(R.id.bt_sure);
        gotoAppButton = (Button) view.findViewById(R.id.bt_goto_app);
        // A fragment built with the plain constructor has no arguments, so the prompt view keeps
        // its layout text.
        if (getArguments() != null) {
            prompt = getArguments().getString("prompt");
            promptText.setText(prompt);
        }

        reInputButton = (Button)view.findViewById(R.id.bt_re_input);

        step =1;//输入手机号

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the number field each time the screen resumes.
        phoneInput.requestFocus();
    }

    /**
     * 重置输入框
     */
    public final void resetInput() {
        // Undoes the success layout the submit listener sets up: the reminder is hidden, the
        // prompt and input come back and the button row is hidden.
        reminderText.setVisibility(View.GONE);
        promptText.setVisibility(View.VISIBLE);

        inputTitle.setText(MainApplication.getInstance().getResources().getString(R.string.lottery_please_input));
        inputTitle.setVisibility(View.VISIBLE);
        phoneLabel.setVisibility(View.GONE);
        phoneInput.setVisibility(View.VISIBLE);
        phoneInput.requestFocus();
        buttonLayout.setVisibility(View.GONE);

        step = 1;//输入手机号

        listener.onInputReset();
    }

    /**
     * 输入弹框状态监听
     */
    public static interface OnShowInputListener {
        /**
         * 请求响应中...
         */
        public void onRequestStart();

        /**
         * 响应完成...
         */
        public void onRequestFinish();

        /**
         * 重置输入框
         */
        public void onInputReset();
    }

    /**
     * Empties the typed number before resetting; ResetClickListener below resets the layout but
     * keeps the number.
     */
    public static class ClearAndResetClickListener implements android.view.View.OnClickListener {

        final PrizePhoneFragment fragment;

        public ClearAndResetClickListener(PrizePhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.phoneInput.setText("");
            fragment.resetInput();
        }
    }

    public static class ResetClickListener implements android.view.View.OnClickListener {

        final PrizePhoneFragment fragment;

        public ResetClickListener(PrizePhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.resetInput();
        }
    }
}
