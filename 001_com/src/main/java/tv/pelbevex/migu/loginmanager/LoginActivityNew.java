/*
 * Drives a D-pad-operated login screen with two modes, a phone number plus SMS code and an account
 * plus password, switched by two slide buttons. loginMode holds the current mode, and the focus
 * listeners and the shared key listener rewrite the two input fields' hints, filters and input
 * types when it changes. The code button requests an SMS and starts a per-second countdown on the
 * shared handler. The login button calls the ApiConnector method for the mode; when a user comes
 * back, it stores the profile in LoginManager, sends the login broadcast and closes the screen.
 * Lifecycle callbacks pause or resume the countdown and report the outcome on stop and on back.
 */
package tv.pelbevex.migu.loginmanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalritix.tv.sdk.pqa.MusicAgent;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.LoginEntry;
import tv.pelbevex.migu.widgets.SlideButton;
import tv.pelbevex.migu.widgets.materialize.ProgressButton;

public class LoginActivityNew extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivityNew.class.getSimpleName();

    private View rootView;
    private LinearLayout loginLayout;
    private SlideButton phoneSlideButton, emailSlideButton;
    private Button authCodeButton;
    private EditText accountInput;
    /**
     * Phone mode's input type and filters as the layout declares them, captured in onCreate before
     * any switch to email mode replaces them, so showPhoneLogin can restore them.
     */
    private int phoneInputType;
    private InputFilter[] phoneInputFilters;
    EditText passwordInput;
    ProgressButton loginButton;
    // 3: phone number with SMS code, 2: account with password
    private int loginMode = 3;
    /**
     * These are filled only by a successful login callback. Until then loggedIn is false and the
     * strings are null, and onStop and onBackPressed pass them on as they are.
     */
    boolean loggedIn = false;
    String userId, identityId, phoneNumber, nickname, email;

    /**
     * Seconds left in the SMS resend countdown; 60 means no countdown is running, which onResume
     * relies on.
     */
    private int countdownSeconds = 60;
    final Handler handler = new Handler();
    /**
     * Decrements before testing, so a countdown started with handler.post shows 59 at once and
     * reposts itself each second. The run that brings the value to 0 resets it to 60 and makes the
     * button focusable again, giving 59 visible ticks. Meanwhile the button cannot take focus, so
     * the remote cannot request another code.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                authCodeButton.setText(countdownSeconds + "秒后重新获取");
                authCodeButton.setFocusable(false);
                handler.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
                authCodeButton.setText("获取短信验证码");
                authCodeButton.setFocusable(true);
            }
        }
    };

    @Override
    protected final View getContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_login_new, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the inflated content view, the first child of the content frame, so its window
        // frame can be measured.
        rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            Rect visibleFrame = new Rect();
            boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Root height minus visible frame height is the space covered by the soft
                // keyboard. For example, a 1080 px root with a visible frame from 0 to 700 gives
                // 380, above the 100 px threshold, so the keyboard counts as visible.
                int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                Log.d(TAG, "heightDiff:" + heightDiff);
                boolean isVisible = heightDiff > 100;
                // keyboardVisible persists across layout passes, so only a change between shown
                // and hidden is recorded.
                if (isVisible != keyboardVisible) {
                    keyboardVisible = isVisible;
                }
            }
        });

        loginLayout = (LinearLayout) findViewById(R.id.ll_login);

        authCodeButton = (Button) findViewById(R.id.btn_get_auth_code);
        authCodeButton.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.et_account);
        phoneInputType = accountInput.getInputType();
        phoneInputFilters = accountInput.getFilters();
        accountInput.setOnKeyListener(keyListener);
        // Both watchers read passwordInput and loginButton, which are assigned further down. This
        // works because the watchers fire only on later text changes, including the setText("")
        // calls in the mode switches.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables login only while both fields hold at least one character; spaces count
                // here, though onClick trims them before sending.
                if (accountInput.getText().toString().length() > 0 && passwordInput.getText().toString().length() > 0) {
                    loginButton.setFocusable(true);
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setFocusable(false);
                    loginButton.setEnabled(false);
                }
            }
        });
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordInput.setOnKeyListener(keyListener);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check as the account watcher, so editing either field updates the button.
                if (accountInput.getText().toString().length() > 0 && passwordInput.getText().toString().length() > 0) {
                    loginButton.setFocusable(true);
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setFocusable(false);
                    loginButton.setEnabled(false);
                }
            }
        });
        loginButton = (ProgressButton) findViewById(R.id.btn_login);
        loginButton.setText("登录");
        loginButton.setProgressColor(Color.WHITE);
        loginButton.setProgressBarSize(3);
        loginButton.setOnClickListener(this);
        // Starts disabled and unfocusable because both fields start empty and the watchers react
        // only to later edits.
        loginButton.setFocusable(false);
        loginButton.setEnabled(false);

        phoneSlideButton = (SlideButton) findViewById(R.id.sb_phone);
        phoneSlideButton.setOnKeyListener(keyListener);
        phoneSlideButton.setImages(R.drawable.slide_button_phone_login_normal,
                R.drawable.slide_button_phone_login_selected,
                R.drawable.slide_button_phone_login_focused);
        // Runs on both focus gain and loss because hasFocus is not read; showPhoneLogin does
        // nothing when already in phone mode.
        phoneSlideButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPhoneLogin();
            }
        });
        emailSlideButton = (SlideButton) findViewById(R.id.sb_email);
        emailSlideButton.setOnKeyListener(keyListener);
        emailSlideButton.setImages(R.drawable.slide_button_email_login_normal,
                R.drawable.slide_button_email_login_selected, R.drawable.slide_button_email_login_focused);
        emailSlideButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change while not in mode 2 switches to account-and-password mode. It
                // clears both fields, hides the code button, sets 30-character limits and password
                // masking, and cancels a pending countdown tick.
                if (loginMode != 2) {
                    loginMode = 2;
                    phoneSlideButton.setHighlighted(false);
                    authCodeButton.setVisibility(View.GONE);
                    accountInput.setText("");
                    accountInput.setHint("手机号/邮箱/用户名");
                    accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    passwordInput.setText("");
                    passwordInput.setHint("密码");
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    handler.removeCallbacks(countdownTask);
                }
            }
        });
        // Because loginMode starts at 3, this focus request and the showPhoneLogin call below
        // leave the layout's phone-mode setup untouched.
        phoneSlideButton.requestFocus();
        //show login layout one by one
        for (int i = 0; i < loginLayout.getChildCount(); i++) {
            View v = loginLayout.getChildAt(i);
            v.setAlpha(0);
            // Staggers a fade-in: child i starts after i*300 ms and lasts 1000 ms, so the third
            // child (i=2) fades in from 600 ms to 1600 ms.
            v.animate().alpha(1).setDuration(1000).setStartDelay(i * 300).start();
        }
        showPhoneLogin();
    }

    /**
     * Shared by both slide buttons and both input fields, and reacts only to ACTION_DOWN.
     * Returning true consumes the key so focus stays put; returning false lets the default focus
     * search move on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int id = v.getId();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // UP from the account field goes to the slide button of the current mode
                        // rather than whichever one the focus search would pick.
                        if (id == R.id.et_account) {
                            if (loginMode == 3) {
                                phoneSlideButton.requestFocus();
                            } else {
                                emailSlideButton.requestFocus();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // DOWN marks the slide button as the chosen mode before focus leaves it.
                        if (id == R.id.sb_phone) {
                            phoneSlideButton.setHighlighted(true);
                        } else if (id == R.id.sb_email) {
                            emailSlideButton.setHighlighted(true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT is consumed on the email button and the account field, so focus
                        // stays. On the phone button it switches to email mode and returns false,
                        // so focus moves on.
                        if (id == R.id.sb_email || id == R.id.et_account) {
                            return true;
                        } else if (id == R.id.sb_phone) {
                            // Same steps as the email button's focus listener; both copies need
                            // the same edits to keep the two modes consistent.
                            if (loginMode != 2) {
                                loginMode = 2;
                                phoneSlideButton.setHighlighted(false);
                                authCodeButton.setVisibility(View.GONE);
                                accountInput.setText("");
                                accountInput.setHint("手机号/邮箱/用户名");
                                accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                                passwordInput.setText("");
                                passwordInput.setHint("密码");
                                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                                handler.removeCallbacks(countdownTask);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // LEFT is consumed on the phone button and both fields. From the email
                        // button it switches back to phone mode, then falls through to default and
                        // still returns false.
                        if (id == R.id.sb_phone || id == R.id.et_account || id == R.id.et_password) {
                            return true;
                        } else if (id == R.id.sb_email) {
                            showPhoneLogin();
                        }
                    default:
                        break;
                }
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A value below 60 means a countdown was running when onStop cleared the handler.
        // Reposting continues from the saved count after one second, and removing first avoids a
        // second chain of ticks.
        if (countdownSeconds < 60) {
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops every pending runnable on this handler, including the countdown tick, so nothing
        // updates the views while the activity is stopped.
        handler.removeCallbacksAndMessages(null);

        // Mode 3 is reported as 103 and any other mode as 102, with 1 or 0 for success. identityId
        // and phoneNumber are null unless a login succeeded, and the account text is whatever is
        // still typed.
        int loginType = loginMode == 3 ? 103 : 102;
        int isLoginSuccess = loggedIn ? 1 : 0;
        MusicAgent.onBindUser(this, identityId, phoneNumber, accountInput.getText().toString(), loginType, isLoginSuccess);
    }

    private void showPhoneLogin() {
        // The guard makes repeated calls from focus changes harmless. The switch restores the
        // captured phone input type and filters, shows the code button and resets its label, but
        // leaves countdownSeconds and any pending tick as they are.
        if (loginMode != 3) {
            loginMode = 3;
            emailSlideButton.setHighlighted(false);
            authCodeButton.setVisibility(View.VISIBLE);
            accountInput.setText("");
            accountInput.setHint("移动手机号");
            accountInput.setInputType(phoneInputType);
            accountInput.setFilters(phoneInputFilters);
            passwordInput.setText("");
            passwordInput.setHint("验证码");
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            authCodeButton.setText("获取短信验证码");
        }
    }

    private void showLoginError(String error) {
        Log.d(TAG, "login failed: " + error);
        // A null or empty error falls back to the generic failure message.
        if (TextUtils.isEmpty(error)) {
            error = "登录失败，请稍后重试！";
        }
        loginButton.setLoading(false);
        loginButton.textView.setText(error);
        loginButton.setBackgroundResource(R.drawable.bg_progress_button_error);
        // CycleInterpolator(3) swings the 10 px translation back and forth three times in 500 ms
        // and ends at zero, so the field returns to place and the shake can repeat.
        accountInput.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(500).start();
        passwordInput.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(500).start();
    }

    @Override
    public void onBackPressed() {
        // Calls super first, so the activity is already finishing when the current state is pushed
        // to LoginManager; that state may be false with null fields.
        super.onBackPressed();
        LoginManager.getInstance().setUserInfo(loggedIn, userId, identityId, phoneNumber, nickname, email);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_auth_code) {
            Log.d(TAG, "get auth code-----");
            // This local shadows the phoneNumber field, which stays null until a login succeeds.
            String phoneNumber = accountInput.getText().toString();
            Log.d(TAG, "phone number length:" + phoneNumber.length());
            // Requires a non-empty value that Utils.isValidPhoneNumber accepts before any request;
            // otherwise it shows a toast and shakes the field.
            if (!TextUtils.isEmpty(phoneNumber) && Utils.isValidPhoneNumber(phoneNumber)) {
                super.showLoading(true, -1);
                ApiConnector.getAuthCode(phoneNumber, this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        showLoading(false, 0);
                        Utils.showMessage(LoginActivityNew.this, "成功下发短信！", false);
                        // Uses post, not postDelayed, so the first tick runs at once; focus then
                        // moves to the code field.
                        handler.post(countdownTask);
                        passwordInput.requestFocus();
                    }

                    @Override
                    public void onFailed(String error) {
                        showLoading(false, 0);
                        Utils.showMessage(LoginActivityNew.this, error, true);
                    }
                });
            } else {
                Toast.makeText(this, "请输入移动手机号！", Toast.LENGTH_SHORT).show();
                accountInput.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(500).start();
            }
        } else if (id == R.id.btn_login) {
            // Shows progress before validation; the empty-input branch below and showLoginError
            // both clear it again.
            loginButton.setLoading(true);
            // Trimmed values are sent, so leading or trailing spaces never reach the server.
            String userName = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                // Mode 3 sends the pair as phone number and SMS code; any other mode sends it as
                // account and password.
                if (loginMode == 3) {
                    ApiConnector.loginWithPhoneNum(userName, password, this, new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object result) {
                            LoginEntry entry = (LoginEntry) result;
                            LoginEntry.UserInfo user = entry.user;
                            // A response without a user takes the generic error path rather than
                            // the server's message.
                            if (user != null) {
                                loggedIn = true;
                                userId = user.userID;
                                identityId = user.identityID;
                                phoneNumber = user.phoneNumber;
                                email = user.email;
                                // Uses selfDefine as the display name when it is non-empty,
                                // otherwise nickname.
                                nickname = TextUtils.isEmpty(user.selfDefine) ? user.nickname : user.selfDefine;
                                loginButton.setLoading(false);
                                loginButton.textView.setText("登录成功");
                                LoginManager.getInstance().setUserInfo(loggedIn, userId, identityId, phoneNumber, nickname, email);
                                Intent intent = new Intent();
                                // The broadcast carries identityid, phone and datetime extras,
                                // which UserLoginReceiver reads.
                                intent.setAction("com.zendarel.user.login");
                                intent.putExtra("identityid", identityId);
                                intent.putExtra("phone", phoneNumber);
                                intent.putExtra("datetime", System.currentTimeMillis());
                                sendBroadcast(intent);

                                // Waits 500 ms before finishing so the success label stays
                                // visible.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else {
                                showLoginError("登录失败，请稍后重试！");
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            showLoginError(error);
                        }
                    });
                } else {
                    ApiConnector.loginWithEmail(userName, password, this, new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // Same handling as the phone-login success; a change to one branch
                            // must also be made in the other.
                            LoginEntry entry = (LoginEntry) result;
                            LoginEntry.UserInfo user = entry.user;
                            if (user != null) {
                                loggedIn = true;
                                userId = user.userID;
                                identityId = user.identityID;
                                phoneNumber = user.phoneNumber;
                                email = user.email;
                                nickname = TextUtils.isEmpty(user.selfDefine) ? user.nickname : user.selfDefine;
                                loginButton.setLoading(false);
                                loginButton.textView.setText("登录成功");
                                LoginManager.getInstance().setUserInfo(loggedIn, userId, identityId, phoneNumber, nickname, email);
                                Intent intent = new Intent();
                                intent.setAction("com.zendarel.user.login");
                                intent.putExtra("identityid", identityId);
                                intent.putExtra("phone", phoneNumber);
                                intent.putExtra("datetime", System.currentTimeMillis());
                                sendBroadcast(intent);

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else {
                                showLoginError("登录失败，请稍后重试！");
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            showLoginError(error);
                        }
                    });
                }
            } else {
                Toast.makeText(this, "请输入手机号和验证码！", Toast.LENGTH_SHORT).show();
                // Clears the progress set at the top of this branch, since no request is sent.
                loginButton.setLoading(false);
            }
        }
    }
}
