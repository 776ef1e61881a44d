package app.login;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A sign-in screen as LoginPresenter drives it: the typed account, the SMS-code controls, the QR code
 * and the end of the login.
 */
public interface LoginView extends SsoView {
    String getUserName();

    String getPassword();

    String getValidateCode();

    void setPhoneNumber(String phone);

    void focusValidateCode();

    void showValidateInput();

    void disableGetCodeButton();

    void enableGetCodeButton();

    void resetGetCodeButton();

    /** Seconds left before another code may be asked for. */
    void showCountdown(int seconds);

    void showQrCode(Bitmap bitmap);

    /** The app's answer to a sign-in token: {"result": bool, "errorString": ...}. */
    void handleResult(JSONObject result);

    void finishLogin();

    boolean isActivityFinishing();

    void releaseResources();
}
