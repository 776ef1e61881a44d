/*
 * Phone-number login screen for a TV remote, where focus moves by keys and a shared focus frame
 * follows the focused control. onCreate sets rootView, then initViews looks the controls up inside
 * it, then bindListeners attaches handlers that use those controls. The code button checks the
 * phone number, locks itself with CodeCountDownTimer and asks ApiConnector for a code. The login
 * button sends phone and code to loginWithPhoneNum and copies the returned user into the fields
 * and LoginManager. onStop stops the timer and reports the outcome to MusicAgent, using the fields
 * a successful login filled.
 */
package tv.pelbevex.migu.loginmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.tv.sdk.pqa.MusicAgent;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.LoginEntry;

/**
 * Signs in with a phone number and a code requested through getAuthCode. On success it stores the
 * user, broadcasts com.zendarel.user.login and closes after 500 ms.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Length in milliseconds of each shake animation; the close delay after login writes 500 as
     * its own literal.
     */
    private static final long duration = 500L;
    /**
     * Only a successful login response sets this; onStop sends 1 when it is set, otherwise 0.
     */
    boolean loggedIn = false;
    /**
     * These user fields stay null until a login response with a non-null user fills them.
     */
    String userId;
    String identityId;
    String phone;
    String nickname;
    String email;
    private Button loginButton;
    private Button codeButton;
    private RelativeLayout loginLayout;
    private RelativeLayout passwordLayout;
    private EditText passwordEdit;
    private EditText phoneEdit;
    /**
     * Created in bindListeners, so onStop relies on bindListeners having run first.
     */
    private CodeCountDownTimer codeTimer;
    private ImageView phoneIcon;
    private ImageView passwordIcon;
    private View rootView;
    // Hides the soft keyboard of the currently focused view
    private Handler keyboardHandler = new Handler() {
        // The message content is ignored; senders post what 0 with no delay or a zero delay.
        @Override
        public final void handleMessage(Message msg) {
            ((InputMethodManager) LoginActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        // Must be set before initViews, because every control is looked up under this view rather
        // than the whole window.
        rootView = findViewById(R.id.main_view);
        ((RelativeLayout) findViewById(R.id.re_root)).addView(overlayView, 0, 0);
        // initViews must come first, since the listeners bound next call methods on the buttons,
        // edits and icons it assigns.
        initViews();
        bindListeners();
    }


    @Override
    public void onStop() {
        codeTimer.cancel();
        // onFinish does not run after cancel, so the button is reset here.
        codeTimer.onFinish();
        // Sends the response's identityId and phone, which stay null without a login, plus the raw
        // text still typed in the phone box.
        MusicAgent.onBindUser(this, identityId, phone, phoneEdit.getText().toString(), 103, loggedIn ? 1 : 0);
        super.onStop();
    }

    /**
     * translationX 10 with CycleInterpolator(3) makes each field swing back and forth three times
     * within 500 ms; used on a failed or empty login.
     */
    final void shakeInputs() {
        phoneEdit.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(duration).start();
        passwordEdit.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(duration).start();
    }

    @Override
    public final void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.fragment_my_phoneNumber_edit);
        passwordEdit = (EditText) rootView.findViewById(R.id.fragment_my_password_edit);
        passwordLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_my_password_layout);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
        codeButton = (Button) rootView.findViewById(R.id.fragment_my_verification_btn);
        loginButton = (Button) rootView.findViewById(R.id.fragment_my_login_btn);
        phoneIcon = (ImageView) rootView.findViewById(R.id.fragment_my_num_icon_image);
        passwordIcon = (ImageView) rootView.findViewById(R.id.fragment_my_password_icon_image);
    }


    @Override
    public final void bindListeners() {
        // The timer exists before any click can start it.
        codeTimer = new CodeCountDownTimer();
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // When the code button gains focus, the keyboard is hidden and the frame is drawn around
        // the button itself.
        codeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A zero delay still queues the hide for later instead of running it inside
                    // the focus callback.
                    keyboardHandler.sendEmptyMessageDelayed(0, 0L);
                    LoginActivity.this.getFocusFrame().setVisibility(View.VISIBLE);
                    LoginActivity.this.getFocusFrame().attachTo(v);
                }
            }
        });

        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginActivity.this.getFocusFrame().attachTo(v);
                    keyboardHandler.sendEmptyMessageDelayed(0, 0L);
                    LoginActivity.this.getFocusFrame().setVisibility(View.VISIBLE);
                }
            }
        });

        // D-pad down on the phone box hides the keyboard and jumps to the code button; returning
        // true consumes the key so the default focus search does not run.
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    keyboardHandler.sendEmptyMessage(0);
                    codeButton.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // IME Done on the code box moves focus to the login button; returning false leaves the
        // rest of the action to the default handling.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId,
                                                KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.requestFocus();
                }
                return false;
            }
        });

        // Unlike the buttons, the frame goes around loginLayout, the container of the phone box,
        // and the icon switches between focused and unfocused drawables.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHandler.sendEmptyMessageDelayed(0, 0L);
                    LoginActivity.this.getFocusFrame().setVisibility(View.VISIBLE);
                    LoginActivity.this.getFocusFrame().attachTo(loginLayout);
                    phoneIcon.setBackgroundResource(R.drawable.my_num);
                } else {
                    phoneIcon.setBackgroundResource(R.drawable.my_num_nofous);
                }
            }
        });

        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId,
                                                KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    codeButton.requestFocus();
                }
                return false;
            }
        });

        // This handler posts no keyboard-hide message, so the keyboard may stay up while the code
        // is typed; the frame wraps passwordLayout.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginActivity.this.getFocusFrame().setVisibility(View.VISIBLE);
                    LoginActivity.this.getFocusFrame().attachTo(passwordLayout);
                    passwordIcon.setBackgroundResource(R.drawable.mypass_hasfous);
                } else {
                    passwordIcon.setBackgroundResource(R.drawable.my_pass);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_my_verification_btn) {
            // The untrimmed text is checked here and passed on as typed.
            String phone = phoneEdit.getText().toString();
            // The empty check comes first, so isValidPhoneNumber never sees empty text; a failure
            // shakes only the phone box and sends no request.
            if (TextUtils.isEmpty(phone) || !Utils.isValidPhoneNumber(phone)) {
                Toast.makeText(this, "请输入移动手机号！", Toast.LENGTH_SHORT).show();
                phoneEdit.animate().translationX(10).setInterpolator(new CycleInterpolator(3)).setDuration(duration).start();
                return;
            }
            // The countdown starts before the request, so the button stays locked for 60 s even if
            // sending fails; focus moves to the code box for entry.
            codeTimer.start();
            passwordEdit.requestFocus();
            ApiConnector.getAuthCode(phone, this, new ApiConnector.ResponseListener() {
                @Override
                public final void onSuccess(Object result) {
                    // Results that arrive after the screen has begun closing show nothing.
                    if (!isFinishing()) {
                        Toast.makeText(LoginActivity.this, "成功下发短信", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public final void onFailed(String message) {
                    if (!isFinishing()) {
                        Utils.showMessage(LoginActivity.this, message, true);
                    }
                }
            });
        } else if (id == R.id.fragment_my_login_btn) {
            // Both inputs are trimmed here, so "  138  " is sent as "138".
            String phone = phoneEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            // Both fields must be non-empty after trimming; otherwise only a toast appears and no
            // request is made.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                ApiConnector.loginWithPhoneNum(phone, password, this, new ApiConnector.ResponseListener() {

                    @Override
                    public void onSuccess(Object response) {
                        // The listener assumes loginWithPhoneNum delivers a LoginEntry.
                        LoginEntry loginEntry = (LoginEntry) response;
                        if (!isFinishing()) {
                            LoginEntry.UserInfo info = loginEntry.user;
                            // A response without user info is handled like a failure.
                            if (info == null) {
                                shakeInputs();
                            } else {
                                loggedIn = true;
                                userId = info.userID;
                                identityId = info.identityID;
                                LoginActivity.this.phone = info.phoneNumber;
                                email = info.email;
                                // The custom name wins when non-empty: selfDefine "" with nickname
                                // "abc" gives "abc", and selfDefine "x" gives "x".
                                nickname = TextUtils.isEmpty(info.selfDefine) ? info.nickname : info.selfDefine;
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // The user is stored in LoginManager before the broadcast is sent.
                                LoginManager.getInstance().setUserInfo(loggedIn, userId, identityId, LoginActivity.this.phone, nickname, email);
                                Intent loginIntent = new Intent();
                                loginIntent.setAction("com.zendarel.user.login");
                                loginIntent.putExtra("identityid", identityId);
                                loginIntent.putExtra("phone", LoginActivity.this.phone);
                                // Wall-clock time in epoch milliseconds at the moment of success.
                                loginIntent.putExtra("datetime", System.currentTimeMillis());
                                sendBroadcast(loginIntent);
                                // runDelayed comes from BaseActivity; the screen closes 500 ms
                                // after the success toast.
                                runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500L);
                            }
                        }
                    }


                    @Override
                    public void onFailed(String reason) {
                        if (!isFinishing()) {
                            shakeInputs();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请输入手机号和验证码！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Locks the verification code button for 60 seconds, showing the remaining time
    final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer() {
            // 60000 ms total with a tick every 1000 ms; the seconds shown use integer division, so
            // 45500 ms left reads as 45.
            super(60000L, 1000L);
        }

        @Override
        public final void onFinish() {
            LoginActivity.this.codeButton.setText("获取短信验证码");
            LoginActivity.this.codeButton.setClickable(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays unclickable for the whole countdown.
            LoginActivity.this.codeButton.setClickable(false);
            LoginActivity.this.codeButton.setText(millisUntilFinished / 1000L + "秒后重新获取");
        }
    }
}
