package tv.pelbevex.migu.loginmanager;

import android.content.Context;
import android.content.Intent;

import com.iflytek.aichang.tv.model.AccessUserInfo;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.RightEntry;

/**
 * Sign-in of the music app. The signed-in user is kept in UserController (the one user store);
 * this class opens the sign-in screen, takes its result, and loads the user's rights.
 */
public class LoginManager {

    public interface LoginCallback {
        void onResult(boolean success);
    }

    private static LoginManager instance;

    public boolean loggedIn;
    /** The same, as the splash screen reads it. */
    public boolean isLogin;
    private String userId = "";
    private String identityId = "";
    private String phoneNumber = "";
    private LoginCallback pendingCallback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Opens the sign-in screen; the callback, if any, hears how it ended. */
    public void login(Context context, LoginCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, LoginActivityNew.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Answers at once for a signed-in user, else after the sign-in screen. */
    public void checkLogin(Context context, LoginCallback callback) {
        if (loggedIn) {
            callback.onResult(true);
        } else {
            login(context, callback);
        }
    }

    /**
     * Records the outcome of a sign-in (or a sign-out when loggedIn is false), hands the user to
     * UserController and asks the server for the user's rights.
     */
    public void setUserInfo(boolean loggedIn, String userId, String identityId, String phoneNumber,
                            String nickname, String email) {
        this.loggedIn = loggedIn;
        this.isLogin = loggedIn;
        this.userId = loggedIn ? userId : "";
        this.identityId = loggedIn ? identityId : "";
        this.phoneNumber = loggedIn ? phoneNumber : "";
        UserController controller = UserController.getInstance();
        if (loggedIn) {
            AccessUserInfo user = new AccessUserInfo();
            user.ucid = identityId == null ? "" : identityId;
            user.phoneno = phoneNumber == null ? "" : phoneNumber;
            user.nickname = nickname == null ? "" : nickname;
            user.email = email == null ? "" : email;
            controller.setUserInfo(user, controller.getToken());
            loadRights();
        } else {
            controller.setUserInfo(null, null);
            controller.setRight(null);
        }
        LoginCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(loggedIn);
        }
    }

    /** The splash screen's name for {@link #setUserInfo}, after the carrier's sign-in. */
    public void setLoginInfo(boolean loggedIn, String userId, String identityId, String phoneNumber,
                             String nickname, String email) {
        setUserInfo(loggedIn, userId, identityId, phoneNumber, nickname, email);
    }

    private void loadRights() {
        ApiConnector.getRight(MyApplication.getInstance(), identityId, userId, new ApiConnector.ResponseListener<RightEntry>() {
            @Override
            public void onSuccess(RightEntry right) {
                if (LoginManager.this.loggedIn && right.data != null && !right.data.isEmpty()) {
                    UserController.getInstance().setRight(right);
                }
            }

            @Override
            public void onFailed(String reason) {
                UserController.getInstance().setRight(null);
            }
        });
    }

    public String getUserId() {
        return userId;
    }

    /** The rights request's name for {@link #getUserId}. */
    public String getUid() {
        return userId;
    }

    /** The user's identity id, which the favourites and collection calls use. */
    public String getUuid() {
        return identityId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
