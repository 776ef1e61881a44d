/*
 * Tracks the phone clients connected to the TV and answers them through TvCommandSender. An Online
 * event from a logged-in user adds that user to an insertion-ordered set, replacing any earlier
 * entry with the same ucid, and notifies listeners with an array snapshot. It then shows a toast
 * and replies with an STB message, while a phone that is not logged in gets only the STB reply. A
 * FastLogin event logs the user in on the TV when no local user is stored, and replies with a code
 * saying whether the TV was logged out, logged in as that user or logged in as another.
 * getUsersWithLoginState builds the user list that both replies carry.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.STB;
import rallera.bean.tophone.UserInfo;
import rallera.bean.totv.FastLogin;
import rallera.bean.totv.Online;

import android.os.Build;
import android.text.TextUtils;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.config.AppConfig;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ConnectedUserManager {
    public static ConnectedUserManager instance;

    private ConnectedUserManager() {
    }

    public interface UserListListener {
        void onUsersChanged(AccessUserInfo[] accessUserInfos);
    }

    public ArrayList<UserListListener> listeners;
    public LinkedHashSet<AccessUserInfo> connectedUsers = new LinkedHashSet<AccessUserInfo>();

    public static ConnectedUserManager getInstance() {
        if (instance == null) {
            instance = new ConnectedUserManager();
        }
        return instance;
    }


    /**
     * 手机端上线
     *
     * @param event 指令对象
     */
    public final void onEventMainThread(Online event) {
        AccessUserInfo info = event.getUserInfo();

        if (info == null || StringUtils.isEmpty(info.getUcid())) {
            Logger.connection().info("手机端上线：未登录");
            sendStbInfo();
        } else {
            Logger.connection().info("手机端上线：" + event.getUserInfo().getShowNickName());

            // Membership follows AccessUserInfo's equals and hashCode. When the user is reported
            // as present, listeners are not notified, but the toast and STB reply still happen.
            if (!connectedUsers.contains(info)) {
                AccessUserInfo userInfo = null;
                // Finds an entry with the same ucid but different details. It is removed, and the
                // new info is added at the end of the ordered set; for example, [A, B] with a
                // changed B becomes [A, B'].
                for (AccessUserInfo userInfo2 : connectedUsers) {
                    if (userInfo2.getUcid().equals(event.getUserInfo().getUcid())) {
                        userInfo = userInfo2;
                    }
                }
                if (userInfo != null) {
                    connectedUsers.remove(userInfo);
                }
                connectedUsers.add(info);
                if (listeners != null && !listeners.isEmpty()) {
                    for (UserListListener listener : listeners) {
                        listener.onUsersChanged(connectedUsers.toArray(new AccessUserInfo[0]));
                    }
                }
            }

            String name = "您";
            // info is non-null on this branch; an empty nickname falls back to the generic "您".
            if (info != null && !TextUtils.isEmpty(info.nickname)) {
                name = info.nickname;
            }

            ToastUtils.logAndShow(MainApplication.getApp().getResources().getString(R.string.user_connected, name));
            sendStbInfo();
        }
    }

    /**
     * 收到scan请求
     */
    public final void onEventMainThread(FastLogin event) {
        AccessUserInfo info = event.getUserInfo();
        if (info != null) {
            Logger.login().info(info.getNickname());
        }
        // Events with no user or an empty ucid get no reply at all.
        if (info != null && !StringUtils.isEmpty(info.getUcid())) {
            UserInfo result;
            AccessUserInfo preUser = new AccessUserInfo();
            // preUser is passed in and its ucid is read afterwards; the boolean result decides
            // between the logged-in and logged-out branches.
            boolean ret = LoginManager.getInstance().restoreLocalUser(preUser); //最后一个登录id
            if (ret) {
                if (StringUtils.isEqual(preUser.getUcid(), info.getUcid())) {
                    result = new UserInfo(205);  //用户已登录（已登录相同用户）
                } else
                    result = new UserInfo(206);  //用户已登录（已登录不同用户）

            } else {
                LoginManager.getInstance().onUserLogin(info);
                result = new UserInfo(204); //用户未登录（未登录->已登录）
            }
            result.setUserInfos(getUsersWithLoginState());
            TvCommandSender.getInstance().sendToTv(result);
        }

    }

    private void sendStbInfo() {
        boolean debug = AppConfig.debug;

        // The device name is built as manufacturer and model joined by a hyphen, and the message
        // also carries the current user list and player state.
        STB stb = new STB(Build.MANUFACTURER + "-" + Build.MODEL, 1, getUsersWithLoginState(), PlayerState.getInstance().toState());
        TvCommandSender.getInstance().sendToTv(stb);
    }

    /**
     * 1。第一个是当前tv登录的
     * 2。其后是有上线记录的手机端
     */
    public final List<AccessUserInfo> getUsersWithLoginState() {
        // Changes the tvLogin flag on the very objects held in connectedUsers. With connected [A,
        // B] and B logged in on the TV, the loop returns [B, A]. With C logged in but not
        // connected, it returns [C, A, B].
        List<AccessUserInfo> userInfos = new ArrayList<AccessUserInfo>();
        List<AccessUserInfo> totalUserInfos = new ArrayList<AccessUserInfo>();
        if (!connectedUsers.isEmpty()) {
            userInfos.addAll(connectedUsers);
        }
        // 获取tv当前登录用户
        AccessUserInfo tvUserInfo;

        // restoreLocalUser is called with null here, and only its boolean result is used;
        // getCurrentUser supplies the user object.
        if (LoginManager.getInstance().restoreLocalUser(null)) {
            tvUserInfo = LoginManager.getInstance().getCurrentUser();
            tvUserInfo.setTvLogin(true);
            boolean existLoginedUser = false;
            for (int i = 0; i < userInfos.size(); i++) {
                if (StringUtils.isEqual(tvUserInfo.getUcid(), userInfos.get(i).getUcid())) {
                    existLoginedUser = true;
                    userInfos.get(i).setTvLogin(true);
                    // Inserting at index 0 puts the TV's user first, whatever its position in the
                    // set.
                    totalUserInfos.add(0, userInfos.get(i));
                } else {
                    userInfos.get(i).setTvLogin(false);
                    totalUserInfos.add(userInfos.get(i));
                }
            }

            // 不存在登录用户
            if (!existLoginedUser) {
                totalUserInfos.add(0, tvUserInfo);
            }
        } else {
            for (int i = 0; i < userInfos.size(); i++) {
                userInfos.get(i).setTvLogin(false);
            }
            // With nobody logged in on the TV, the copied list is returned as is, with every flag
            // cleared.
            totalUserInfos = userInfos;
        }

        return totalUserInfos;
    }

    /**
     * The list is created on first use and duplicates are kept, so a listener added twice is
     * called twice per change. removeListener drops one occurrence.
     */
    public final void addListener(UserListListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<UserListListener>();
        }
        listeners.add(listener);
    }

    public final void removeListener(UserListListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }
}
