/*
 * Collects a phone number and a verification code through an on-screen keypad, then pays for the
 * goods passed in as an intent extra. The get-code button validates the number, starts a 60-second
 * countdown on countdownHandler and posts GetOrderRequest; its reply stores orderInfo and moves
 * focus to the code field. Submitting validates both fields again and, once an order exists, posts
 * PayResultRequest with the order's partner_order_no, answered by PayResultListener. The keypad is
 * shown as focus advances, and its key callbacks edit whichever TextView currently holds focus.
 */
package com.iflytek.aichang.tv.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.PayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetOrderRequest;
import com.iflytek.aichang.tv.http.request.PayResultRequest;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.phone_pay_activity)
public class PhonePayActivity extends BaseActivity implements LoginKeypadFragment.OnKeypadClickListener {
    /**
     * Supplies the uuid sent with GetOrderRequest; it is read without a null check, so the
     * launching intent must carry it.
     */
    @Extra
    MoneyServiceGoods goods;
    @ViewById(R.id.phone_pay_title)
    TextView titleView;
    @ViewById(R.id.phone_pay_money)
    TextView moneyView;
    @ViewById(R.id.time_tv)
    TextView timeView;
    @ViewById(R.id.ed_enterphone)
    TextView phoneInput;
    @ViewById(R.id.ed_entercode)
    TextView codeInput;
    @ViewById(R.id.btn_getcode)
    Button getCodeButton;
    @ViewById(R.id.btn_login)
    Button loginButton;

    /**
     * Shown, hidden and relabelled by advanceFocus, the focus listener and onKeypadClick, none of
     * which check for null, so it must be set before focus events arrive.
     */
    LoginKeypadFragment keypadFragment;

    /**
     * Created lazily on the first window focus and then reused, so later focus gains call start on
     * the same task.
     */
    private DelayedTask delayedRunner;

    /**
     * Stays null until a GetOrderRequest succeeds, and each success overwrites it; submitLogin
     * refuses to pay while it is null.
     */
    OrderInfo orderInfo;

