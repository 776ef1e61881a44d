/*
 * Tells the app's session listener about the current session id by calling it with a small JSON
 * result. It is run on its own thread from QrImageListener.
 */
package app.login;

import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionNotifier implements Runnable {

    private LoginQrView loginView;
    private TokenListener listener;

    SessionNotifier(LoginQrView monitor, TokenListener listener) {
        this.loginView = monitor;
        this.listener = listener;
    }

    public final void run() {
        JSONObject json = new JSONObject();
        try {
            // The value is read when run is called. An empty id is sent as result code "102299"
            // with an empty sessionid, and a present id is sent as "102000" with that id. Both
            // codes are stored as strings.
            boolean isEmpty = TextUtils.isEmpty(loginView.sessionId);
            if (isEmpty) {
                json.put("resultCode", "102299");
                json.put("resultString", "");
                json.put("sessionid", "");

            } else {
                json.put("resultCode", "102000");
                json.put("resultString", "");
                json.put("sessionid", loginView.sessionId);
            }

            if (listener != null) {
                listener.onGetTokenComplete(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
