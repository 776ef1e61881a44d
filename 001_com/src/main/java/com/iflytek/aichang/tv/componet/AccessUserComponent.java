/*
 * Tracks the phones connected to the TV as an insertion-ordered set of AccessUserInfo, fed by
 * EventBus events that arrive on the main thread once register() has been called. An Online event
 * adds or replaces the entry for that ucid, pushes a snapshot to every OnAccessListener, shows a
 * toast and answers the phone with an STB message. A FastLogin event either logs the phone user
 * into UserCenter or reports whether they match the TV's current user. getAllUser merges the set
 * with the TV's logged-in user, putting that user first and setting the tvLogin flags.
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
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.config.BuildConfig;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class AccessUserComponent {
    /**
     * Insertion order is kept, so listeners and getAllUser see phones in the order they came
     * online; contains and remove rely on AccessUserInfo's equals and hashCode.
     */
    private LinkedHashSet<AccessUserInfo> mAccessSet = new LinkedHashSet<>();

    private static AccessUserComponent instance = null;
    private ArrayList<OnAccessListener> mOnAccessListeners;

    private AccessUserComponent() {
    }

    /**
     * Created on first call; after unregister() this builds a fresh object with an empty set and
     * no listeners.
     */
    public static AccessUserComponent getInstance() {
        if (instance == null) {
            instance = new AccessUserComponent();
        }
        return instance;
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clearing the instance discards the set and the listeners, so register() must be called again
     * on the next instance before events are received.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        mOnAccessListeners = null;
        instance = null;
    }

    public void removeLoginUser(final AccessUserInfo userInfo) {
        mAccessSet.remove(userInfo);
    }

    //手机端上线
    public void onEventMainThread(Online online) {
        AccessUserInfo userInfo = online.getUserInfo();
        // Events without a user or with a blank ucid are not added to the set, but they still get
        // the STB reply.
        if (userInfo != null&&!StringUtil.isBlank(userInfo.getUcid())) {
            Logger.xlz4Log().d("手机端上线：" + online.getUserInfo().getShowNickName());
            //加入列表
            if (!mAccessSet.contains(userInfo)) {
                Iterator<AccessUserInfo> it = mAccessSet.iterator();
                AccessUserInfo temp = null;
                for (; it.hasNext(); ) {
                    AccessUserInfo user = it.next();
                    if (user.getUcid().equals(online.getUserInfo().getUcid())) {
                        temp = user;
                    }
                }
                if (temp != null) {
                    mAccessSet.remove(temp);
                }
                mAccessSet.add(userInfo);
                //触发监听事件，更新界面
                if (mOnAccessListeners != null && !mOnAccessListeners.isEmpty()) {
                    for (OnAccessListener onAccessListener : mOnAccessListeners) {
                        // The snapshot is rebuilt for each listener, so no two listeners share an
                        // array.
                        AccessUserInfo[] infos = mAccessSet.toArray(new AccessUserInfo[0]);
                        onAccessListener.notifyChanged(infos);
                    }
                }
            }

            // The toast uses the nickname when present; otherwise it falls back to a generic
            // second-person word.
            String name = "您";
            if(userInfo!= null && !TextUtils.isEmpty(userInfo.nickname)){
                name = userInfo.nickname;
            }
            ToastUtil.toastOnTV(MainApplication.getAppInstance().getResources().getString(R.string.user_connected, name));
            // The reply is sent whether or not the set changed.
            respOnLine();
        }
        else{
            Logger.xlz4Log().d("手机端上线：未登录");
            respOnLine();

        }
    }

    //手机快速登录
    public void onEventMainThread(FastLogin fastLogin) {
        AccessUserInfo userInfo = fastLogin.getUserInfo();
        if (userInfo != null) {
            Logger.log().d(userInfo.getNickname());
        }
        // Builds a reply whose code depends on three cases: the TV already has this user logged
        // in, the TV has a different user logged in, or the TV has no user and the phone user is
        // logged in here first.
        if(userInfo!=null&&!StringUtil.isBlank(userInfo.getUcid())) {
            UserInfo userInfoMsg;
            AccessUserInfo userInfoOut = new AccessUserInfo();
            if (UserCenter.getInstance().isLogin(userInfoOut)) {//固件已经有用户登录
                // The TV user's ucid is read from the object passed to isLogin.
                if (StringUtil.equals(userInfoOut.getUcid(), userInfo.getUcid())) {//手机快速登录用户和固件已登录用户相同
                    userInfoMsg = new UserInfo(205);
                } else {//手机快速登录用户和固件已登录用户不同
                    userInfoMsg = new UserInfo(206);
                }
            } else {//固件当前未登录
                fastLoginFromMobile(userInfo);
                userInfoMsg = new UserInfo(204);
            }
            // The user list is attached in all three cases.
            userInfoMsg.setUserInfos(getAllUser());
            RemoteCompanet.getInstance().sendToMobile(userInfoMsg);
        }
    }

    /**
     * 上线应答
     */
    private void respOnLine() {
        if(BuildConfig.IS_SUPPORT_TMALL_LOGIN) {
        }
        // The device name is formed as manufacturer-model.
        STB stbMsg = new STB(Build.MANUFACTURER + "-" + Build.MODEL, 1, getAllUser(), TVStatusManager.getInstance().getState());
        RemoteCompanet.getInstance().sendToMobile(stbMsg);
    }


    /**
     * 获取用户列表
     */
    public List<AccessUserInfo> getAllUser() {

        List<AccessUserInfo> temp = new ArrayList<>();
        List<AccessUserInfo> list = new ArrayList<>();
        if (!mAccessSet.isEmpty()) {
            temp.addAll(mAccessSet);
        }

        if (UserCenter.getInstance().isLogin()) {
            AccessUserInfo userInfoOut = UserCenter.getInstance().getUserInfo();
            userInfoOut.setTvLogin(true);
            boolean hasAddTvLoginUser = false;
            for (int i = 0; i < temp.size(); i++) {
                if (StringUtil.equals(userInfoOut.getUcid(), temp.get(i).getUcid())) {
                    temp.get(i).setTvLogin(true);
                    // Inserting at index 0 moves the matching phone entry to the front, while the
                    // other entries keep their order.
                    list.add(0, temp.get(i));
                    hasAddTvLoginUser = true;
                } else {
                    temp.get(i).setTvLogin(false);
                    list.add(temp.get(i));
                }
            }
            // The TV user is listed even when no phone with that ucid is connected.
            if(!hasAddTvLoginUser){
                list.add(0,userInfoOut);
            }
        }
        else {
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).setTvLogin(false);
            }
            list = temp;
        }
        return list;
    }

    private void fastLoginFromMobile(AccessUserInfo userInfo) {
        UserCenter.getInstance().fastLogin(userInfo);
    }

    ////////多用户在线事件监听////////////////
    public interface OnAccessListener {
        public void notifyChanged(AccessUserInfo[] datas);
    }

    /**
     * The list is created lazily, and the same listener can be added twice, in which case it is
     * notified twice.
     */
    public void addAccessListener(OnAccessListener l) {
        if (mOnAccessListeners == null) {
            mOnAccessListeners = new ArrayList<>();
        }
        mOnAccessListeners.add(l);
    }

    public void removeAccessListener(OnAccessListener l) {
        if (mOnAccessListeners != null && l != null) {
            mOnAccessListeners.remove(l);
        }
    }

    /**
     * Returns null rather than an empty array when no phone is connected, so callers must check
     * for null.
     */
    public AccessUserInfo[] getAccessSet() {
        return mAccessSet.size() > 0 ? mAccessSet.toArray(new AccessUserInfo[0]) : null;
    }

    public int getAccessUserSize() {
        return mAccessSet.size();
    }
    ///////////////////////////// 多用户在线事件监听 ///////////////////////////////////
}
