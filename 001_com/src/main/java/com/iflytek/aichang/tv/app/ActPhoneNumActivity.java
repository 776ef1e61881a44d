/*
 * Collects and submits the phone number a user registers with for an activity, identified by the
 * uuid passed in through start. onCreate prefills the field from the passed phone or, failing
 * that, from the logged-in user's phone. It also wires the field so that focus shows or hides the
 * on-screen keypad fragment. Digits arrive through onKeypadClick or through voice recognition in
 * onSpeechResult. The OK button, the keypad's Ok key and the IME done action all lead to
 * showLaunchView, which validates the number and posts one ActivityRegisterRequest at a time; a
 * successful response stores the returned user info in ActivityManager2 and finishes with
 * RESULT_OK.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ActivityRegisterRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.ActUserInfo;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.TaskRunner;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.ImageUtil;
import com.iflytek.utils.string.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@PageName("page_act_phone_number")
public class ActPhoneNumActivity extends BaseActivity implements View.OnClickListener, LoginKeyboardVoiceFragment.OnSpeechUnderstandListener, LoginKeypadFragment.OnKeypadClickListener {
    TextView phoneInput;
    LoginKeypadFragment keypadFragment;
    /**
     * Non-null only while a registration post is in flight; showLaunchView uses it to refuse a
     * second submission, and every response callback resets it.
     */
    ActivityRegisterRequest registerRequest;
    private String uuid;
    private String phone;
    private Button okButton;
    private TextView titleText;
    private boolean hasValidPhone;
    /**
     * Created lazily on the first gain of window focus and reused afterwards.
     */
    private TaskRunner focusRunner;

    /**
     * Both extras must be present or onCreate finishes immediately; the caller's result is set to
     * RESULT_OK after a successful save or RESULT_CANCELED when the waiting dialog is cancelled.
     */
    public static void start(Activity activity, String uuid, String phone, int requestCode) {
        Intent intent = new Intent(activity, ActPhoneNumActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_phonenum);
        titleText = (TextView) findViewById(R.id.act_phone_title);
        phoneInput = (TextView) findViewById(R.id.enterphone);
        okButton = (Button) findViewById(R.id.ok_btn);
        keypadFragment = LoginKeypadFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.keypad_container, keypadFragment).commit();
        Intent intent = getIntent();
        if (intent.hasExtra("uuid") && intent.hasExtra("phone")) {
            uuid = intent.getStringExtra("uuid");
            phone = intent.getStringExtra("phone");
            // A valid passed-in phone, e.g. "13800001111", switches the screen into edit mode with
            // a changed title and button label and the number prefilled; an invalid or empty one
            // falls back to the account's phone.
            hasValidPhone = isValidPhone(phone);
            if (hasValidPhone) {
                titleText.setText("我的报名资料");
                okButton.setText("保存");
                phoneInput.setText(phone);
                phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t2));
            } else {
                // Without a logged-in user the screen closes here, before any of the listeners
                // below is attached.
                AccessUserInfo info = LoginManager.getInstance().getCurrentUser();
                if (null == info) {
                    finish();
                    return;
                }
                // The account number is prefilled only when it passes the same 11-digit check;
                // otherwise the field stays empty.
                if (isValidPhone(info.phoneno)) {
                    phoneInput.setText(info.phoneno);
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t2));
                }
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLaunchView();
                }
            });
            // The keypad is visible only while the phone field holds focus, so moving focus to the
            // OK button hides it.
            phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        keypadFragment.show();
                    } else {
                        keypadFragment.hide();
                    }
                }
            });
            phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent keyEvent) {
                    // Returns true for every action, so the IME never runs its own handling here;
                    // only DONE submits.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        showLaunchView();
                    }
                    return true;
                }
            });
            phoneInput.setOnClickListener(this);
            phoneInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Returning false lets Enter keep its default handling after the keypad is
                    // shown.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        keypadFragment.show();
                    }
                    return false;
                }
            });
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Smaller font for the empty hint, larger once digits are typed
                    if (StringUtil.isEmpty(s)) {
                        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
                    } else if (start == 0) {
                        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t2));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == phoneInput) {
            keypadFragment.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType type, String text) {
        switch (type) {
            case SpeechInput:
                // Voice input needs both hardware support and an attached microphone, and each
                // missing one shows its own toast.
                PluginConfig.getInstance();
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {
                    // The tag lookup keeps a second voice dialog from opening while one is
                    // showing; the new dialog receives a screenshot of the keypad view as its
                    // bitmap.
                    if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                        LoginKeyboardVoiceFragment fragment = LoginKeyboardVoiceFragment.newInstance();
                        fragment.bitmap = ImageUtil.captureView(keypadFragment.getView());
                        fragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                    }
                }
                break;
            case Del:
                // Acts on whichever TextView has focus, not necessarily phoneInput; for "138" the
                // text becomes "13", and an empty field is left unchanged.
                if (getCurrentFocus() instanceof TextView) {
                    TextView editText = (TextView) getCurrentFocus();
                    // cursorPos is the text length, so deletion always happens at the end
                    // regardless of where the real cursor is.
                    int cursorPos = editText.getText().length();
                    if (cursorPos > 0) {
                        editText.setText(editText.getText().subSequence(0, cursorPos - 1));
                    }
                }
                break;
            case Clear:
                phoneInput.setText("");
                break;
            case Ok:
                // Focus moves to the OK button before validating; if validation fails,
                // showLaunchView puts focus back on the field, which shows the keypad again
                // through its focus listener.
                keypadFragment.hide();
                okButton.requestFocus();
                showLaunchView();
                break;
            default:
                phoneInput.append(text);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the same runner is started again to show the keypad.
        if (hasFocus) {
            if (null == focusRunner) {
                focusRunner = new TaskRunner(new Runnable() {
                    @Override
                    public void run() {
                        keypadFragment.show();
                    }
                });
            }
            focusRunner.start();
        }
    }

    @Override
    public final void onSpeechResult(String result) {
        String phone = StringUtil.extractNumber(result);
        if (StringUtil.isEmpty(phone)) {
            if (!StringUtil.isEmpty(result)) {
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            } else {
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
            }
        } else {
            phoneInput.setText(phone);
            keypadFragment.focusOkButton();
        }
    }

    /**
     * Checks for a blank field first, then the format, and each failure toasts and refocuses the
     * field. A valid number is posted only when no request is pending, so repeated presses while
     * waiting do nothing.
     */
    final void showLaunchView() {
        if (StringUtil.isBlank(phoneInput.getText().toString())) {
            ToastUtils.showText("请输入手机号");
            phoneInput.requestFocus();
        } else if (!isValidPhone(phoneInput.getText().toString())) {
            ToastUtils.showText("请输入正确的手机号码");
            phoneInput.requestFocus();
        } else {
            final String phoneNum = phoneInput.getText().toString();
            if (null == registerRequest) {
                final Dialog dialog = DialogHelper.createWaitingDialog(ActPhoneNumActivity.this, "", false);
                // If the dialog is cancelled while the request is still pending, the request is
                // cancelled and the screen closes with RESULT_CANCELED; once a response has
                // cleared registerRequest, cancelling does nothing.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (null != registerRequest) {
                            registerRequest.cancelRequest();
                            registerRequest = null;
                            _setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }
                });
                dialog.show();
                registerRequest = new ActivityRegisterRequest(uuid, phoneNum, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ActUserInfo>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<ActUserInfo> errorObj, boolean isNetError) {
                        registerRequest = null;
                        dialog.dismiss();
                        if (isNetError) {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                        }
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<ActUserInfo> entity) {
                        registerRequest = null;
                        dialog.dismiss();
                        // A success without a Result payload is treated like a failure, and the
                        // screen stays open.
                        if (entity.Result != null) {
                            ActivityManager2.getInstance().userInfo = entity.Result;
                            _setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        // Volley errors close the dialog without a message and allow a new
                        // attempt.
                        registerRequest = null;
                        dialog.dismiss();
                    }
                }));
                registerRequest.postRequest();
            }
        }
    }

    /**
     * matches() requires the whole string to fit, so "13800001111" passes while "1380000111" (10
     * digits) and "23800001111" fail; null or empty input returns false before the pattern is
     * compiled.
     */
    private static boolean isValidPhone(String phone) {
        if (StringUtil.isEmpty(phone)) {
            return false;
        }
        // 11 digits starting with 1
        Pattern p = Pattern.compile("^1[0-9]{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
