/*
 * Screen where the account with the given phone and email extras sets a password after a
 * verification step. The auth button asks the server for a code and starts a 60-second countdown
 * that keeps the button disabled; a successful reply stores a MiguParam carrying the session id.
 * The upgrade button checks the password fields and the code one after another, then posts
 * UserAccountUpgradeRequest with the phone, email, password and miguParam. On success it swaps the
 * input panel for the success panel, whose confirm button returns RESULT_OK and closes the screen.
 * View fields, extras and click wiring are filled in by the UserAccountUpgradeActivity_ subclass.
 */
package com.iflytek.aichang.tv.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetCodeResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCodeRequest;
import com.iflytek.aichang.tv.http.request.UserAccountUpgradeRequest;
import com.iflytek.aichang.tv.model.MiguParam;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.user_upgrade_input_dialog)
public class UserAccountUpgradeActivity
        extends BaseActivity {

    private final int initialState = 0x00;

    @Extra()
    String phone;
    @Extra()
    String email;
    /**
     * Not an extra and not a view; it is set only once every input check has passed.
     */
    String password;
    @ViewById(R.id.input_rl)
    RelativeLayout inputRl;
    @ViewById(R.id.success_rl)
    RelativeLayout successRl;
    @ViewById(R.id.account_tv)
    TextView accountTv;
    @ViewById(R.id.success_tv)
    TextView successTv;
    @ViewById(R.id.btn_confirm)
    Button confirmButton;
    @ViewById(R.id.input_first)
    EditText inputFirst;
    @ViewById(R.id.input_confirm)
    EditText inputConfirm;
    @ViewById(R.id.loading)
    LoadingImage loading;
    @ViewById(R.id.input_auth)
    EditText inputAuth;
    @ViewById(R.id.btn_auth)
    Button authButton;
    /**
     * Stays null until a code request succeeds, and upgrade refuses to go on while it is null; its
     * validCode is overwritten with the typed code on each attempt.
     */
    MiguParam miguParam;
    /**
     * Seconds left before the auth button can be pressed again; it goes back to 60 once it reaches
     * zero.
     */
    private int countdown = 60;
    /**
     * Built with no Looper argument, so it uses the creating thread's looper and its messages run
     * on the thread that owns the views.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    // Each message takes one second off and queues the next one a second later.
                    // Starting from 60, the label shows 59, 58 and so on down to 1, and the
                    // message that brings the count to 0 re-enables the button and restores its
                    // idle label.
                    countdown--;
                    if (countdown <= 0) {
                        countdown = 60;
                        authButton.setEnabled(true);
                        authButton.setFocusable(true);
                        authButton.setText("点击获取验证码");
                    } else {
                        // auth_waittime is a format string that receives the remaining seconds as
                        // text.
                        authButton.setText(String.format(getString(R.string.auth_waittime), String.valueOf(countdown)));
                        countdownHandler.sendEmptyMessageDelayed(0x00, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Click({R.id.btn_confirm, R.id.upgrade_btn, R.id.btn_auth})
    final void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.upgrade_btn:
                boolean inputOK = true;
                // Checks stop at the first failure, and each shows its own message: empty
                // password, fewer than 6 characters, empty confirmation, mismatch, empty code,
                // then no code session yet. For example, "abc12" stops at the length check even if
                // the confirmation matches.
                if (TextUtils.isEmpty(inputFirst.getText().toString())) {
                    ToastUtils.logAndShowResource(R.string.user_input_password);
                    inputOK = false;
                } else if (inputFirst.getText().toString().length() < 6) {
                    ToastUtils.logAndShowResource(R.string.user_input_not_enough);
                    inputOK = false;
                } else if (TextUtils.isEmpty(inputConfirm.getText().toString())) {
                    ToastUtils.logAndShowResource(R.string.user_input_confirm);
                    inputOK = false;
                } else if (!inputFirst.getText().toString().equals(inputConfirm.getText().toString())) {
                    ToastUtils.logAndShowResource(R.string.user_input_incorrect);
                    inputOK = false;
                } else if (TextUtils.isEmpty(inputAuth.getText())) {
                    ToastUtils.logAndShowResource(R.string.please_input_auth_code);
                    inputOK = false;
                } else if (miguParam == null) {
                    // Without a session from a code request, the same prompt as for an empty code
                    // is shown.
                    ToastUtils.logAndShowResource(R.string.please_input_auth_code);
                    inputOK = false;
                } else {
                    password = inputFirst.getText().toString();
                    // The typed code is written into the shared miguParam, so the upgrade request
                    // carries it together with the session id from the code reply.
                    miguParam.validCode = inputAuth.getText().toString();
                }

                if (inputOK) {
                    // The loading image stays visible until one of the three callbacks hides it.
                    loading.setVisibility(View.VISIBLE);
                    UserAccountUpgradeRequest request = new UserAccountUpgradeRequest(
                            phone,
                            email,
                            password,
                            miguParam,
                            new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                                @Override
                                public void onResponseSuccess(Object response) {
                                    loading.setVisibility(View.GONE);
                                    // The success text is formatted with the phone extra, and
                                    // focus moves to the confirm button so a remote can close the
                                    // screen straight away.
                                    successTv.setText(String.format(DeviceUtils.getStringRes(R.string.upgrade_success_tip), phone));
                                    inputRl.setVisibility(View.GONE);
                                    successRl.setVisibility(View.VISIBLE);
                                    confirmButton.requestFocus();
                                }

                                @Override
                                public void onResponseFailed(Object response, boolean isCanceled) {
                                    ResponseEntity result = (ResponseEntity) response;
                                    loading.setVisibility(View.GONE);
                                    // The inner choice is the server Message, or response_failed
                                    // when Message is empty; net_error appears only if that choice
                                    // is itself empty. For example, a null Message with
                                    // response_failed defined shows response_failed. The cast
                                    // assumes every failure payload is a ResponseEntity.
                                    ToastUtils.logAndShow(TextUtils.isEmpty(TextUtils.isEmpty(result.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : result.Message) ? DeviceUtils.getStringRes(R.string.net_error) : TextUtils.isEmpty(result.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : result.Message);
                                }

                                @Override
                                public void onResponseError(VolleyError error) {
                                    // A network error only hides the loading image; no message is
                                    // shown.
                                    loading.setVisibility(View.GONE);
                                }
                            }));
                    addRequest(request);
                    request.postRequest();
                }
                break;
            case R.id.btn_confirm:
                // Reports RESULT_OK to the caller and closes the screen.
                _setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_auth:
                // The button is disabled and the countdown started before the request goes out, so
                // presses during the wait are blocked whatever the reply turns out to be.
                inputAuth.requestFocus();
                loading.setVisibility(View.VISIBLE);
                authButton.setEnabled(false);
                authButton.setFocusable(false);
                countdownHandler.sendEmptyMessage(0x00);
                GetCodeRequest request = new GetCodeRequest(phone, "upgradeAccount", new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetCodeResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<GetCodeResult> response) {
                        // Only the session id from the reply is kept; the empty first argument is
                        // replaced by the typed code at upgrade time.
                        miguParam = new MiguParam("", response.Result.sessionID);
                        loading.setVisibility(View.GONE);
                        ToastUtils.logAndShow("获取验证码成功");
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<GetCodeResult> response, boolean isCanceled) {
                        // A canceled request produces no message.
                        if (!isCanceled) {
                            loading.setVisibility(View.GONE);
                            // Shows response_failed, falling back to net_error only when that
                            // string resource is empty.
                            ToastUtils.logAndShow(TextUtils.isEmpty(DeviceUtils.getStringRes(R.string.response_failed)) ? DeviceUtils.getStringRes(R.string.net_error) : DeviceUtils.getStringRes(R.string.response_failed));
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        loading.setVisibility(View.GONE);
                    }
                }));
                addRequest(request);
                request.postRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages stops the countdown from touching the auth button after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
