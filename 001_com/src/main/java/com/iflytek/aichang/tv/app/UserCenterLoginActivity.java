/*
 * Runs the remote-control login screen, which offers either phone number plus SMS code login or,
 * when no connected users are known, a WeChat QR code page shown in a WebView. Typed keys, voice
 * input and D-pad focus all feed two text fields through an on-screen keypad fragment. Login
 * requests go to the LoginManager singleton, and its callbacks dismiss the waiting dialog and
 * finish the activity. The connected-user list comes from ConnectedUserManager and switches the
 * layout between the QR branch and the account list. The QR page calls back into Java through a
 * JavaScript bridge, which exchanges the WeChat code for user info and passes the decrypted login
 * result to LoginManager.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.UserLoginFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MobileLoginFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.WeChatWebResult;
import com.iflytek.aichang.tv.http.request.WeChatLoginGetTokenRequest;
import com.iflytek.aichang.tv.http.request.WeChatLoginGetUserInfoRequest;
import com.iflytek.aichang.tv.http.request.WebRequest;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 遥控器模式下的登录界面
 */
@PageName("page_login")
public class UserCenterLoginActivity extends BaseActivity implements
        View.OnClickListener,
        LoginKeyboardVoiceFragment.OnSpeechUnderstandListener,
        LoginKeypadFragment.OnKeypadClickListener,
        MobileLoginFragment.IUserSelect,
        LoginManager.LoginListener {

    /**
     * Error panel for the QR page: loadQrCode and its WebViewClient show it when a load fails, and
     * updateUserList hides it when accounts exist.
     */
    private View webErrorLayout;
    private LoadingImage loadingImage;
    private TextView titleView;
    FocusHighlightLayout focusHighlightLayout;
    private Button loginButton;
    private Button getCodeButton;
    TextView phoneEditText;
    private TextView codeEditText;
    private TextView timeView;
    private Button backButton;

    WebView webView;

    /**
     * Shown by updateUserList when no connected users are known; accountView is the alternative
     * shown when there are users.
     */
    private FrameLayout noAccountLayout;
    private View noAccountView;
    private View accountView;
    private SimpleDraweeView qrCodeView;

    private LoginKeypadFragment keypadFragment;
    /**
     * Holds the adapter whose users list updateUserList changes directly; onUserSelected receives
     * its selections through IUserSelect.
     */
    private MobileLoginFragment mobileLoginFragment;


    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registers with
     * ConnectedUserManager.
     */
    ConnectedUserManager.UserListListener userInfoListener = new ConnectedUserManager.UserListListener() {
        @Override
        public void onUsersChanged(AccessUserInfo[] infos) {
            updateUserList(infos);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so any use of this BaseActivity flag during the base
        // class's onCreate already sees false.
        enabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenterlogin2);
        webErrorLayout = findViewById(R.id.web_error_ll);
        loadingImage = (LoadingImage) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.title_tv);
        focusHighlightLayout = (FocusHighlightLayout) findViewById(R.id.focus_highlight);
        loginButton = (Button) findViewById(R.id.btn_login);
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        phoneEditText = (TextView) findViewById(R.id.ed_enterphone);
        codeEditText = (TextView) findViewById(R.id.ed_entercode);
        timeView = (TextView) findViewById(R.id.time_tv);
        backButton = (Button) findViewById(R.id.btn_back);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noAccountLayout = (FrameLayout) findViewById(R.id.no_account_fl);
        noAccountView = findViewById(R.id.no_account_view);
        accountView = findViewById(R.id.account_view);
        qrCodeView = (SimpleDraweeView) findViewById(R.id.qr_code);

        // Created before the first updateUserList call later in this method, because that method
        // reads mobileLoginFragment.adapter.
        mobileLoginFragment = new MobileLoginFragment(this);
        webView = (WebView) findViewById(R.id.web);

        // The WebView is sized to its content and offset inside its FrameLayout parent; every
        // branch below uses a top margin of fhd_60 and only the left margin differs.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if ("阿里计费插件(014BJ00)".contains("tmall_AppStore") ||
                "阿里计费插件(014BJ00)".contains("yst")) {
            lp.topMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_60);
            lp.leftMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_210);
        } else if ("阿里计费插件(014BJ00)".contains("xiaomi_AppStore")) {
            lp.topMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_60);
            lp.leftMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_150);
        } else {
            lp.topMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_60);
            lp.leftMargin = DeviceUtils.getDimensionPixelSize(R.dimen.fhd_210);
        }

        webView.setLayoutParams(lp);

        final WebSettings settings = webView.getSettings();
        // JavaScript must be on for the QR page to run and to reach the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // App cache is off and the cache is cleared next, so each loadQrCode fetches the QR page
        // from the server rather than showing a cached code.
        settings.setAppCacheEnabled(false);

        // Exposes WebAppInterface to page scripts under the name wxLogin; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new WebAppInterface(_getApplication()), "wxLogin");
        webView.setBackgroundColor(0x00000000);
        webView.clearCache(true);
        // Not focusable, so D-pad focus stays on the native fields and buttons and never moves
        // into the page.
        webView.setFocusable(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        keypadFragment = LoginKeypadFragment.newInstance();
        // The keypad fragment lives in fragment_container for the whole activity; showLaunchView
        // and the focus listeners show and hide it rather than adding or removing it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, keypadFragment).commit();

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the code field always disables the login button and switches to the t4
                // text size.
                if (StringUtils2.isEmpty(s)) {
                    loginButton.setEnabled(false);
                    loginButton.setFocusable(false);
                    codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
                } else if (start == 0) {
                    if (StringUtils2.isNotBlank(phoneEditText.getText().toString())) {
                        loginButton.setEnabled(true);
                        loginButton.setFocusable(true);
                    }
                    codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the code-field watcher: empty disables login, and a change at index 0
                // enables it only when the code field is not blank.
                if (StringUtils2.isEmpty(s)) {
                    loginButton.setEnabled(false);
                    loginButton.setFocusable(false);
                    phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
                } else if (start == 0) {
                    if (StringUtils2.isNotBlank(codeEditText.getText().toString())) {
                        loginButton.setEnabled(true);
                        loginButton.setFocusable(true);
                    }
                    phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The soft keyboard's Done action on the code field submits the login.
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginPressed();
                }
                // Returning true consumes every editor action, including ones other than Done, so
                // the default IME handling never runs.
                return true;
            }
        });

        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the phone field asks for a code, but only when the get-code button is
                // enabled, which means no countdown is running.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (getCodeButton.isEnabled()) {
                        getCodeButton.performClick();
                    } else {
                        ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                    }
                }
                return true;
            }
        });
        // Both fields share the same behaviour: gaining focus opens the keypad and losing focus
        // hides it.
        codeEditText.setOnFocusChangeListener(createFocusListener());
        phoneEditText.setOnFocusChangeListener(createFocusListener());

        codeEditText.setOnKeyListener(createKeyListener());

        // Clicks on either field reopen the keypad, which may have been hidden by Ok or by a focus
        // change.
        phoneEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        codeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        phoneEditText.setOnKeyListener(createKeyListener());

        // Receives onGetCodeResult and onCheckCodeResult; removed again in onDestroy.
        LoginManager.getInstance().addListener(this);

        timeView.setText("");


        //直接查询一次
        ConnectedUserManager connectUserManager = ConnectedUserManager.getInstance();

        // An empty set is turned into null so updateUserList takes the QR-code branch rather than
        // clearing an empty account list.
        AccessUserInfo[] info = connectUserManager.connectedUsers.size() > 0 ? connectUserManager.connectedUsers.toArray(new AccessUserInfo[0]) : null;
        updateUserList(info);

        //注册监听器
        ConnectedUserManager.getInstance().addListener(userInfoListener);
    }

    /**
     * Switches the screen between QR mode (info is null) and the account list. A non-null array,
     * even an empty one, selects the account branch. It runs once from onCreate and again whenever
     * ConnectedUserManager reports a change.
     */
    private void updateUserList (AccessUserInfo[] info) {
        if (info == null) {
            // Reloads the WeChat QR page without a failure toast each time the list becomes null.
            loadQrCode(false);
            titleView.setText("扫码登录");
            noAccountLayout.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.GONE);
            // Loads the image at the settings' mobile URL into qrCodeView in the no-account panel.
            FrescoHelper.loadWithListener(qrCodeView,
                    SettingsManager.getInstance().getMobileUrl(),
                    new ImageLoadListener(qrCodeView));

            // One-shot listener: on the phone field's next layout pass it moves focus into the
            // field and refreshes the focus highlight after the layout settles.
            phoneEditText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //滑动之后高亮调整
                    phoneEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            focusHighlightLayout.setAutoRefresh(true);
                            focusHighlightLayout.refreshFocusView();
                        }
                    });
                    // Needed so requestFocusFromTouch can give the field focus in touch mode,
                    // where a plain focusable view would not take it.
                    phoneEditText.setFocusableInTouchMode(true);
                    phoneEditText.requestFocusFromTouch();
                    // Removes itself so later layouts don't steal focus back; each null update
                    // adds one new listener.
                    phoneEditText.removeOnLayoutChangeListener(this);
                }
            });

        } else {
            // Account mode hides both the QR error panel and the no-account panels and shows the
            // user list with the fast-login title.
            webErrorLayout.setVisibility(View.GONE);
            titleView.setText(R.string.fast_login);
            noAccountLayout.setVisibility(View.GONE);
            noAccountView.setVisibility(View.GONE);
            accountView.setVisibility(View.VISIBLE);

            // 已有用户且列表变长时只追加下一个用户，否则整体替换
            if (mobileLoginFragment.adapter.getItemCount() > 0 && info.length > mobileLoginFragment.adapter.getItemCount()) {
                // Example: with 2 users in the adapter and an info array of 3, info[2] is appended
                // and notifyItemInserted(2) animates just that row. If the array grew by more,
                // only the single next entry is appended.
                UserLoginFocusRecyclerViewAdapter adapter = mobileLoginFragment.adapter;
                AccessUserInfo newUser = info[mobileLoginFragment.adapter.getItemCount()];
                adapter.users.add(newUser);
                adapter.notifyItemInserted(adapter.users.size() - 1);
            } else {
                // Used when the adapter is empty or the list shrank or stayed the same length; the
                // adapter contents are replaced with info in order and fully redrawn.
                UserLoginFocusRecyclerViewAdapter adapter = mobileLoginFragment.adapter;
                adapter.users.clear();
                for (AccessUserInfo user : info) {
                    adapter.users.add(user);
                }
                mobileLoginFragment.adapter.notifyDataSetChanged();
            }
            // D-pad left from either input field jumps into the user list.
            phoneEditText.setNextFocusLeftId(R.id.user_recyclerview);
            codeEditText.setNextFocusLeftId(R.id.user_recyclerview);

        }
    }

    private DelayedTask focusDebouncer;

    /**
     * Each time the window gains focus the keypad is shown again by way of the shared DelayedTask.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Built once and reused, so repeated focus gains schedule the same task instead of
            // creating new ones.
            if (focusDebouncer == null) {
                focusDebouncer = new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        showLaunchView();
                    }
                });
            }
            focusDebouncer.schedule();
        }

    }

    /**
     * Makes the first showLaunchView call a no-op, so whichever focus or window event fires first
     * on startup does not open the keypad.
     */
    private boolean ignoreFirstFocus = true;

    /**
     * The Enter (OK) key on a field opens the keypad.
     */
    private View.OnKeyListener createKeyListener() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    showLaunchView();
                }
                // Returning false lets the key event continue to the view's normal handling, such
                // as the click that also calls showLaunchView.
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

    /**
     * Message code for countdown ticks; the sends use a literal 0, which matches this value, and
     * onDestroy removes pending ticks by it.
     */
    private final int errorState = 0x000000;
    /**
     * Seconds left before another code may be requested; it is reset to 60 when the countdown
     * ends.
     */
    private int countdownSeconds = 60;//计时
    /**
     * Drives the get-code cooldown one message per second on the main thread, updating timeView
     * and re-enabling the button at the end.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case errorState:
                    // Pre-decrement: the first tick, one second after the request, shows 59, and
                    // the 60th tick reaches 0, restores 60, clears the label and re-enables the
                    // button.
                    if (--countdownSeconds <= 0) {
                        countdownSeconds = 60;
                        getCodeButton.setEnabled(true);
                        timeView.setText("");
                    } else {
                        timeView.setText(String.format(getString(R.string.get_auth_waittime), String.valueOf(countdownSeconds)));
                        // Schedules the next tick, so exactly one tick is pending while the
                        // countdown runs.
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Undoes what onCreate set up: hides the keypad, stops pending countdown ticks so the handler
     * no longer updates views, and unregisters both manager listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keypadFragment != null) {
            keypadFragment.hide();
        }
        countdownHandler.removeMessages(errorState);
        LoginManager.getInstance().removeListener(this);
        ConnectedUserManager.getInstance().removeListener(userInfoListener);
    }

    /**
     * Dispatches the three buttons wired in onCreate by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                this.onLoginPressed();
                break;
            case R.id.btn_getcode:
                this.onGetCodePressed();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Validates the phone field (non-blank, then the 11-digit format) and moves focus back to it
     * on failure before any request is made.
     */
    private void onGetCodePressed() {
        if (StringUtils2.isBlank(phoneEditText.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            phoneEditText.requestFocus();
            return;
        }
        if (!isValidPhone(phoneEditText.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            phoneEditText.requestFocus();
            return;
        }

        // A false return means no new request was started; the countdown is not begun in that
        // case, so the button stays enabled.
        if (!LoginManager.getInstance().requestLoginCode(phoneEditText.getText().toString())) {
            ToastUtils.logAndShow("正在请求中，请稍后");
            return;
        }
        // Disables the button, starts the 60-second countdown with the first tick one second
        // later, and shows a waiting dialog that onGetCodeResult dismisses.
        getCodeButton.setEnabled(false);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        DialogHelper.showWaitingDialog(this, "");
    }

    /**
     * Checks in order: phone blank, phone format, code blank. Each failure moves focus to the
     * offending field.
     */
    private void onLoginPressed() {
        if (StringUtils2.isBlank(phoneEditText.getText().toString())) {
            ToastUtils.logAndShow("请输入手机号");
            phoneEditText.requestFocus();
            return;
        }
        if (!isValidPhone(phoneEditText.getText().toString())) {
            ToastUtils.logAndShow("请输入合法的手机号码");
            phoneEditText.requestFocus();
            return;
        }
        if (StringUtils2.isBlank(codeEditText.getText().toString())) {
            ToastUtils.logAndShow("请输入手机验证码");
            codeEditText.requestFocus();
            return;
        }

        // A false return means no check was started; otherwise the waiting dialog shown next stays
        // up until onCheckCodeResult dismisses it.
        if (!LoginManager.getInstance().checkLoginCode(
                phoneEditText.getText().toString(), codeEditText.getText().toString())) {
            ToastUtils.logAndShow("正在请求中，请稍后");
            return;
        }

        DialogHelper.showWaitingDialog(this, "");
    }

    /**
     * Result 0 means the code was sent; any other value shows the server's message. The countdown
     * keeps running either way.
     */
    @Override
    public void onGetCodeResult(int result, final String message) {
        DialogHelper.dismissWaitingDialog();
        if (result != 0) {
            ToastUtils.logAndShow(message);
        } else {
            ToastUtils.logAndShow("已发送验证码，请查看手机");
        }

        // Focus moves to the code field after 300 ms whatever the result, which also shows the
        // keypad through the focus listener.
        HandlerUtils.postDelayed(300, new Runnable() {
            @Override
            public void run() {
                codeEditText.requestFocus();
            }
        });
    }

    /**
     * Returns true only for a whole-string match, because matches() requires the entire input to
     * fit the pattern.
     */
    private static boolean isValidPhone(String phoneNumer) {
        if (StringUtils2.isEmpty(phoneNumer)) {
            return false;
        }
        // A 1 followed by exactly ten digits: "12345678901" passes, while a 10-digit string, a
        // 12-digit string or one starting with 2 fails.
        final String regex = "^1[0-9]{10}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumer);
        return matcher.matches();
    }

    /**
     * Makes a string safe to place inside a single-quoted JavaScript literal in a javascript: URL;
     * null becomes an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    // Backslashes, quotes and line breaks get backslash escapes, so a' becomes \'
                    // and cannot close the literal.
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }


    /**
     * Applies keypad presses to whichever view currently has focus; only TextView targets are
     * edited.
     */
    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType clicked, String text) {
        switch (clicked) {
            //点击键盘的语音模式
            case SpeechInput:
                // Voice input requires both hardware support and a plugged-in microphone;
                // otherwise a toast is shown and nothing opens.
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                    return;
                }

                if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                    return;
                }

                // The tag check keeps a second voice dialog from opening while one is already
                // shown.
                String tag = "SpeechSearchFragment";
                if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                    LoginKeyboardVoiceFragment voiceInput = LoginKeyboardVoiceFragment.newInstance();
                    // Passes a captured image of the keypad view to the voice fragment before it
                    // is shown.
                    voiceInput.bitmap = Base64ImageUtils.captureView(keypadFragment.getView());
                    voiceInput.show(getSupportFragmentManager(), tag);
                }
                break;

            case Del:
                if (getCurrentFocus() instanceof TextView) {
                    TextView editor = (TextView) getCurrentFocus();
                    int editLen = editor.getText().length();
                    // Drops the last character, so "138" becomes "13"; an empty field is left
                    // alone. Because setText replaces the whole text, the field's watcher sees
                    // start 0 and re-checks the login button.
                    if (editLen > 0) {
                        editor.setText(editor.getText().subSequence(0, editLen - 1));
                    }
                }

                break;

            case Clear:
                if (getCurrentFocus() instanceof TextView) {
                    ((TextView) getCurrentFocus()).setText("");
                }
                break;
            // Ok hides the keypad, then either requests a code (phone field) or submits the login
            // (code field); any other focused view gets no action.
            case Ok:
                keypadFragment.hide();
                if (getCurrentFocus() != null) {
                    int focusId = getCurrentFocus().getId();
                    if (focusId == phoneEditText.getId()) {
                        // An enabled get-code button means no cooldown is running; otherwise the
                        // user is asked to wait.
                        if (getCodeButton.isEnabled()) {
                            onGetCodePressed();
                        } else {
                            ToastUtils.logAndShow("验证码获取频繁，稍等一下哦");
                        }
                    } else if (focusId == codeEditText.getId()) {
                        // Focus moves to the login button first, so the code field's focus
                        // listener does not reopen the keypad while login runs.
                        loginButton.requestFocus();
                        onLoginPressed();
                    }
                }


                break;
            // Character keys append their text to the focused field.
            default:
                if (getCurrentFocus() instanceof TextView) {
                    ((TextView) getCurrentFocus()).append(text);
                }
                break;

        }
    }


    /**
     * Posted to the WebView's thread because it is also called from the JavaScript bridge, whose
     * methods do not run on the UI thread. showToast adds a "WeChat login failed" toast before
     * reloading.
     */
    public final void loadQrCode(final boolean showToast) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                if (showToast) {
                    ToastUtils.logAndShow("微信登录失败，请重试");
                }
                // Each call resets the view to the loading state: spinner on, error panel off,
                // WebView visible.
                loadingImage.setVisibility(View.VISIBLE);
                webErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // A fresh client is installed on each call; a load error swaps the WebView for the
                // error panel, and a finished page hides the spinner.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        loadingImage.setVisibility(View.GONE);
                        webErrorLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        loadingImage.setVisibility(View.GONE);
                    }
                });
                // The QR page path is appended to the configured base URL.
                webView.loadUrl(SettingsManager.getInstance().getBaseUrl() + "/tv/login/wxLoginQR");
            }
        });

    }

    /**
     * Bridge object registered as wxLogin. The QR page calls silentFetchWxInfo after a scan, toast
     * to show messages, and loginResult with the encrypted login response.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * 静默登录根据微信的code和state换取用户信息
         *
         * @param code  微信的code
         * @param state 微信二维码的随机数
         */
        @JavascriptInterface
        public void silentFetchWxInfo(String code, final String state) {
            // Every failure in the chain below reloads the QR page with the failure toast.
            final boolean isShowToast = true;
            // Step one sends the WeChat code for a token result; only its success callback starts
            // step two, so the two requests always run in this order.
            WebRequest accessTokenRequest = new WeChatLoginGetTokenRequest(code, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadQrCode(isShowToast);
                }
            }, new Response.Listener<WeChatWebResult>() {
                @Override
                public void onResponse(WeChatWebResult result) {
                    // Step two sends the QR state together with the token result and gets the user
                    // info as a raw string.
                    WebRequest userInfoRequest = new WeChatLoginGetUserInfoRequest(state, result, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadQrCode(isShowToast);
                        }
                    }, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String script;
                            // A response containing "errcode" is treated as a WeChat error and
                            // restarts the QR flow.
                            if (result.contains("errcode")) {
                                loadQrCode(isShowToast);
                            } else {
                                // Hands the user info and a serialized ReqBaseParam to the page's
                                // silentLogin function. Both values are escaped because they are
                                // spliced into single-quoted literals, and the page is expected to
                                // answer through loginResult.
                                script = "javascript:silentLogin('" + escapeJsString(result) + "','" + escapeJsString(JsonUtils.toJson(new ReqBaseParam())) + "' )";
                                Logger.getDebugLogger().debug(script);
                                webView.loadUrl(script);
                            }
                        }
                    }).postRequest();
                    addRequest(userInfoRequest);
                }

            }).postRequest();
            addRequest(accessTokenRequest);
        }

        /**
         * Lets the page show its own messages as native toasts.
         */
        @JavascriptInterface
        public void toast(String msg) {
            ToastUtils.logAndShow(msg);
        }

        /**
         * Parses the page's login response; a non-success response or any exception during
         * parsing, decryption or conversion reloads the QR page with the failure toast.
         */
        @JavascriptInterface
        public void loginResult(String json) {
            final GetUserInfoResult result;
            try {
                ResponseEntity entity = JsonUtils.fromJson(json, ResponseEntity.class, null);
                if (!entity.isSuccess()) {
                    loadQrCode(true);
                } else {
                    if (entity == null) return;

                    // RawData arrives encrypted and is replaced in place by its decryption with
                    // the entity's Salt before parsing.
                    entity.RawData = OAuthHelper.decrypt(entity.RawData, entity.Salt);
                    // An empty decryption result ends the method silently, with no login and no QR
                    // reload.
                    if (StringUtils2.isNotEmpty(entity.RawData)) {
                        result = JsonUtils.fromJson(entity.RawData, GetUserInfoResult.class, null);

                        // updateUser is posted to the WebView's thread because this bridge method
                        // runs off the UI thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginManager.getInstance().updateUser(
                                        result.userInfo,
                                        result.lotteryMap,
                                        result.level,
                                        result.token);
                            }
                        });
                        // The QR-login success event is reported once the update is queued, before
                        // it has run.
                        ReportAgent.onEvent(EventReporter.getInstance().application, "Act_QR_Login_Success");
                    }

                }

            } catch (Exception e) {
                loadQrCode(true);
            }

        }
    }

    /**
     * Shows the keypad and labels its OK key to match the focused field: "next" for the phone
     * field or when nothing has focus, "done" for the code field. Other focused views leave the
     * label unchanged.
     */
    public final void showLaunchView() {
        // Consumes the single startup skip described at the field declaration.
        if (ignoreFirstFocus) {
            ignoreFirstFocus = false;
            return;
        }

        View focus = getCurrentFocus();

        keypadFragment.show();
        if (focus == null || focus.getId() == phoneEditText.getId()) {
            keypadFragment.setOkText("下一步");
        } else if (focus.getId() == codeEditText.getId()) {
            keypadFragment.setOkText("完成");
        }
    }

    /**
     * Fills the focused field with the digits from a speech result, using the string returned by
     * StringUtils2.removeNonDigits.
     */
    @Override
    public final void onSpeechResult(String text) {
        String result = StringUtils2.removeNonDigits(text);
        Logger.getInstance().info("过滤后结果 " + result);
        // An empty filtered result gets one of two toasts: a non-number error if speech produced
        // text, or a silence error if it produced none.
        if (StringUtils2.isEmpty(result)) {
            if (!StringUtils2.isEmpty(text)) {
                //有内容,但是不是数字
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            } else {
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
            }

        } else {
            //结果映射
            if (getCurrentFocus() instanceof TextView) {
                // Replaces the field's whole text rather than appending, then moves keypad focus
                // to OK so one press confirms.
                TextView editor = (TextView) getCurrentFocus();
                editor.setText(result);

                keypadFragment.focusOkButton();
            }
        }
    }

    /**
     * Result 0 means login succeeded: the activity reports RESULT_OK through _setResult, hides the
     * keypad and logs the phone login. Any other result only shows the message and keeps the
     * screen open.
     */
    @Override
    public void onCheckCodeResult(int result, final AccessUserInfo userInfo, final String message) {
        DialogHelper.dismissWaitingDialog();
        if (result == 0) {
            _setResult(RESULT_OK);
            keypadFragment.hide();
            EventReporter.getInstance().reportPhoneLogin();
            ToastUtils.logAndShow("登录成功");

            //检查用户帐号是否升级
            if (!TextUtils.isEmpty(userInfo.phoneno)
                    && userInfo.servicePassportUpgradeStatus.equals("upgradeAble")) {

                // Offered only when the user has a phone number and the upgrade status is exactly
                // "upgradeAble"; otherwise the activity finishes at once.
                final Dialog setActiveDialog = new Dialog(this, R.style.DialogNoTitleStyleTranslucentBg);

                LayoutInflater mInflater = LayoutInflater.from(this);
                final View dialogView = mInflater.inflate(R.layout.user_account_upgrade_dialog, null);
                setActiveDialog.setContentView(
                        dialogView,
                        new ViewGroup.LayoutParams(
                                MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_600),
                                MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_446)
                        )
                );
                final View okButton = dialogView.findViewById(R.id.ok);
                View cancelButton = dialogView.findViewById(R.id.cancel);
                // Cancel finishes the activity, and so does any dismissal of the dialog through
                // the listener below.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // One-shot: focus goes to the OK button on the dialog's first layout so the
                // remote's D-pad starts there.
                dialogView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        okButton.requestFocus();
                        dialogView.removeOnLayoutChangeListener(this);
                    }
                });

                // OK starts the upgrade screen with request code 1001; onActivityResult finishes
                // this activity when that screen returns RESULT_OK.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //启动账号升级
                        UserAccountUpgradeActivity_.createIntentBuilder(UserCenterLoginActivity.this).email(userInfo.email).phone(userInfo.phoneno).startForResult(1001);
                    }
                });
                setActiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                setActiveDialog.show();
            } else {
                finish();
            }
        } else {
            ToastUtils.logAndShow(message);
        }
    }

    /**
     * Only a successful return from the upgrade screen (request 1001) closes this activity; other
     * results keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * A user picked from the account list is passed straight to LoginManager; no waiting dialog is
     * shown for this path.
     */
    @Override
    public final void onUserSelected(AccessUserInfo user) {
        LoginManager.getInstance().onUserLogin(user);
    }

}