    /**
     * Seconds left before another code may be requested; it runs down from 60 in countdownHandler
     * and is reset to 60 on reaching 0.
     */
    private int countdown = 60;
    /**
     * Offset for message codes; with value 0 the only case handled is what == 0, the code that
     * requestVerifyCode sends.
     */
    private final int baseState = 0;
    /**
     * The first advanceFocus call, whichever path makes it, only clears this flag and shows no
     * keypad.
     */
    private boolean skipFirstFocus = true;
    /**
     * Created with the activity on the main thread, so its ticks run there and may update views.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case baseState + 0:
                    // Trace: pressing the button schedules the first tick, which takes 60 to 59
                    // and shows it; the 60th tick reaches 0, re-enables the button, clears the
                    // text and restores 60.
                    if (--countdown > 0) {
                        timeView.setText(String.format(getString(R.string.get_auth_waittime), String.valueOf(countdown)));
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countdown = 60;
                        getCodeButton.setEnabled(true);
                        timeView.setText("");
                    }


                    break;
            }


            // Returning false lets Handler fall through to its own empty handleMessage.
            return false;
        }
    });

    /**
     * Each time the window gains focus, advanceFocus runs through the DelayedTask rather than
     * directly.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            if (delayedRunner == null) {
                delayedRunner = new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        advanceFocus();
                    }
                });
            }

            delayedRunner.start();
        }
    }


    /**
     * Builds a key listener that runs advanceFocus on ENTER and returns false, so the view still
     * handles the key itself.
     */
    final View.OnKeyListener showLaunchView() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    advanceFocus();
                }

                return false;

            }
        };
    }

    /**
     * Builds a listener that shows the keypad when its view gains focus and hides it when the view
     * loses focus.
     */
    final View.OnFocusChangeListener createFocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    advanceFocus();
                } else {
                    keypadFragment.hide();

                }
            }
        };
    }


    /**
     * Focus itself is not moved: this shows the keypad and sets the OK label from the focused
     * view, 下一步 for the phone field or no focus, 完成 for the code field, leaving it unchanged for
     * other views.
     */
    public final void advanceFocus() {
        if (skipFirstFocus == true) {
            skipFirstFocus = false;
        } else {

            View currentFocus = getCurrentFocus();

            keypadFragment.show();
            if (currentFocus != null && currentFocus.getId() != R.id.ed_enterphone) {
                if (currentFocus.getId() == R.id.ed_entercode) {
                    keypadFragment.setOkText("完成");
                }
            } else {
                keypadFragment.setOkText("下一步");
            }


        }

    }

    /**
     * Bound by AndroidAnnotations to both buttons; performClick on getCodeButton from
     * PhoneEditorActionListener also arrives here.
     */
    @Click({R.id.btn_getcode, R.id.btn_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                requestVerifyCode();
                break;
            case R.id.btn_login:
                submitLogin();
                break;
        }

    }

    /**
     * Drops pending countdown ticks so none fires against views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * The button is disabled and the countdown started before the request goes out, so even a
     * failed order request locks the button for 60 seconds.
     */
    private void requestVerifyCode() {


        if (StringUtils2.isBlank(phoneInput.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            phoneInput.requestFocus();
        } else if (!isValidPhone(phoneInput.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            phoneInput.requestFocus();
        } else {

            getCodeButton.setEnabled(false);
            countdownHandler.sendEmptyMessageDelayed(0, 1000);

            DialogHelper.showWaitingDialog(this, "");
            addRequest(
                    new GetOrderRequest(LoginManager.getInstance().getCurrentUser().getUserhashid(), goods.uuid, 1, phoneInput.getText().toString(),
                            new DefaultResponseDelivery1<OrderInfo>(new DefaultResponseDelivery1.ResponseListener() {
                                @Override
                                public void onResponseFailed(Object data, boolean isServerError) {
                                    ResponseEntity responseEntity = (ResponseEntity) data;
                                    // A failure body without a Message falls back to the generic
                                    // response_failed string.
                                    showOrderResult(STATE_GET_ORDER_FAILED, TextUtils.isEmpty(responseEntity.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : responseEntity.Message);

                                }

                                @Override
                                public void onResponseSuccess(Object data) {


                                    ResponseEntity responseEntity = (ResponseEntity) data;
                                    orderInfo = (OrderInfo) responseEntity.Result;
                                    showOrderResult(STATE_GET_ORDER_SUCCESS, "");

                                }

                                @Override
                                public void onResponseError(VolleyError error) {
                                    showOrderResult(STATE_GET_ORDER_FAILED, DeviceUtils.getStringRes(R.string.net_error));

                                }
                            }, false)
                    ).postRequest());
        }


    }

    /**
     * Login is offered only while both the phone number and the code are filled in.
     */
    final void checkEnableSubmit() {
        loginButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText()));
    }

    /**
     * Any state other than STATE_GET_ORDER_SUCCESS is shown as a failure using failedMsg.
     */
    public final static int STATE_GET_ORDER_FAILED = 2;
    public final static int STATE_GET_ORDER_SUCCESS = 3;

    public final void showOrderResult(int state, String failedMsg) {
        DialogHelper.dismissWaitingDialog();
        if (state == STATE_GET_ORDER_SUCCESS) {
            ToastUtils.logAndShow("已发送验证码，请查看手机");
        } else {
            ToastUtils.logAndShow(failedMsg);
        }

        // Focus moves to the code field 300 ms later, whether or not the order succeeded.
        HandlerUtils.postDelayed(300L, new Runnable() {
            @Override
            public void run() {
                codeInput.requestFocus();
            }

        });


    }

    /**
     * Checks run in order: phone present, phone valid, code present, order obtained. The first
     * that fails shows a toast and, for the field checks, refocuses that field; PayResultRequest
     * is posted only when all pass.
     */
    final void submitLogin() {


        if (StringUtils2.isBlank(phoneInput.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            phoneInput.requestFocus();
        } else if (!isValidPhone(phoneInput.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            phoneInput.requestFocus();
        } else if (StringUtils2.isBlank(codeInput.getText().toString())) {
            ToastUtils.logAndShow("请输入手机验证码");
            codeInput.requestFocus();
        } else {
            // A null order means no GetOrderRequest has succeeded yet in this activity.
            if (null == orderInfo) {
                ToastUtils.logAndShowResource(R.string.response_failed);
            } else {
                DialogHelper.showWaitingDialog(this, "");

                String orderNo = orderInfo.partner_order_no;
                String phone = phoneInput.getText().toString();
                String authKey = codeInput.getText().toString();

                addRequest(
                        new PayResultRequest(LoginManager.getInstance().getCurrentUser().getUserhashid(), orderNo, 1, 0, phone, authKey, new DefaultResponseDelivery1<PayResult>(new PayResultListener(this)))
                                .postRequest()
                );
            }


        }

    }

    /**
     * Matches only exactly 11 digits starting with 1, because matches() must consume the whole
     * string: 12345678901 passes, while 1234567890 (10 digits) and 22345678901 fail.
     */
    private static boolean isValidPhone(String phone) {
        if (StringUtils2.isEmpty(phone)) {
            return false;
        }
        Pattern p = Pattern.compile("^1[0-9]{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Routes keypad keys to the focused view: Ok acts on the focused field, Clear and Del edit its
     * text, SpeechInput opens a voice fragment, and every other key type appends its text.
     */
    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType type, String text) {


        switch (type) {
            case SpeechInput:

                PluginConfig.getInstance();
                // Speech input needs both hardware support and a plugged-in microphone, and each
                // missing one gets its own toast.
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (false == MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {
                    // The tag lookup keeps a second voice fragment from opening while one is
                    // already showing; the new fragment gets an image captured from the keypad
                    // view.
                    if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                        LoginKeyboardVoiceFragment loginKeyboardVoiceFragment = LoginKeyboardVoiceFragment.newInstance();
                        loginKeyboardVoiceFragment.bitmap = Base64ImageUtils.captureView(keypadFragment.getView());
                        loginKeyboardVoiceFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                    }
                }


                break;
            case Ok:

                // The keypad is hidden first; with no focused view, Ok does nothing more.
                keypadFragment.hide();
                if (getCurrentFocus() != null) {

                    switch (getCurrentFocus().getId()) {
                        case R.id.ed_enterphone:
                            // The same countdown guard as the get-code button, so Ok on the phone
                            // field cannot bypass the 60-second wait.
                            if (getCodeButton.isEnabled()) {
                                requestVerifyCode();
                            } else {
                                ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                            }
                            break;

                        case R.id.ed_entercode:
                            // Focus leaves the code field before submitting, so a validation
                            // failure that refocuses a field does so from the login button.
                            loginButton.requestFocus();

                            submitLogin();
                            break;
                    }


                }


                break;

            case Clear:

                // Keypad edits reach only a focused TextView; with focus elsewhere or none, the
                // key is ignored.
                if (getCurrentFocus() instanceof TextView) {
                    ((TextView) getCurrentFocus()).setText("");
                }


                break;

            case Del:

                if (getCurrentFocus() instanceof TextView) {
                    TextView textView = (TextView) getCurrentFocus();
                    int originLength = textView.getText().length();
                    if (originLength > 0) {
                        // setText replaces the whole text, so watchers see start 0 and recompute
                        // the login button and text size; for example "abc" becomes "ab", and
                        // empty text is skipped.
                        textView.setText(textView.getText().subSequence(0, originLength - 1));
                    }

                }

                break;
            default:
                // append inserts at the end, so watchers see start equal to the old length, and
                // only the first character, at start 0, changes their state.
                if (getCurrentFocus() instanceof TextView) {
                    ((TextView) getCurrentFocus()).append(text);
                }


                break;
        }


    }

}
