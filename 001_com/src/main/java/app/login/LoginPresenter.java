package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logic of the sign-in screens: the QR code (renewed before it expires, retried after a failure),
 * the SMS code with its countdown, and the token the service gives for a login, which the app's
 * TokenProcess turns into its own login.
 */
public final class LoginPresenter extends PageHandler {

    static final int RESULT_OK = 102000;
    static final int SMS_WAIT_SECONDS = 60;
    /** A shown QR code is renewed after 270 s, an empty answer retried after 3 s. */
    static final long QR_EXPIRE_MS = 270000;
    static final long QR_RETRY_MS = 3000;
    static final String DEFAULT_ERROR = "服务器开小差了，请稍后再试";

    public LoginView view;
    public final Context context;
    public MiguAuthApi authnHelper;
    public String phoneNumber;
    public String password;
    public String validateCode;
    public long startTime;
    public String qrSessionId;
    public final String logTag = "LoginPresenter";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable qrRefresh = new Runnable() {
        @Override
        public void run() {
            refreshQrCode();
        }
    };

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        this.authnHelper = MiguAuthFactory.createMiguApi(context);
    }

    /**
     * Clears what an earlier attempt left on screen.
     */
    public void prepareLogin() {
        view.releaseResources();
    }

    /**
     * Asks for a new QR code; the answer shows it and hands its session id to the app.
     */
    public void refreshQrCode() {
        handler.removeCallbacks(qrRefresh);
        if (authnHelper == null) {
            return;
        }
        authnHelper.requestGetQrImg(view.getAppId(), view.getAppKey(), "default", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                onQrCode(result);
            }
        });
    }

    void onQrCode(JSONObject result) {
        if (attachedView == null || authnHelper == null) {
            return;
        }
        String sessionId = result == null ? "" : result.optString("sessionid");
        String path = result == null ? "" : result.optString("path");
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(path)) {
            handler.postDelayed(qrRefresh, QR_RETRY_MS);
            return;
        }
        qrSessionId = sessionId;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.showQrCode(bitmap);
        } else {
            LogUtil.info("qr image not readable: " + path);
        }
        handler.postDelayed(qrRefresh, QR_EXPIRE_MS);
        TokenListener sessionListener = authnHelper.getSessionidListener();
        if (sessionListener != null) {
            JSONObject session = new JSONObject();
            try {
                session.put("resultCode", String.valueOf(RESULT_OK));
                session.put("sessionid", sessionId);
            } catch (JSONException e) {
                LogUtil.error(logTag, e.getMessage());
                return;
            }
            sessionListener.onGetTokenComplete(session);
        }
    }

    /**
     * A token for the QR session on screen.
     */
    public void requestAccessToken(TokenListener listener) {
        if (authnHelper != null && !TextUtils.isEmpty(qrSessionId)) {
            authnHelper.getAccessTokenByQRC(view.getAppId(), view.getAppKey(), qrSessionId, listener);
        }
    }

    /**
     * The app's later answer to a token (SdkConfig.useAsyncResult).
     */
    public void handleAsyncResult(JSONObject result) {
        if (result == null) {
            view.dismissLoading();
            view.showToast("登录出错", 2);
            return;
        }
        TokenProcess process = SdkConfig.getInstance().tokenProcess;
        if (process != null) {
            process.afterLogin(result);
        }
        view.handleResult(result);
    }

    /**
     * A login finished on a screen opened from this one (password 55, find password 51, register 52)
     * ends this one too.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && (requestCode == 55 || requestCode == 51 || requestCode == 52)) {
            view.finishLogin();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (authnHelper != null && !TextUtils.isEmpty(qrSessionId)) {
            authnHelper.setQrcSessionidInvalid(view.getAppId(), view.getAppKey(), qrSessionId);
        }
        authnHelper = null;
    }

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
    }

    void startCountdown(final int seconds) {
        view.showCountdown(seconds);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attachedView == null) {
                    return;
                }
                if (seconds <= 1) {
                    view.resetGetCodeButton();
                } else {
                    startCountdown(seconds - 1);
                }
            }
        }, 1000);
    }

    /**
     * The service's answer to a login: its token goes to the app's TokenProcess, whose answer ends
     * the login (now, or later through handleAsyncResult).
     */
    void onToken(String loginType, JSONObject result) {
        if (attachedView == null) {
            return;
        }
        int code = result == null ? -1 : result.optInt("resultCode", -1);
        PlayerControl.reportLoginResult(context, loginType, result == null ? null : result.optString("username"),
                code, result == null ? DEFAULT_ERROR : result.optString("resultString"));
        if (code != RESULT_OK) {
            view.dismissLoading();
            String message = ResultCodeMessages.getMessage(code);
            if (message == null && result != null) {
                message = result.optString("resultString");
            }
            view.showToast(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message, 2);
            return;
        }
        final String token = result.optString("token");
        final TokenProcess process = SdkConfig.getInstance().tokenProcess;
        if (TextUtils.isEmpty(token) || process == null) {
            view.dismissLoading();
            view.showToast(TextUtils.isEmpty(token) ? "token为空" : "登录出错", 2);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = process.parseToken(token);
                if (answer == null || SdkConfig.getInstance().useAsyncResult) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attachedView != null) {
                            process.afterLogin(answer);
                            view.handleResult(answer);
                        }
                    }
                });
            }
        }, "sso-token").start();
    }

    /**
     * Result of a login with account and password ("mannal") or of a QR session ("qrc").
     */
    public static final class ManualLoginCallback implements TokenListener {
        private final LoginPresenter presenter;
        private final String loginType;

        public ManualLoginCallback(LoginPresenter presenter, String loginType) {
            this.presenter = presenter;
            this.loginType = loginType;
        }

        @Override
        public void onGetTokenComplete(JSONObject result) {
            presenter.onToken(loginType, result);
        }
    }

    /**
     * Result of a login with phone and SMS code.
     */
    public static final class QrLoginCallback implements TokenListener {
        private final LoginPresenter presenter;

        public QrLoginCallback(LoginPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onGetTokenComplete(JSONObject result) {
            presenter.onToken("sms", result);
        }
    }
}
