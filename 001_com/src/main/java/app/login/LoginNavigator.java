package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.ssoutil.HistoryInfoUtils;

import org.json.JSONObject;

/**
 * Moves between the sign-in screens and ends a login on the app's answer to its token.
 */
public final class LoginNavigator {

    public final Context context;
    public final LoginView view;

    public LoginNavigator(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Another screen can be opened only from a live activity.
     */
    public static boolean canNavigate(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * {"result": true} ends the login and remembers the account; anything else shows the app's
     * errorString.
     */
    public void processResult(JSONObject result) {
        view.dismissLoading();
        if (result != null && result.optBoolean("result")) {
            String account = view.getUserName();
            if (!TextUtils.isEmpty(account)) {
                HistoryInfoUtils.insertUser(context, account);
                LoginInfo.setLastLoginUser(context, account);
            }
            view.finishLogin();
        } else {
            String error = result == null ? null : result.optString("errorString");
            view.showToast(TextUtils.isEmpty(error) ? "服务器开小差了，请稍后再试" : error, 2);
        }
    }
}
