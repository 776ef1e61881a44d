package app.login;

import android.app.Activity;
import android.content.Context;

import com.cmcc.util.LogUtil;

/**
 * The screen side of the key handler, and the log of sign-in results.
 */
public final class PlayerControl {

    public PlayerControl(Activity activity) {
    }

    /**
     * Records a sign-in result: type "10" automatic, "12" by account; code 102000 is success.
     */
    public static void reportLoginResult(Context context, String type, String account, int resultCode, String message) {
        LogUtil.info("login result type " + type + " code " + resultCode + (resultCode == 102000 ? "" : ": " + message));
    }
}
