package com.iflytek.aichang.tv.controller;

import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;

/**
 * The TV account as the song and "mine" screens use it, over the stored login of
 * {@link UserCenter}.
 */
public final class AccountController {

    private static final AccountController instance = new AccountController();

    private AccountController() {
    }

    public static AccountController getInstance() {
        return instance;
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
