/*
 * Phone-number and SMS-code login screen. The user types digits with an on-screen keypad fragment
 * or by voice, asks LoginManager for a code, and then asks it to check the code. Results come back
 * asynchronously through the LoginManager.LoginListener callbacks onGetCodeResult and
 * onCheckCodeResult. The activity registers as a listener in onCreate and unregisters in
 * onDestroy. After a code request, a Handler-driven countdown keeps the get-code button
 * unfocusable for 60 ticks, and other paths read that focusability as a "request allowed" flag. A
 * successful check sets RESULT_OK and either finishes at once or first offers an account-upgrade
 * dialog that can launch UserAccountUpgradeActivity_ for request 1001.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MobileLoginFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.regex.Pattern;

@PageName("page_login")
public class UserCenterLoginActivity2 extends BaseActivity implements View.OnClickListener,
        LoginKeyboardVoiceFragment.OnSpeechUnderstandListener,
        LoginKeypadFragment.OnKeypadClickListener, MobileLoginFragment.IUserSelect,
        LoginManager.LoginListener {
    /**
     * Phone and code inputs; keypad, voice and IME paths all write into whichever of these has
     * focus.
     */
    private TextView etPhone;
    private TextView etCode;
    private Button btnLogin;
    private SimpleDraweeView qrCodeView;
    private FocusHighlightLayout focusLayout;
    private TextView timeText;
    private Button btnGetCode;
    private Button btnBack;
    private LoadingImage loadingImage;
    /**
     * Seconds left before another code may be requested; reset to 60 when the countdown ends so
     * the next request starts from 60 again.
     */
    private int countdown = 60;
    // Counts down once per second until the verification code can be requested again
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the only tick. For example, 60 becomes 59, the wait text shows "59" and
            // the next tick is posted; when the count reaches 0 it goes back to 60, the get-code
            // button becomes focusable and the text is cleared without reposting, which ends the
            // chain.
            switch (msg.what) {
                case 0:
                    countdown--;
                    if (countdown <= 0) {
                        countdown = 60;
                        btnGetCode.setFocusable(true);
                        timeText.setText("");
                        break;
                    }
                    timeText.setText(String.format(getString(R.string.get_auth_waittime),
                            String.valueOf(countdown)));
                    countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private final int initialMode = 0;
    private boolean autoFocus = true;

    private LoginKeypadFragment keypadFragment;

    /**
     * Callback with an empty body; onDestroy removes it from ConnectedUserManager.
     */
    ConnectedUserManager.UserListListener accessInfoListener = new ConnectedUserManager.UserListListener() {

        @Override
        public final void onUsersChanged(AccessUserInfo[] userInfos) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenterlogin);

        loadingImage = (LoadingImage) findViewById(R.id.loading);
        focusLayout = (FocusHighlightLayout) findViewById(R.id.focus_highlight);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        etPhone = (TextView) findViewById(R.id.ed_enterphone);
        etCode = (TextView) findViewById(R.id.ed_entercode);
        timeText = (TextView) findViewById(R.id.time_tv);
        btnBack = (Button) findViewById(R.id.btn_back);


        btnLogin.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        qrCodeView = (SimpleDraweeView) findViewById(R.id.qr_code);
        // Loads the QR image from the mobile URL kept in SettingsManager, with an
        // ImageLoadListener bound to the same view.
        FrescoHelper.loadWithListener(qrCodeView,
                SettingsManager.getInstance().getMobileUrl(),
                new ImageLoadListener(qrCodeView));


        // The keypad is created and added before any listener runs, because the focus, click and
        // key listeners all call show or hide on it.
        keypadFragment = LoginKeypadFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, keypadFragment)
                .commit();

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty code disables login and drops it from focus navigation, then switches
                // the text size to dimen t4. Login is enabled again only when the field is
                // non-empty with start 0 and the phone field is not blank.
                if (StringUtils2.isEmpty(s)) {
                    btnLogin.setEnabled(false);

                    btnLogin.setFocusable(false);
                    etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
                } else {
                    // Only a change that starts at index 0 re-checks the button and size. Typing
                    // "1" then "2" runs this for "1" only, and a whole-text replacement such as
                    // setText from speech also lands here.
                    if (start == 0) {
                        String phone = etPhone.getText().toString();
                        if (StringUtils2.isNotBlank(phone)) {
                            btnLogin.setEnabled(true);
                            btnLogin.setFocusable(true);
                        }
                        etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the code watcher: the phone field's emptiness toggles login, and login is
        // enabled only if the code field is also not blank.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils2.isEmpty(s)) {
                    btnLogin.setEnabled(false);

                    btnLogin.setFocusable(false);
                    etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
                } else {
                    if (start == 0) {
                        String code = etCode.getText().toString();
                        if (StringUtils2.isNotBlank(code)) {
                            btnLogin.setEnabled(true);
                            btnLogin.setFocusable(true);
                        }
                        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // DONE on the code field submits. Returning true consumes every editor action, so
                // other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return true;
            }
        });

        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // NEXT on the phone field requests a code unless the countdown has made the
                // get-code button unfocusable.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (btnGetCode.isFocusable()) {
                        btnGetCode.performClick();
                    } else {
                        ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                    }
                }
                return true;
            }
        });

        // Gaining focus opens the keypad and losing focus hides it, so moving between the two
        // fields re-opens it with the matching OK label.
        etCode.setOnFocusChangeListener(createFocusListener());

        etPhone.setOnFocusChangeListener(createFocusListener());

        etCode.setOnKeyListener(createKeyListener());

        // Clicking either field opens the keypad even if it already has focus.
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        etCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        etPhone.setOnKeyListener(createKeyListener());

        // Subscribes to the code-request and code-check results; onDestroy undoes this.
        LoginManager.getInstance().addListener(this);

        timeText.setText("");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * ENTER on a field opens the keypad. Returning false lets the key continue to the view's
     * default handling.
     */
    private View.OnKeyListener createKeyListener() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    showLaunchView();
                }
                return false;
            }
        };
    }

    private View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    showLaunchView();
                } else {
                    keypadFragment.hide();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keypad and drops any pending countdown tick, so no tick touches these views
        // after destruction.
        if (keypadFragment != null) {
            keypadFragment.hide();
        }
        countdownHandler.removeMessages(0);

        LoginManager.getInstance().removeListener(this);
        ConnectedUserManager.getInstance().removeListener(accessInfoListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_getcode:
                requestCode();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Validates in order: blank phone, then phone format, each toasting and refocusing the phone
     * field. A false return from requestLoginCode means a request is still pending, so no
     * countdown starts. On success the button becomes unfocusable, and the first tick fires after
     * one second.
     */
    private void requestCode() {
        if (StringUtils2.isBlank(etPhone.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            etPhone.requestFocus();
            return;
        }
        if (!isValidPhone(etPhone.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            etPhone.requestFocus();
            return;
        }

        if (!LoginManager.getInstance().requestLoginCode(etPhone.getText().toString())) {
            ToastUtils.logAndShow("正在请求中，请稍后");
            return;
        }

        loadingImage.setVisibility(View.VISIBLE);
        btnGetCode.setFocusable(false);
        countdownHandler.sendEmptyMessageDelayed(0, 1000L);

    }

    /**
     * Same phone checks as requestCode, plus a non-blank code. The outcome arrives later in
     * onCheckCodeResult, which hides the loading image this shows.
     */
    private void login() {
        if (StringUtils2.isBlank(etPhone.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            etPhone.requestFocus();
            return;
        }
        if (!isValidPhone(etPhone.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            etPhone.requestFocus();
            return;
        }

        if (StringUtils2.isBlank(etCode.getText().toString())) {
            ToastUtils.logAndShow("请输入手机验证码");
            etCode.requestFocus();
            return;
        }

        if (!LoginManager.getInstance().checkLoginCode(etPhone.getText().toString(), etCode.getText().toString())) {
            ToastUtils.logAndShow("正在请求中，请稍后");
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading indicator before showing msg, so a failure never leaves the spinner up.
     */
    private void showError(String msg) {
        loadingImage.setVisibility(View.GONE);
        ToastUtils.logAndShow(msg);
    }

    @Override
    public void onGetCodeResult(int resultCode, String resultMsg) {
        loadingImage.setVisibility(View.GONE);
        // Result code 0 means the code was sent. In both cases focus moves to the code field after
        // 300 ms.
        if (resultCode == 0) {
            ToastUtils.logAndShow("已发送验证码，请查看手机");
        } else {
            showError(resultMsg);
        }
        HandlerUtils.postDelayed(300L, new Runnable() {
            @Override
            public void run() {
                etCode.requestFocus();
            }
        });
    }

    @Override
    public void onCheckCodeResult(int resultCode, final AccessUserInfo userInfo, final String resultMsg) {
        loadingImage.setVisibility(View.GONE);
        if (resultCode == 0) {
            _setResult(RESULT_OK);
            keypadFragment.hide();
            EventReporter.getInstance().reportPhoneLogin();
            ToastUtils.logAndShow("登录成功");
            // userInfo must be non-null on success. Its servicePassportUpgradeStatus must be
            // non-null whenever phoneno is non-empty, because equals is called on it directly.
            if (!TextUtils.isEmpty(userInfo.phoneno)
                    && userInfo.servicePassportUpgradeStatus.equals("upgradeAble")) {
                final Dialog dialog = new Dialog(this, R.style.DialogNoTitleStyleTranslucentBg);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                final View contentView = layoutInflater.inflate(
                        R.layout.user_account_upgrade_dialog, null);
                dialog.setContentView(contentView,
                        new ViewGroup.LayoutParams(MainApplication.getInstance().getResources()
                                .getDimensionPixelSize(R.dimen.fhd_600), MainApplication
                                .getInstance().getResources()
                                .getDimensionPixelSize(R.dimen.fhd_446)));
                final View btnOk = contentView.findViewById(R.id.ok);
                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // One-shot listener: focuses OK after the first layout, then removes itself so
                // later layouts don't pull focus back.
                contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight,
                                               int oldBottom) {
                        btnOk.requestFocus();
                        contentView.removeOnLayoutChangeListener(this);

                    }
                });
                // OK launches the upgrade screen for request 1001 with the account's email and
                // phone, and onActivityResult handles the reply.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserAccountUpgradeActivity_.createIntentBuilder(UserCenterLoginActivity2.this)
                                .email(userInfo.email)
                                .phoneNo(userInfo.phoneno)
                                .startForResult(1001);
                    }
                });
                // Any dismissal, whether cancel, back or otherwise, finishes this activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();

            } else {
                finish();
            }
        } else {
            showError(resultMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the upgrade screen closes this screen as well; other results leave it
        // open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1, because matches() needs the whole string.
     * "13800000000" passes, while "1380000000" (10 digits) and "23800000000" fail; null or empty
     * returns false before the regex runs.
     */
    private static boolean isValidPhone(String phoneNumber) {

        if (StringUtils2.isEmpty(phoneNumber)) {
            return false;
        }
        return Pattern.compile("^1[0-9]{10}").matcher(phoneNumber).matches();
    }

    @Override
    public final void onUserSelected(AccessUserInfo picked) {
        LoginManager.getInstance().onUserLogin(picked);
    }


    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType keypad, String keyText) {

        // Keypad dispatch. Speech opens the voice dialog after hardware and microphone checks, Del
        // and Clear edit the focused text, and Ok either requests a code or logs in. Every other
        // key appends its keyText to the focused field.
        switch (keypad) {
            case SpeechInput:
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {

                    Fragment frg = getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment");

                    // 防止快速点击 多次弹出
                    if (frg == null) {
                        LoginKeyboardVoiceFragment searchFragment = LoginKeyboardVoiceFragment.newInstance();
                        // Hands the voice dialog a bitmap snapshot of the keypad view.
                        searchFragment.bitmap = Base64ImageUtils.viewToBitmap(keypadFragment.getView());
                        searchFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                    }
                }
                break;
            case Del:
                // Removes the last character of the focused text, so "138" becomes "13"; empty
                // text is left alone.
                if (getCurrentFocus() instanceof TextView) {
                    TextView currentFoucus = (TextView) getCurrentFocus();
                    int textSize = currentFoucus.getText().length();
                    if (textSize > 0) {
                        currentFoucus.setText(currentFoucus.getText().subSequence(0, textSize - 1));
                    }
                }
                break;
            case Clear:
                if (getCurrentFocus() instanceof TextView) {
                    TextView currentFoucus = (TextView) getCurrentFocus();
                    currentFoucus.setText("");
                }
                break;
            case Ok:
                keypadFragment.hide();
                // Ok acts on the field that has focus: on the phone field it requests a code if
                // the countdown allows it, and on the code field it submits. Any other focus does
                // nothing beyond hiding the keypad.
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getId() == R.id.ed_enterphone) {
                        if (btnGetCode.isFocusable()) {
                            requestCode();
                        } else {
                            ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                        }

                    } else if (getCurrentFocus().getId() == R.id.ed_entercode) {
                        // Focus moves to the login button before submitting.
                        btnLogin.requestFocus();
                        login();
                    }
                }
                break;
            default:
                if (getCurrentFocus() instanceof TextView) {
                    TextView currentFoucus = (TextView) getCurrentFocus();
                    currentFoucus.append(keyText);
                }
                break;
        }
    }


    @Override
    public final void onSpeechResult(String result) {
        // The raw speech text is reduced to its digits. An empty result means either the speech
        // had no digits (non-empty raw text) or there was no speech at all, and each case has its
        // own message.
        String filteResult = StringUtils2.removeNonDigits(result);
        Logger.getInstance().log("过滤后结果 " + filteResult);
        if (StringUtils2.isEmpty(filteResult)) {
            if (!StringUtils2.isEmpty(result)) {
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            } else {
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
            }
        } else {
            if (getCurrentFocus() instanceof TextView) {
                TextView currentFocusTextView = (TextView) getCurrentFocus();
                // Replaces the whole focused text with the digits, then moves focus to the
                // keypad's OK button for quick confirmation.
                currentFocusTextView.setText(filteResult);
                keypadFragment.focusOkButton();
            }
        }

    }


    /**
     * Reads focus before opening the keypad. No focus or phone focus gets the "next step" label,
     * and code focus gets the "done" label; any other focus keeps the previous label.
     */
    public final void showLaunchView() {
        View focusView = getCurrentFocus();
        keypadFragment.show();

        if (focusView == null || focusView.getId() == R.id.ed_enterphone) {
            keypadFragment.setOkText("下一步");
        } else if (focusView.getId() == R.id.ed_entercode) {
            keypadFragment.setOkText("完成");
        }
    }
}
