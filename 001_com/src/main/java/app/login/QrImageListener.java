/*
 * Receives the result of a QR-image request and copies its "sessionid" and "path" into the view.
 * It then tells TokenHandler whether the image can be shown or whether a new request must be
 * retried. When the SDK has a session-id listener registered, the new session id is also forwarded
 * to it on a separate thread through SessionNotifier.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

final class QrImageListener implements TokenListener {
    private LoginQrView loginView;

    QrImageListener(LoginQrView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onGetTokenComplete(JSONObject qrImgResult) {
        // A null result leaves the old session and image in place and sends nothing, so no retry
        // is scheduled for it.
        if (qrImgResult != null) {
            LogUtil.info("home getImg onGetTokenComplete: " + qrImgResult.toString());
            loginView.sessionId = qrImgResult.optString("sessionid");
            loginView.qrPath = qrImgResult.optString("path");
            boolean isEmptyPath = TextUtils.isEmpty(loginView.qrPath);
            boolean isEmptyId = TextUtils.isEmpty(loginView.sessionId);
            // An empty value for either field sends the 3000 ms retry message instead of showing
            // an image, and the session listener is not notified.
            if (isEmptyPath || isEmptyId) {
                Message msg = Message.obtain();
                msg.what = LoginQrView.NOTIFY_GET_SESSIONID_ERROR;
                loginView.tokenHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = LoginQrView.GET_IMG_COMPLETE;
                loginView.tokenHandler.sendMessage(msg);
                if (loginView.authApi != null && loginView.authApi.getSessionidListener() != null) {
                    LogUtil.info("home getSessionidListener not null");
                    LoginQrView loginQRView = loginView;
                    // SessionNotifier reads sessionId from the view when it runs, not when it is
                    // created here.
                    TokenListener getSessionidListener = loginView.authApi.getSessionidListener();
                    LogUtil.info("notifyApp session:" + loginQRView.sessionId);
                    (new Thread(new SessionNotifier(loginQRView, getSessionidListener))).start();
                } else {
                    LogUtil.info("home getSessionidListener  null");
                }
            }
        }
    }
}
