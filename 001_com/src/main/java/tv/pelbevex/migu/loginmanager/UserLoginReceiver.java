/*
 * Keeps LoginManager in step with login and logout broadcasts. A login broadcast fetches the
 * profile for its identityid and stores it, but only when no user is logged in; a logout broadcast
 * clears the stored user.
 */
package tv.pelbevex.migu.loginmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.LoginEntry;

public class UserLoginReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = UserLoginReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("com.zendarel.user.login")) {
            final String identityId = intent.getStringExtra("identityid");
            long datetime = intent.getLongExtra("datetime", -1);
            String phone = intent.getStringExtra("phone");

            // Fetches only when LoginManager reports no user; a failed fetch is ignored and leaves
            // the state unchanged.
            if (!LoginManager.getInstance().loggedIn) {
                // fetch the user's profile for the identity from the broadcast
                ApiConnector.getUserInfo(identityId, context, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LoginEntry.UserInfo user = ((LoginEntry) result).user;
                        if (user != null) {
                            // Uses the same display-name rule as the login screen: selfDefine when
                            // non-empty, otherwise nickname.
                            String nickname = TextUtils.isEmpty(user.selfDefine) ? user.nickname : user.selfDefine;
                            LoginManager.getInstance().setUserInfo(true, user.userID, user.identityID, user.phoneNumber, nickname, user.email);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            }
        } else if (intent.getAction().equals("com.zendarel.user.logout")) {
            if (LoginManager.getInstance().loggedIn) {
                // Clears the fields with empty strings, not nulls, and only when a user is logged
                // in.
                LoginManager.getInstance().setUserInfo(false, "", "", "", "", "");
            }
        }
    }
}
