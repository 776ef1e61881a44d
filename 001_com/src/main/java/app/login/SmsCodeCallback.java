package app.login;

import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * Answer to "send me an SMS code": on success the code input opens and the button counts down 60 s;
 * otherwise the button comes back with the service's message.
 */
public final class SmsCodeCallback implements TokenListener {

    private final LoginPresenter presenter;

    public SmsCodeCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetTokenComplete(JSONObject result) {
        LoginView view = presenter.view;
        if (presenter.attachedView == null || view == null) {
            return;
        }
        int code = result == null ? -1 : result.optInt("resultCode", -1);
        if (code == LoginPresenter.RESULT_OK) {
            view.showToast("验证码已发送", 1);
            view.showValidateInput();
            presenter.startCountdown(LoginPresenter.SMS_WAIT_SECONDS);
        } else {
            view.enableGetCodeButton();
            String message = ResultCodeMessages.getMessage(code);
            if (message == null && result != null) {
                message = result.optString("resultString");
            }
            view.showToast(TextUtils.isEmpty(message) ? "获取验证码失败" : message, 2);
        }
    }
}
