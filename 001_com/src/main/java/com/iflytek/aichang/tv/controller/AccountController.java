package com.iflytek.aichang.tv.controller;

import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;

/**
 * The TV account as the song and "mine" screens use it, over the stored login of
 * {@link UserCenter}. The one account is {@link LoginManager}'s.
 */
public abstract class AccountController {

    /**
     * The current user. A caller may replace it (for example with a user the server just sent);
     * the next read hands the new object to UserCenter.
     */
    public AccessUserInfo userInfo;

    public static AccountController getInstance() {
        return LoginManager.getInstance();
    }

    /**
     * Never null; a logged-out user is an empty object.
     */
    public abstract AccessUserInfo getCurrentUser();

    /**
     * Reads the stored login, filling out when it is non-null.
     */
    public abstract boolean isLoggedIn(AccessUserInfo out);

    /**
     * The current user, as {@link #getCurrentUser()}.
     */
    public AccessUserInfo getUserInfo() {
        return getCurrentUser();
    }

    /**
     * Copies the stored login into out.
     *
     * @return false (out left as it was) when nobody is logged in
     */
    public boolean fillUserInfo(AccessUserInfo out) {
        return UserCenter.getInstance().isLogin(out);
    }

    /**
     * Puts the logged-in user's id, avatar and name on the song being picked.
     */
    public boolean selectSong(SongEntity song) {
        return UserCenter.getInstance().bindUserInfo(song);
    }

    /**
     * Stores the user with its login time (0 logs out); forceSaveAccessToken stores its token even
     * when empty.
     */
    public void saveUserInfo(AccessUserInfo user, long loginTime, boolean forceSaveAccessToken) {
        UserCenter.getInstance().saveLoginInfo(user, loginTime, forceSaveAccessToken);
    }
}
