/*
 * Drives a phone-number payment screen. The user requests an SMS code, enters it on an on-screen
 * keypad or by speech, and submits it to the payment SDK. requestSmsCode generates two random
 * sequences and keeps the returned SMS token, and submitLogin passes those same fields plus the
 * typed code back to the SDK, so a code must be requested before submitting. A confirmed payment
 * is checked either by a polling strategy (payMode 2) or by a pay-result request, and the screen
 * then finishes with a result; a pending result instead schedules a later check. A handler runs
 * the one-second resend countdown, and the keypad callbacks edit the input tracked in focusedInput
 * or, when that is null, whichever view has focus.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.app.events.PayWaitEvent;
import com.iflytek.aichang.tv.app.events.RingPayEvent;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.strategy.OnTimePayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.PayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.PayResultRequest;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.VerifyInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.view.KeyEvent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;

/**
 * Layout and extras are bound by the annotation processor, so views and extras are only usable
 * after injection. Keypad and speech fragments report back through the two listener interfaces.
 */
@EActivity(R.layout.phone_pay_activity2)
public class PhonePayActivity2 extends BaseActivity implements LoginKeyboardVoiceFragment.OnSpeechUnderstandListener, LoginKeypadFragment.OnKeypadClickListener {

    /**
     * Symbol pool for the request sequences: 35 entries of digits and lowercase letters, each
     * picked with uniform probability by SecureRandom.nextInt(35).
     */
    public static String digits[] = new String[]{
            "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };

    @ViewById(R.id.phone_pay_title)
    TextView titleText;

    @ViewById(R.id.phone_pay_money)
    TextView moneyText;

    @ViewById(R.id.time_tv)
    TextView timeText;

    @ViewById(R.id.tips)
    TextView tipsText;

    @ViewById(R.id.ed_entercode)
    TextView codeInput;

    @ViewById(R.id.ed_enterphone)
    TextView phoneInput;

    @ViewById(R.id.btn_getcode)
    Button getCodeButton;

    @ViewById(R.id.btn_login)
    Button loginButton;

    @ViewById(R.id.btn_back)
    Button backButton;

    @ViewById(R.id.ll_rights)
    LinearLayout rightsLayout;

    @ViewById(R.id.focus_highlight)
    FocusHighlightLayout focusHighlight;

    /**
     * Shown and hidden by showLaunchView and the focus listener. It is dereferenced without a null
     * check, so it must be set before any focus callback reaches those paths.
     */
    LoginKeypadFragment keypadFragment;

    /**
     * Seconds left before another code may be requested. The handler counts it down and resets it
     * to 60 at zero.
     */
    private int countdownSeconds = 60;

    @Extra
    OrderInfo orderInfo;

    @Extra
    double amount;

    /**
     * A value of 2 selects polling confirmation, and any other value uses PayResultRequest. It is
     * also saved for the deferred check after a pending result.
     */
    @Extra
    protected int payMode;

    /**
     * Value 0, which is why onDestroy removes messages with what == 0.
     */
    private final int MSG_COUNTDOWN = 0;

    /**
     * Created once and restarted on every window focus gain.
     */
    private DelayedTask focusTask;
    /**
     * Makes showLaunchView ignore its first call, so the keypad does not pop up on the first
     * delayed focus task.
     */
    private boolean firstFocus = true;

    /**
     * The sequences and token are written by requestSmsCode and read by submitLogin. Before a code
     * is requested they are null when sent to the SDK.
     */
    String phoneNumber;
    String sdkSeq;
    String feeRequestSeq;
    String smsToken;

    /**
     * When true, inputs are registered through setCurrentInput, so keypad and speech edits go to
     * focusedInput instead of whatever view has focus.
     */
    boolean speechEnabled = DeviceUtils.isBatteryDevice(MainApplication.getInstance());

    /**
     * Each focus gain reruns the delayed task, which calls showLaunchView; losing focus does
     * nothing here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (null == focusTask) {
                focusTask = new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        showLaunchView();
                    }
                });
            }
            focusTask.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancel result first, so the caller sees RESULT_CANCELED when the screen closes.
        _setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows the keypad and labels its OK key for the focused field.
     */
    public final void showLaunchView() {

        if (firstFocus) {
            firstFocus = false;
            return;
        }

        View focused = getCurrentFocus();
        keypadFragment.show();
        // With no focus or focus on the phone field, the OK key reads "next". On the code field it
        // reads "done". Any other focused view keeps the previous label.
        if (focused == null || focused.getId() == R.id.ed_enterphone) {
            keypadFragment.setOkText("下一步");
        } else if (focused.getId() == R.id.ed_entercode) {
            keypadFragment.setOkText("完成");
        }
    }

    @Click(value = {R.id.btn_getcode, R.id.btn_login, R.id.btn_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                requestSmsCode();
                break;

            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending countdown ticks stops the handler from touching views after
        // destruction. The polling strategy exists only after a payMode 2 payment, hence the null
        // check.
        handler.removeMessages(0);
        if (payStrategy != null) {
            payStrategy.release();
        }
        super.onDestroy();
    }

    /**
     * Countdown tick. Starting at 60, the first tick one second later shows 59. Each tick reposts
     * itself until the value reaches 0, then it resets to 60, re-enables the button and clears the
     * text. It returns false, so the Handler's own handleMessage still runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        countdownSeconds = 60;
                        getCodeButton.setEnabled(true);
                        timeText.setText("");
                    } else {
                        timeText.setText(String.format(getString(R.string.get_auth_waittime), String.valueOf(countdownSeconds)));
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Starts a fresh code request. Each call replaces sdkSeq, feeRequestSeq and, on success,
     * smsToken.
     */
    private void requestSmsCode() {

        // The button is disabled and the countdown started before the SDK call, so resending stays
        // blocked for 60 seconds whatever the SDK returns.
        getCodeButton.setEnabled(false);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

        DialogHelper.showWaitingDialog(this, "");
        SecureRandom rand = new SecureRandom();
        StringBuffer sdkSeqBuffer = new StringBuffer();
        StringBuffer feeRequestSeqBuffer = new StringBuffer();
        int digitsSize = digits.length;
        // Both strings are filled in the same loop, so each ends up 30 symbols long, drawn
        // independently.
        for (int i = 0; i < 30; i++) {
            sdkSeqBuffer.append(digits[rand.nextInt(digitsSize)]);
            feeRequestSeqBuffer.append(digits[rand.nextInt(digitsSize)]);
        }
        sdkSeq = sdkSeqBuffer.toString();
        feeRequestSeq = feeRequestSeqBuffer.toString();
        Log.e("pay-t", phoneNumber + "------" + sdkSeq + "-----" + feeRequestSeq);
        // Result code 1 means the SMS was sent. The token is stored and focus moves to the code
        // field. Any other code only shows a failure toast, and the countdown keeps running.
        MiguSdk.querySmsCode(this, false, phoneNumber, sdkSeq, feeRequestSeq, new CallBack.ISmsCallBack() {
            @Override
            public void onResult(int code, final String msg, final String smstoken) {
                DialogHelper.dismissWaitingDialog();
                Log.i("pay-t", "querySmsCode:" + code + "-----" + msg);
                if (code == 1) {
                    ToastUtils.logAndShow("发送短信成功");
                    smsToken = smstoken;
                    codeInput.requestFocus();
                    if (speechEnabled) {
                        setCurrentInput(codeInput);
                    }
                } else {
                    ToastUtils.logAndShow("发送短信失败");
                }
            }
        });
    }

    /**
     * Moves focus and records the field as the keypad and speech target.
     */
    void setCurrentInput(TextView t) {
        t.requestFocus();
        focusedInput = t;
    }

    /**
     * Set while a payment call is outstanding and cleared in the SDK callback, whatever the
     * result.
     */
    boolean paying;
    private TextView focusedInput;

    OnTimePayStrategy payStrategy;

    /**
     * Validates the code, then sends it with the stored sequences and token to the SDK, and routes
     * the result.
     */
    final void submitLogin() {

        // A blank code is rejected before the duplicate-submit guard, so no payment state changes.
        if (StringUtils2.isBlank(codeInput.getText().toString())) {
            ToastUtils.logAndShow("请输入手机验证码");
            codeInput.requestFocus();
            if (speechEnabled) {
                setCurrentInput(codeInput);
            }
            return;
        }

        // Blocks a second submission while the first is still waiting for its callback.
        if (paying) {
            ToastUtils.logAndShow("正在支付中，请稍后");
            return;
        }

        paying = true;
        DialogHelper.showWaitingDialog(this, "");

        EventReporter.getInstance().reportPhonePaySure();

        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.setSmsToken(smsToken);
        verifyInfo.setSdkSeq(sdkSeq);
        verifyInfo.setFeeRequestSeq(feeRequestSeq);
        verifyInfo.setSmsCode(codeInput.getText().toString());

        String desc;

        // Description format depends on the order type. Ring: hold2;phone;1;DID. On-time: G;DID.
        // Otherwise DID followed by nine '|' characters. Ring is tested first, so a ring order
        // that is also on-time uses the ring format.
        if (orderInfo.isRing) {
            desc = orderInfo.hold2 + ";" + LoginManager.getInstance().getCurrentUser().phoneno + ";1;" + orderInfo.DID;
        } else if (orderInfo.isPayOnTime) {
            desc = "G;" + orderInfo.DID;
        } else {
            desc = orderInfo.DID + "|||||||||";
        }

        Log.e("pay-t", "setSmsCode------" + sdkSeq + "-----" + feeRequestSeq + "---" + desc);

        MiguSdk.setPayParams(this, "8", false, phoneNumber, verifyInfo, desc, "", new CallBack.IPayCallback() {
            @Override
            public void onResult(int code, final String msg, String desc) {
                DialogHelper.dismissWaitingDialog();

                Log.e("pay-t", code + "-----" + msg + "-----" + desc);
                // Cleared before branching, so any failure lets the user submit again.
                paying = false;
                if (code == 1) {
                    ToastUtils.logAndShow("支付成功");

                    // Ring and video-ring orders skip confirmation: they post the order id and
                    // close without calling _setResult.
                    if (orderInfo.isRing || orderInfo.isVideoRing) {
                        EventBus.getDefault().post(new RingPayEvent(orderInfo.order));
                        PhonePayActivity2.this.finish();
                        return;
                    }

                    final String orderId = orderInfo.order;
                    // Mode 2 confirms through the polling strategy; every other mode queries the
                    // pay result once.
                    if (payMode == 2) {

                        // The strategy and its callback are created once per activity and reused
                        // on later payments; onDestroy releases it.
                        if (payStrategy == null) {
                            payStrategy = new OnTimePayStrategy(getApplicationContext(), LoginManager.getInstance().getCurrentUser());
                            payStrategy.callback = new PayCallback2() {

                                @Override
                                public final void onStatusMessage(int status, String message) {
                                    if (PayResultCode.SUCCESS == status)
                                        DialogHelper.dismissWaitingDialog();
                                }

                                @Override
                                public final void onStatusObject(int status, Object data) {
                                    // Only a SUCCESS status closes the screen with RESULT_OK;
                                    // other statuses are ignored here.
                                    if (PayResultCode.SUCCESS == status) {
                                        DialogHelper.dismissWaitingDialog();
                                        ToastUtils.logAndShow("付款成功");
                                        _setResult(RESULT_OK);
                                        PhonePayActivity2.this.finish();
                                    }
                                }
                            };
                        }

                        payStrategy.schedulePoll();

                    } else {
                        // request payresultinfo
                        addRequest(new PayResultRequest(
                                LoginManager.getInstance().getCurrentUser().getUserhashid(),
                                orderId, OrderParam.PAY_TYPE_NEW_PHONE, 3, phoneNumber, "",
                                new DefaultResponseDelivery1<PayResult>(new DefaultResponseDelivery1.ResponseListener() {
                                    @Override
                                    public void onResponseError(VolleyError error) {
                                        DialogHelper.dismissWaitingDialog();
                                    }

                                    @Override
                                    public void onResponseSuccess(Object t) {
                                        // The delivery passes an untyped object, cast to the
                                        // entity type requested above.
                                        ResponseEntity<PayResult> rsp = (ResponseEntity<PayResult>) t;
                                        DialogHelper.dismissWaitingDialog();
                                        ToastUtils.logAndShow("付款成功");

                                        PayResult rslt = rsp.Result;

                                        List<VipService> vipServices = rslt.vipServices;
                                        // When the server returns no services, a single
                                        // placeholder service with id -1 is built from the order's
                                        // description and monthly flag.
                                        if (vipServices == null || vipServices.size() == 0) {
                                            vipServices = new ArrayList<>();
                                            vipServices.add(new VipService(-1, orderInfo.desc, orderInfo.isMonthly));
                                        }

                                        // If the mobile-data setting is active, a phone-number
                                        // confirmation screen is also opened with the order id and
                                        // pay type.
                                        if (SettingsManager.getInstance().isMobileDataActivity()) {
                                            Intent intent = new Intent();
                                            intent.setClass(PhonePayActivity2.this, PhoneNumberConfirmActivity_.class);
                                            intent.putExtra("orderId", orderId);
                                            intent.putExtra("payType", OrderParam.PAY_TYPE_NEW_PHONE);
                                            startActivity(intent);
                                        }

                                        // Overwrites the current user's services before
                                        // PaySuccessEvent is posted, so listeners see the new
                                        // list.
                                        LoginManager.getInstance().getCurrentUser().vipServices = vipServices;

                                        EventBus.getDefault().post(new PaySuccessEvent());
                                        _setResult(RESULT_OK);

                                        NewRightsManager.getInstance().requestRights();
                                        PhonePayActivity2.this.finish();
                                    }

                                    @Override
                                    public void onResponseFailed(Object t, boolean isNetworkError) {
                                        // Shows a network or server failure toast. The activity
                                        // stays open and no result is set.
                                        DialogHelper.dismissWaitingDialog();
                                        ToastUtils.showOnFailure(isNetworkError);
                                    }
                                }))
                                .postRequest());
                    }

                } else {
                    // Q4000: result still pending, schedule a later payment check within ten minutes
                    if (TextUtils.equals("Q4000", msg)) {
                        // A later payment check is stored at now + 600000 ms, along with the mode,
                        // before the screen closes.
                        SettingsManager.getInstance().setPayCheckTime(System.currentTimeMillis() + 10 * 60 * 1000);
                        SettingsManager.getInstance().setCheckPayStrategy(payMode);
                        EventBus.getDefault().post(new PayWaitEvent(1));
                        PhonePayActivity2.this.finish();
                    } else {
                        ToastUtils.logAndShow("支付失败");
                    }
                }
            }
        });
    }

    /**
     * Routes keypad keys: speech opens the voice dialog, Del and Clear edit text, Ok advances, and
     * any other key appends its text.
     */
    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType type, String text) {
        switch (type) {
            case SpeechInput:
                // Speech needs supported hardware and a plugged-in microphone; failing either
                // shows a toast and stops.
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                    return;
                }
                if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                    return;
                }

                // The tag lookup keeps a second voice dialog from opening while one is shown. The
                // dialog receives a Base64 snapshot of the keypad view.
                if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                    LoginKeyboardVoiceFragment f = LoginKeyboardVoiceFragment.newInstance();
                    f.bitmap = Base64ImageUtils.toBase64(keypadFragment.getView());
                    f.show(getSupportFragmentManager(), "SpeechSearchFragment");
                }
                break;
            // Removes the last character; an empty field is left unchanged.
            case Del:
                if (focusedInput != null) {
                    int len = focusedInput.getText().length();
                    if (len > 0) {
                        focusedInput.setText(focusedInput.getText().subSequence(0, len - 1));
                    }
                } else {
                    View v = getCurrentFocus();
                    if (v instanceof TextView) {
                        TextView t = (TextView) v;
                        int len = t.getText().length();
                        if (len > 0) {
                            t.setText(t.getText().subSequence(0, len - 1));
                        }
                    }
                }
                break;
            case Clear:
                if (focusedInput != null) {
                    focusedInput.setText("");
                } else {
                    View v = getCurrentFocus();
                    if (v instanceof TextView) {
                        TextView t = (TextView) v;
                        t.setText("");
                    }
                }
                break;
            // The keypad always hides, but advancing happens only when focusedInput is set, which
            // with speech disabled means never.
            case Ok:
                keypadFragment.hide();
                if (focusedInput != null) {
                    View current = getCurrentFocus();
                    if (current != null) {
                        int id = current.getId();
                        if (id == R.id.ed_enterphone) {
                            // While the countdown runs the button is disabled, so OK on the phone
                            // field shows a wait toast instead of requesting again.
                            if (getCodeButton.isEnabled()) {
                                requestSmsCode();
                            } else {
                                ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                            }
                        } else if (id == R.id.ed_entercode) {
                            // Focus moves to the login button before submitting, so a blank-code
                            // rejection moves it back to the code field.
                            loginButton.requestFocus();
                            if (speechEnabled) {
                                focusedInput = codeInput;
                            }
                            submitLogin();
                        }
                    }
                }
                break;
            default:
                // Digits and letters from the keypad are appended at the end, not at the cursor.
                if (focusedInput != null) {
                    focusedInput.append(text);
                } else {
                    View v = getCurrentFocus();
                    if (v instanceof TextView) {
                        TextView t = (TextView) v;
                        t.append(text);
                    }
                }
                break;
        }
    }

    /**
     * Keeps only digits from recognized speech and writes them into the target field, replacing
     * its text.
     */
    @Override
    public final void onSpeechResult(String speech) {

        String result = StringUtils2.removeNonDigits(speech);
        Logger.getInstance().info("过滤后结果 " + result);
        // An empty result means either no speech, which shows the silence message, or speech with
        // no digits, which shows the non-number message.
        if (StringUtils2.isEmpty(result)) {
            if (!StringUtils2.isEmpty(speech))
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            else
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else if (focusedInput != null) {
            focusedInput.setText(result);
            // After a good result, focus goes to the keypad's OK key, so one press confirms the
            // value.
            keypadFragment.focusOkButton();
        } else {
            View v = getCurrentFocus();
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setText(result);
                keypadFragment.focusOkButton();
            }
        }
    }

    /**
     * Opens the keypad on Enter. It returns false, so the key event still reaches other handlers.
     */
    static class EnterKeyListener implements View.OnKeyListener
    {

        final PhonePayActivity2 activity;

        EnterKeyListener(PhonePayActivity2 activity)
        {
            this.activity = activity;
        }

        public boolean onKey(View view, int keyCode, KeyEvent key)
        {
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                activity.showLaunchView();
            }
            return false;
        }
    }

    /**
     * Shows the keypad when its view gains focus and hides it when focus leaves.
     */
    static class KeypadFocusListener
            implements android.view.View.OnFocusChangeListener
    {

        final PhonePayActivity2 activity;

        KeypadFocusListener(PhonePayActivity2 activity)
        {
            this.activity = activity;
        }

        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
            {
                activity.showLaunchView();
            } else
            {
                activity.keypadFragment.hide();
            }
        }
    }

    /**
     * Enables the login button and changes the code field's text size depending on whether the
     * field is empty.
     */
    static class CodeTextWatcher implements TextWatcher
    {

        final PhonePayActivity2 activity;

        CodeTextWatcher(PhonePayActivity2 activity)
        {
            this.activity = activity;
        }

        public void afterTextChanged(Editable s)
        {
            return;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The login button is disabled and unfocusable while the code is empty. The unit is
            // pixels, so the size comes straight from the dimension.
            if (StringUtils2.isEmpty(s)) //disable when input empty
            {
                activity.loginButton.setEnabled(false);
                activity.loginButton.setFocusable(false);
                activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t4));
            } else
            {
                // Only changes starting at position 0 count. Typing "5" into an empty field (start
                // 0) enables login when the phone field is not blank. Typing the next digit (start
                // 1) changes nothing.
                if (start == 0)
                {
                    if (StringUtils2.isNotBlank(activity.phoneInput.getText().toString()))
                    {
                        activity.loginButton.setEnabled(true);
                        activity.loginButton.setFocusable(true);
                    }
                    activity.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.t1));
                }
            }
        }
    }

    /**
     * Submits on the IME done action. It returns true for every action, so the editor's default
     * handling never runs.
     */
    static class CodeDoneActionListener
            implements android.widget.TextView.OnEditorActionListener
    {

        final PhonePayActivity2 activity;

        CodeDoneActionListener(PhonePayActivity2 activity)
        {
            this.activity = activity;
        }

        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                if (activity.speechEnabled)
                    activity.setCurrentInput(activity.codeInput);
                activity.submitLogin();
            }
            return true;
        }
    }

    /**
     * A click shows the keypad and, with speech enabled, targets the code field.
     */
    static class KeypadClickListener implements View.OnClickListener
    {

        final PhonePayActivity2 activity;

        KeypadClickListener(PhonePayActivity2 activity)
        {
            this.activity = activity;
        }

        public void onClick(View v)
        {
            activity.showLaunchView();
            if (activity.speechEnabled)
                activity.setCurrentInput(activity.codeInput);
        }
    }

    /**
     * Its activity field must be assigned before run, which dereferences it without a check.
     */
    static class CodeInputFocusTask implements Runnable
    {
        PhonePayActivity2 activity;

        public void run()
        {
            activity.codeInput.requestFocus();
            if (activity.speechEnabled)
                activity.setCurrentInput(activity.codeInput);
        }
    }
}
