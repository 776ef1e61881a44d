/*
 * Keeps the app's one logged-in user: the login is stored as preference entries (identityid,
 * datetime, phone, headicon, nickname, email, tmall_token) and mirrored in an in-memory
 * AccessUserInfo, which reads refill from those entries. Logins come from a phone number with a
 * verification code, from a fast login, or from a Tmall chain of authorization, nickname lookup,
 * server login and, when needed, registration. Each success ends in onLogin, which saves the user
 * and sends result 0 to every registered IUserLogin listener, while failures send -1 with a
 * message. A login reply may carry a lottery map that decides whether tip images are downloaded
 * and the lottery tip screen is opened. The class also gates VIP content by sending the user to
 * login or to the pay screen.
 */
package com.iflytek.aichang.tv.controller;

import rallera.bean.tophone.UserInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.LotteryTipActivity_;
import com.iflytek.aichang.tv.app.OrdinaryChallengeActivity;
import com.iflytek.aichang.tv.app.PayActivity_;
import com.iflytek.aichang.tv.app.UserCenterLoginActivity;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.componet.AccessUserComponent;
import com.iflytek.aichang.tv.componet.LocalCoverComponent;
import com.iflytek.aichang.tv.componet.RemoteCompanet;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.http.request.LoginCheckCodeRequest;
import com.iflytek.aichang.tv.http.request.LoginGetCodeRequest;
import com.iflytek.aichang.tv.http.request.TmallLoginRequest;
import com.iflytek.aichang.tv.http.request.TmallRegisterRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.tv.widget.CommonAlertDialog;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.config.BuildConfig;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DelayHandle;
import com.iflytek.utils.common.KeyActionAllow;
import com.iflytek.utils.common.ResourceUtil;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.common.UrlEncode;
import com.iflytek.utils.string.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yunos.account.auth.AccountAuthClient;
import com.yunos.account.auth.AuthorizeErrorConstant;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UserCenter {

    static final String OPER_CODE_SUCCESS = "1";// 操作成功!
    /**
     * Both messages are read from resources once, when the class is first loaded, and are reused
     * by every failure callback below.
     */
    static final String SERVER_ERROR_MSG = AppUtil
            .getString(R.string.response_failed);
    static final String NET_ERROR_MSG = AppUtil.getString(R.string.net_error);
    /**
     * 单例对象
     */
    private static UserCenter instance;
    /**
     * 保存用户信息
     */
    private AccessUserInfo mUserInfo = new AccessUserInfo();
    /**
     * Listeners for every get-code and login result. Each loop walks a snapshot of this
     * copy-on-write set, so a listener may add or remove itself during a callback, and adding the
     * same listener twice keeps one entry.
     */
    private Set<IUserLogin> iUserLogins = new CopyOnWriteArraySet<IUserLogin>();
    /**
     * These two fields are set only while a request is open; each of its callbacks sets the field
     * back to null, and loginGetCode and loginCheckCode treat a non-null field as busy.
     */
    private JsonRequest loginGetCodeRequest;
    private JsonRequest loginCheckCodeRequest;
    private AccountAuthClient authClient;

    private UserCenter() {
    }

    /**
     * 直接获取实例 获取该类的对象实例
     *
     * @return
     */
    public static UserCenter getInstance() {
        // The instance is built on the first call and reused after that; the private constructor
        // keeps other code from making a second one.
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }


    /**
     * Replaces only the in-memory user; the preference entries are not touched, so a later
     * getUserInfo with a blank ucid refills fields from the stored login.
     */
    public void setUserInfo(AccessUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /**
     * 注意：用户有效时间虽然返回的是秒，但是服务器时间是毫秒
     **/
    public boolean isVip() {
        // timeOver is in seconds while the server clock is in milliseconds, so the clock is
        // divided by 1000 first: with serverTime 5,000,000 ms (5,000 s), a first VIP entry with
        // timeOver 6,000 counts as VIP and one with 4,000 does not.
        return isLogin() && getUserInfo().vipServices != null && getUserInfo().vipServices.size() > 0 &&
                getUserInfo().vipServices.get(0).getTimeOver() > RequestController.serverTime.getTime() / 1000;
    }

    /**
     * 是否登录,
     *
     * @return true: 已登录 false: 未登录
     */
    public boolean isLogin() {
        return isLogin(null);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public AccessUserInfo getUserInfo() {
        // A blank ucid makes isLogin copy the stored fields into mUserInfo when the saved login is
        // still valid; when it is not, the returned object keeps its blank ucid.
        if (mUserInfo == null) {
            mUserInfo = new AccessUserInfo();
        }
        if (StringUtil.isBlank(mUserInfo.getUcid())) {
            //这个调用将会从全局的preference文件中读取用户信息
            isLogin();
        }
        return mUserInfo;
    }

    /**
     * The current user, as {@link #getUserInfo()}.
     */
    public AccessUserInfo getAccessUserInfo() {
        return getUserInfo();
    }

    /**
     * The current user, as {@link #getUserInfo()}.
     */
    public AccessUserInfo getUser() {
        return getUserInfo();
    }

    /**
     * The stored login's state, as {@link #isLogin(AccessUserInfo)}.
     */
    public boolean checkLogin(AccessUserInfo userInfoOut) {
        return isLogin(userInfoOut);
    }

    public VipService getVipInfo() {
        // Uses only the first entry of vipServices, the same entry isVip tests, and gives null
        // when the list is missing or empty.
        if (getUserInfo().vipServices == null || getUserInfo().vipServices.size() == 0)
            return null;
        return getUserInfo().vipServices.get(0);
    }

    /**
     * 从本地保存的登录信息判断登录状态，超过最大登录天数则清空登录信息
     *
     * @return 是否已经登录，并且上次登录时间在最大登录天数以内
     */
    public boolean isLogin(AccessUserInfo userInfoOut) {
        boolean isLoginTmp = false;
        String id = CommonConfig.globalInstance().prefsManager
                .get("identityid", "");
        long loginTime = CommonConfig.globalInstance().prefsManager
                .get("datetime", 0l);

        // Both identityid and datetime must be set; logout and expiry save a blank user with time
        // 0, so after either this returns false at once without reading the other entries.
        if (StringUtil.isBlank(id) || loginTime == 0) {
            return false;
        }
        String nickname = CommonConfig.globalInstance().prefsManager
                .get("nickname", "");
        String huerl = CommonConfig.globalInstance().prefsManager
                .get("headicon", "");
        String email = CommonConfig.globalInstance().prefsManager
                .get("email", "");
        String phone = CommonConfig.globalInstance().prefsManager
                .get("phone", "");

        // The limit is in milliseconds: with getMaxLoginDay 30 it is 30 × 24 × 3600 × 1000 =
        // 2,592,000,000 ms, so a login saved 31 days ago is past it. Saving a blank user with time
        // 0 then wipes the stored login and also swaps that blank object into mUserInfo.
        long diff = System.currentTimeMillis() - loginTime;
        if (diff > (CommonConfig.globalInstance().getMaxLoginDay() * 24 * 3600 * 1000L)) {
            //token超时，清空用户信息
            saveLoginInfo(new AccessUserInfo(), 0l);
            isLoginTmp = false;
        } else {
            isLoginTmp = true;
            // On a valid login both the caller's object and the shared mUserInfo get the stored
            // fields with tvLogin true, and the request base parameters are updated with the id
            // and phone on every such check.
            if (userInfoOut != null) {
                userInfoOut.setUcid(id);
                userInfoOut.setPhoneno(phone);
                userInfoOut.setHeadIcon(huerl);
                userInfoOut.setNickname(nickname);
                userInfoOut.setEmail(email);
                userInfoOut.setTvLogin(true);
            }
            if (mUserInfo != null) {
                mUserInfo.setUcid(id);
                mUserInfo.setPhoneno(phone);
                mUserInfo.setHeadIcon(huerl);
                mUserInfo.setNickname(nickname);
                mUserInfo.setEmail(email);
                mUserInfo.setTvLogin(true);
            }
            ReqBaseParamManager.getInstanceAndUpdate().updateAccount(id, phone);
        }
        return isLoginTmp;
    }

    /**
     * songentity绑定用户信息
     *
     * @param songEntityOut
     * @return
     */
    public boolean bindUserInfo(SongEntity songEntityOut) {

        // A fresh object receives the stored values; the song is left unchanged when the login is
        // missing or expired, and its nickname comes from getShowNickName rather than the raw
        // nickname.
        AccessUserInfo userInfo = new AccessUserInfo();
        boolean ret = UserCenter.getInstance().isLogin(userInfo);
        if (ret) {
            songEntityOut.ucid = userInfo.getUcid();
            songEntityOut.headIcon = userInfo.getHeadIcon();
            songEntityOut.nickName = userInfo.getShowNickName();
        }
        return ret;
    }

    public void addCallBack(IUserLogin userLoginCallBack) {
        iUserLogins.add(userLoginCallBack);
    }

    public void removeCallBack(IUserLogin userLoginCallBack) {
        iUserLogins.remove(userLoginCallBack);
    }

    /**
     * @return false when an earlier get-code request is still open (this call is then ignored)
     */
    public boolean loginGetCode(String account) {
        // Only one get-code request is kept at a time. Calls made while the field is set are
        // ignored. Every callback clears the field.
        if (loginGetCodeRequest == null) {
            // Success sends 0 with an empty message; a server failure sends -1 with the server's
            // message, or SERVER_ERROR_MSG when that is blank; a network error sends -1 with
            // NET_ERROR_MSG. Listeners run before the field is cleared, so a retry made from
            // inside a listener returns false.
            loginGetCodeRequest = new LoginGetCodeRequest(account, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<NullResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<NullResult> response) {
                    for (IUserLogin iUserLogin : iUserLogins) {
                        iUserLogin.onGetCodeResult(0, "");
                    }
                    loginGetCodeRequest = null;
                }

                @Override
                public void onResponseFailed(ResponseEntity<NullResult> response, boolean toasted) {
                    String message = StringUtil.defaultIfBlank(response.Message, UserCenter.SERVER_ERROR_MSG);
                    for (IUserLogin iUserLogin : iUserLogins) {
                        iUserLogin.onGetCodeResult(-1, message);
                    }
                    loginGetCodeRequest = null;
                }

                @Override
                public void onResponseError(VolleyError error) {
                    for (IUserLogin iUserLogin : iUserLogins) {
                        iUserLogin.onGetCodeResult(-1, NET_ERROR_MSG);
                    }
                    loginGetCodeRequest = null;
                }
            }, false)).postRequest();
            return true;
        }
        return false;
    }

    public void login(AccessUserInfo userInfo, LotteryMapEntity lotteryMapEntity) {
        // onLogin runs first, so the user is saved and the listeners are told before any lottery
        // screen can open.
        onLogin(userInfo);
        //登录并且从服务器获取到数据时
        checkNeedShowLottery(lotteryMapEntity);
    }

    /**
     * @return false when an earlier check is still open (this call is then ignored)
     */
    public boolean loginCheckCode(String account, String code) {
        if (loginCheckCodeRequest == null) {
            loginCheckCodeRequest = new LoginCheckCodeRequest(account, code, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
                    // A reply lacking a user, a ucid or a phone number counts as failure even on a
                    // successful status, and the listeners get -1 with a null user.
                    if (response.Result == null
                            || response.Result.userInfo == null
                            || StringUtil.isBlank(response.Result.userInfo.getUcid())
                            || StringUtil.isBlank(response.Result.userInfo.getPhoneno())) {
                        String message = StringUtil.defaultIfBlank(response.Message, UserCenter.SERVER_ERROR_MSG);
                        for (IUserLogin iUserLogin : iUserLogins) {
                            iUserLogin.onCheckCodeResult(-1, null, message);
                        }
                    } else {
                        AccessUserInfo userInfo = response.Result.userInfo;
                        //登录成功后的埋点
                        ThirdPartyLog.getInstance().onPhoneLogin(userInfo);
                        // The reply's growth level is the one the Self tab shows, kept before the listeners hear of the login.
                        LoginManager.getInstance().level = response.Result.level;
                        LoginManager.getInstance().saveLevel(response.Result.level);
                        login(userInfo,response.Result.lotteryMap);
                    }
                    // Cleared after the listeners ran, in both branches, so the next
                    // loginCheckCode call can send again.
                    loginCheckCodeRequest = null;
                }

                @Override
                public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
                    String message = StringUtil.defaultIfBlank(response.Message, UserCenter.SERVER_ERROR_MSG);
                    for (IUserLogin iUserLogin : iUserLogins) {
                        iUserLogin.onCheckCodeResult(-1, null, message);
                    }
                    loginCheckCodeRequest = null;
                }

                @Override
                public void onResponseError(VolleyError error) {
                    for (IUserLogin iUserLogin : iUserLogins) {
                        iUserLogin.onCheckCodeResult(-1, null, NET_ERROR_MSG);
                    }
                    loginCheckCodeRequest = null;
                }
            }, false)).postRequest();
            return true;
        }
        return false;
    }

    /**
     * 根据ucinfo获取用户登录信息
     */
    public void requestUserInfo() {
        // The request is sent only when the stored login is still valid; this local copy supplies
        // the ucid for the request and for the log lines in every callback.
        AccessUserInfo userInfo = new AccessUserInfo();
        boolean retIsLgin = getInstance().isLogin(userInfo);
        if (retIsLgin) {
            JsonRequest request = new GetUserInfoRequest(userInfo.ucid, "", new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<GetUserInfoResult> respon) {
                    if (respon.Result == null || respon.Result.userInfo == null || StringUtil.isBlank(respon.Result.userInfo.getUcid())) {
                        Logger.log().d("快速登录 format error:" + userInfo.ucid);
                    } else {
                        Logger.log().d("快速登录 更新用户信息:" + respon.Result.userInfo.toString());
                        // On success the reply replaces the in-memory user and is saved with the
                        // current time, which restarts the max-login-day window that isLogin
                        // counts; failures and network errors only log and leave the stored login
                        // as it was.
                        mUserInfo = respon.Result.userInfo;
                        mUserInfo.setTvLogin(true);
                        saveLoginInfo(respon.Result.userInfo, System.currentTimeMillis());
                        updateinfo();
                        //通知手机
                        notifyMobileUserChanged();
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
                    Logger.log().d("快速登录 format error:" + userInfo.ucid);
                }

                @Override
                public void onResponseError(VolleyError error) {
                    Logger.log().d("快速登录 format error:" + userInfo.ucid);
                }
            }));
            request.postRequest();
        }
    }

    /**
     * 通知手机登录状态变化
     */
    private void notifyMobileUserChanged() {
        // The status sent to the mobile side lists every user AccessUserComponent holds, not only
        // the current one.
        UserInfo tv2M = UserInfo.createUserStatus();
        tv2M.setUserInfos(AccessUserComponent.getInstance().getAllUser());
        RemoteCompanet.getInstance().sendToMobile(tv2M);
    }

    /**
     * 快速登录
     *
     * @param fastUser
     */
    public void fastLogin(AccessUserInfo fastUser) {
        // A null user or one with a blank ucid is dropped without any listener call.
        if (fastUser != null && StringUtil.isNotBlank(fastUser.getUcid())) {
            //快速登录成功后的埋点
            ThirdPartyLog.getInstance().onFastLogin(fastUser);
            onLogin(fastUser);
        }
    }

    /**
     * Tells the listeners that this user is logged in (after its data was read again).
     */
    void notifyLogin(AccessUserInfo userInfo) {
        // Unlike onLogin, nothing is saved here; the listeners only receive result 0 with the
        // given user and an empty message.
        for (IUserLogin iUserLogin : iUserLogins) {
            iUserLogin.onCheckCodeResult(0, userInfo, "");
        }
    }

    private void onLogin(AccessUserInfo userInfo) {
        // The user is marked and saved with the current time before the listeners run, so a
        // listener that calls isLogin or getUserInfo already sees the new login; the cover queue
        // loads after all listeners returned.
        userInfo.setTvLogin(true);
        long time = System.currentTimeMillis();
        saveLoginInfo(userInfo, time);
        for (IUserLogin iUserLogin : iUserLogins) {
            iUserLogin.onCheckCodeResult(0, userInfo, "");
        }
        Logger.log().d("快速登录 广播之前：" + userInfo.toString());
        LocalCoverComponent.getInstance().loadQueue();
    }

    /**
     * 注销登录
     */
    public void logout() {
        //登出的埋点
        ThirdPartyLog.getInstance().onLogout(mUserInfo);
        // The current user is removed from AccessUserComponent before it is overwritten. The
        // forced save writes tmall_token from the blank user as well, and its time 0 makes isLogin
        // return false afterwards; mUserInfo becomes that blank object.
        AccessUserComponent.getInstance().removeLoginUser(mUserInfo);
        saveLoginInfo(new AccessUserInfo(), 0l, true);
        LocalCoverComponent.getInstance().release();
    }

    public void updateinfo() {
    }

    /**
     * 保存用户登录信息
     *
     * @param userfo 用户登录信息
     */
    public void saveLoginInfo(AccessUserInfo userfo, long loginTime) {
        // The token is not forced here, so saving a user without an access token keeps whichever
        // tmall_token is already stored.
        saveLoginInfo(userfo, loginTime, false);
    }

    public void saveLoginInfo(AccessUserInfo userfo, long loginTime, boolean forceSaveAccessToken) {
        // A null user saves nothing and leaves mUserInfo unchanged.
        if (userfo != null) {
            CommonConfig.globalInstance().prefsManager
                    .save("identityid",
                            StringUtil.defaultString(userfo.getUcid()));

            CommonConfig.globalInstance().prefsManager
                    .save("datetime",
                            loginTime);
            CommonConfig.globalInstance().prefsManager
                    .save("phone",
                            StringUtil.defaultString(userfo.getPhoneno()));

            CommonConfig.globalInstance().prefsManager
                    .save("headicon",
                            StringUtil.defaultString(userfo.getHeadIcon()));

            CommonConfig.globalInstance().prefsManager
                    .save("nickname",
                            StringUtil.defaultString(userfo.getNickname()));
            CommonConfig.globalInstance().prefsManager
                    .save("email",
                            StringUtil.defaultString(userfo.getEmail()));
            // The token entry is written when the caller forces it, as logout does, or when the
            // user carries a non-empty token, as the Tmall flow may.
            if (forceSaveAccessToken || StringUtil.isNotEmpty(userfo.getAccessToken())) {
                CommonConfig.globalInstance().prefsManager
                        .save("tmall_token", StringUtil.defaultString(userfo.getAccessToken()));
            }
            ReqBaseParamManager.getInstanceAndUpdate().updateAccount(StringUtil.defaultString(userfo.getUcid()), StringUtil.defaultString(userfo.getPhoneno()));
            if (mUserInfo != null) {
                //注意这个对象可能跟调用端是同一个！！！所以接口的实现可能会有点诡异
                //这里必须重新new一个对象，或者在调用登出的时候，new一个新的对象
                mUserInfo = userfo;
                // mUserInfo becomes the passed object itself and is marked as logged in even when
                // that object is the blank user saved on logout or expiry.
                mUserInfo.setTvLogin(true);
            }
        }
    }


    public void release() {
        // Listeners are dropped first, then the open requests are cancelled and the auth client is
        // released.
        iUserLogins.clear();
        cancel();
        releaseTmallAccountAuthClient();
    }

    public void cancel() {
        // cancel leaves both fields set; they return to null only when a callback clears them, and
        // until then new get-code and check-code calls are refused.
        if (loginGetCodeRequest != null) {
            //将设置为null的动作放在回调中
            loginGetCodeRequest.cancelRequest();
        }
        if (loginCheckCodeRequest != null) {
            loginCheckCodeRequest.cancelRequest();
        }
    }

    public void createTmallAccountAuthClient(Context context) {
        // The client is created at most once. Any Throwable from its constructor is swallowed and
        // authClient stays null, which getTmallAuthorizeCode then reports as a failure and
        // isTmallLogin as false.
        if (authClient == null) {
            try {
                String appName = "YOUR_TMALL_APP_KEY";
                String appSecret = "YOUR_TMALL_APP_SECRET";
                authClient = new AccountAuthClient(context, appName,
                        appSecret, "online");

            } catch (Throwable e) {
                //创建失败时忽略
            }
        }
    }

    private void releaseTmallAccountAuthClient() {
        // Errors from release are ignored, and the field is nulled so the next create call builds
        // a new client.
        if (authClient != null) {
            try {
                authClient.release();
            } catch (Throwable e) {
            }
            authClient = null;
        }
    }

    /**
     * This class sends 0 for success and -1 for failure; onCheckCodeResult gets the user with an
     * empty message on success, and a null user with a message on failure.
     */
    public interface IUserLogin {
        int NONEERROR = 0;

        void onGetCodeResult(int resultCode, String message);

        void onCheckCodeResult(int resultCode, AccessUserInfo userInfo, String message);

    }

    public void startTmallLogin(Context context) {
        // The toast shows before the client exists; if creation failed, getTmallAuthorizeCode
        // fails at once through emitTmallLoginFailResult.
        ToastUtil.toastOnTV("登录中，请稍候...");
        createTmallAccountAuthClient(context);
        getTmallAuthorizeCode();
    }

    public boolean isTmallLogin(Context context) {
        createTmallAccountAuthClient(context);
        return authClient != null && authClient.isLogin();
    }

    /**
     * Every Tmall failure both shows the message as a toast and sends -1 with a null user to each
     * listener.
     */
    private void emitTmallLoginFailResult(String msg) {
        ToastUtil.toastOnTV(msg);
        for (IUserLogin iUserLogin : iUserLogins) {
            iUserLogin.onCheckCodeResult(-1, null, msg);
        }
    }

    private void checkTmallIsAuthorized() {
        // When authorized and a tmall_token is stored, that token goes straight to the nickname
        // lookup; otherwise a new authorization is requested.
        authClient.isAuthorized(new AccountAuthClient.IAuthorizeCallback() {
            @Override
            public void onAuthorizeEnd(int ret, String code, Bundle bundle) {
                Logger.getLogger("AUTHTEST").d("AUTHTEST onAuthorizeEnd, errCode:" + ret);
            }

            @Override
            public void onAuthorizeResult(boolean result) {
                Logger.getLogger("AUTHTEST").d("AUTHTEST onAuthorizeResult:" + result + "  " + Build.MODEL);
                String accessToken = CommonConfig.globalInstance().prefsManager
                        .get("tmall_token", "");
                if (result && !StringUtil.isEmpty(accessToken)) {
                    getTmallUserNick(accessToken);
                } else {
                    //没有accessToken,用authCode换accessToken
                    getTmallAuthorizeCode();
                }
            }
        });
    }

    private void getTmallAuthorizeCode() {
        // First step of the Tmall chain: authorization gives a code, the code fetches the
        // nickname, the nickname logs in, and a not-registered reply leads to registration before
        // the login completes.
        if (authClient == null) {
            emitTmallLoginFailResult("内部错误");
            return;
        }
        try {
            authClient.authorizeAccount(new Bundle(), new AccountAuthClient.IAuthorizeCallback() {
                @Override
                public void onAuthorizeEnd(int ret, String code, Bundle bundle) {
                    Logger.getLogger("AUTHTEST").d("AUTHTEST onAuthorizeEnd, errCode:" + ret);
                    // ret -1001 stores the returned code as tmall_token and uses it for the
                    // nickname lookup; -1004 repeats the whole authorization after 1000 ms; any
                    // other value fails with the text AuthorizeErrorConstant gives for it.
                    if (ret == -1001) {
                        //认证成功，拿到的token保存下来并用它获取用户信息
                        CommonConfig.globalInstance().prefsManager
                                .save("tmall_token", code);
                        getTmallUserNick(code);
                    } else if(ret == -1004) {
                        //稍后重新获取授权
                        DelayHandle.delay(1000, new Runnable() {
                            @Override
                            public void run() {
                                getTmallAuthorizeCode();
                            }
                        });
                    }
                    else {
                        emitTmallLoginFailResult(AuthorizeErrorConstant.getErrorMsg(ret));
                    }
                }

                @Override
                public void onAuthorizeResult(boolean isSuccess) {
                    Logger.getLogger("AUTHTEST").d("AUTHTEST onAuthorizeEnd,");
                }
            });
        } catch (RemoteException e) {
            // A RemoteException from the authorization call fails the login with the exception's
            // message appended.
            emitTmallLoginFailResult("内部错误:" + e.getMessage());
        }
    }

    private void getTmallUserNick(String accessToken) {
        // A missing bundle or an empty nickname fails the login; the avatar may be missing and is
        // only passed on for registration.
        authClient.getUserInfo(accessToken, new AccountAuthClient.ITopCallback() {
            @Override
            public void onTopResult(Bundle bundle) {
                Logger.getLogger("AUTHTEST").d("AUTHTEST onTopResult.");
                if (bundle == null) {
                    emitTmallLoginFailResult("获取淘宝用户信息失败");
                } else {
                    String tmallUserNick = bundle.getString("usernick");
                    if (StringUtil.isEmpty(tmallUserNick)) {
                        emitTmallLoginFailResult("获取淘宝用户昵称失败");
                    } else {
                        String avatar = bundle.getString("avatar");//用户头像
                        requestLogin(tmallUserNick, avatar);
                    }
                }
            }
        });
    }


    private void requestLogin(final String tmallUserNick, final String avatar) {
        // A reply with a user completes the login and then checks its lottery map; a reply without
        // a user fails with the server message, or the response-failed text when that is empty.
        new TmallLoginRequest(tmallUserNick, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
                if (response.Result == null || response.Result.userInfo == null) {
                    emitTmallLoginFailResult(TextUtils.isEmpty(response.Message) ? ResourceUtil.getString(R.string.response_failed) : response.Message);
                    return;
                }
                handleTmallLoginSuccess(response.Result.userInfo);
                checkNeedShowLottery(response.Result.lotteryMap);
            }

            @Override
            public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
                //未注册时先注册
                if (response.Status == 108) {
                    requestRegister(tmallUserNick, avatar);
                } else {
                    emitTmallLoginFailResult(TextUtils.isEmpty(response.Message) ? ResourceUtil.getString(R.string.response_failed) : response.Message);
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                emitTmallLoginFailResult(ResourceUtil.getString(R.string.net_error));
            }
        }, false)).postRequest();
    }

    private void requestRegister(final String tmallUserNick, final String avatar) {
        // A registered user is logged in the same way, but the lottery map is not checked on this
        // path.
        new TmallRegisterRequest(tmallUserNick, avatar, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
                if (response.Result == null || response.Result.userInfo == null) {
                    emitTmallLoginFailResult(TextUtils.isEmpty(response.Message) ? ResourceUtil.getString(R.string.response_failed) : response.Message);
                    return;
                }
                handleTmallLoginSuccess(response.Result.userInfo);
            }

            @Override
            public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
                emitTmallLoginFailResult(TextUtils.isEmpty(response.Message) ? ResourceUtil.getString(R.string.response_failed) : response.Message);
            }

            @Override
            public void onResponseError(VolleyError error) {
                emitTmallLoginFailResult(ResourceUtil.getString(R.string.net_error));
            }
        }, false)).postRequest();
    }

    private void handleTmallLoginSuccess(AccessUserInfo userInfo) {
        //淘宝登录的埋点
        ThirdPartyLog.getInstance().onTMallLogin(userInfo);
        // onLogin runs before the dialog, so the listeners already know of the login; the dialog
        // shows only when an activity is current.
        onLogin(userInfo);

        if (BaseActivity.currentActivity != null) {
            CommonAlertDialog.showTmallLoginDialog(BaseActivity.currentActivity);
        }

    }

    private void checkNeedShowLottery(LotteryMapEntity lotteryMapEntity) {
        // An alert is considered only when the map asks for one and is tied to phone filling or a
        // channel activity.
        if (lotteryMapEntity != null
                && (lotteryMapEntity.fillPhone || lotteryMapEntity.channelActivity)
                && lotteryMapEntity.showAlert) {
            boolean isNeedAlert = true;
            //图片地址变了，清空本地记录并重新下载
            if (!lotteryMapEntity.alertBtnUrl.equals(CommonConfig.globalInstance().getString("lottery_login_tip_btn"))) {
                CommonConfig.globalInstance().putString("lottery_login_tip_btn", "");
                isNeedAlert = false;
                downloadPic(lotteryMapEntity.alertBtnUrl, "lottery_login_tip_btn");
            }
            if (!lotteryMapEntity.alertImageUrl.equals(CommonConfig.globalInstance().getString("lottery_login_tip_img"))) {
                CommonConfig.globalInstance().putString("lottery_login_tip_img", "");
                isNeedAlert = false;
                downloadPic(lotteryMapEntity.alertImageUrl, "lottery_login_tip_img");
            }
            // The alert needs both images in place and an end time still ahead of the reply's
            // unixTime.
            if ((isNeedAlert && (lotteryMapEntity.lotteryTimesEnd > lotteryMapEntity.unixTime))) {
                //按照服务器设置的弹框次数弹框
                //同一活动的旧数据
                if ((lotteryMapEntity.lotteryTimesBegin == CommonConfig.globalInstance().getLoginActivityAlertBeginTime())
                        && (CommonConfig.globalInstance().getLoginActivityTotalAlertTimes() == lotteryMapEntity.alertTimes)) {
                    int times = CommonConfig.globalInstance().getLoginActivityAlertTimes();
                    if (lotteryMapEntity.alertTimes > times) {
                        jumpToActivityAlert();
                        CommonConfig.globalInstance().putLoginActivityAlertTimes(++times);
                    }
                } else {
                    //新数据
                    CommonConfig.globalInstance().putLoginActivityTotalAlertTimes(lotteryMapEntity.alertTimes);
                    CommonConfig.globalInstance().putLoginActivityAlertBeginTime(lotteryMapEntity.lotteryTimesBegin);
                    jumpToActivityAlert();
                    CommonConfig.globalInstance().putLoginActivityAlertTimes(1);
                }
                // The end time is saved whenever this branch runs, even when the count was already
                // used up.
                CommonConfig.globalInstance().putLoginActivityAlertEndTime(lotteryMapEntity.lotteryTimesEnd);
            }
        }
    }

    private void jumpToActivityAlert() {
        // The screen is started from a posted runnable with no delay, and
        // BaseActivity.currentActivity is read when it runs, not when it is posted.
        DelayHandle.delay(0, new Runnable() {
            @Override
            public void run() {

                LotteryTipActivity_.intent(BaseActivity.currentActivity)
                        .flag(1001)

                        .start();

            }
        });
    }

    private void downloadPic(final String path, final String tag) {
        // The old image is deleted before downloading, so a failed download leaves no file and the
        // saved URL stays empty, which makes the next lottery check download again.
        final String imgPath = Files.TIPS_PICS_PATH + tag + ".png";
        File oldfile = new File(imgPath);
        if (oldfile.exists()) {
            oldfile.delete();
        }
        FileHttpManager.getInstance().download(UrlEncode.encodeUTF8(path), imgPath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The raw URL is saved, not the encoded one, because checkNeedShowLottery compares
                // against the raw URL from the reply.
                CommonConfig.globalInstance().putString(tag, path);
                Log.d("download_tip_photo", "success");
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Ways checkNeedLoginAndBuyVip treats a logged-in user without VIP: open the pay screen with a
     * toast, only toast, or ask in a confirm dialog.
     */
    public static final int VIP_JUMP_NORMAL = 0;
    public static final int VIP_JUMP_TOAST = 1;
    public static final int VIP_JUMP_DIALOG = 2;

    /**
     * Returns true when the caller must stop because login or VIP is needed, and false only for a
     * logged-in VIP user.
     */
    public boolean checkNeedLoginAndBuyVip(Context context, int vipJumpType) {
        // A null context falls back to the current activity.
        if (context == null) context = BaseActivity.currentActivity;
        if (!UserCenter.getInstance().isLogin()) {
            doLogin(context);
            return true;
        } else if (!UserCenter.getInstance().isVip()) {
            final Context finalContext = context;
            switch (vipJumpType) {
                case VIP_JUMP_NORMAL: {
                    goToVipShop(context);
                    ToastUtil.toastOnTV("您现在还不是咪咕爱唱会员，无法点播VIP曲库中的歌曲！开通VIP痛快欢唱！");
                    return true;
                }
                case VIP_JUMP_TOAST: {
                    ToastUtil.toastOnTV("您现在还不是咪咕爱唱会员，无法点播VIP曲库中的歌曲！开通VIP痛快欢唱！");
                    return true;
                }
                case VIP_JUMP_DIALOG: {
                    // The dialog casts the context to BaseActivity for its fragment manager; only
                    // the positive button opens the pay screen.
                    new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder()
                            .positiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToVipShop(finalContext);
                                }
                            }).isFocusOnRight(true)
                            .msg("该资源为会员独享，您需要\n购买会员吗？").negativeTitle("放  弃").positiveTitle("确  定")
                            .show(((BaseActivity) context).getSupportFragmentManager(), "dialog");
                    return true;
                }
            }
        } else {
            return false;
        }
        // A vipJumpType outside the three constants falls out of the switch and returns true with
        // nothing shown.
        return true;
    }

    public boolean checkNeedLoginAndBuyVip(Context context) {
        if (context == null) context = BaseActivity.currentActivity;
        // Inside an OrdinaryChallengeActivity the user is asked in a dialog; elsewhere the pay
        // screen opens with a toast.
        return checkNeedLoginAndBuyVip(context, context instanceof OrdinaryChallengeActivity ? VIP_JUMP_DIALOG : VIP_JUMP_NORMAL);
    }

    private void doLogin(Context context) {
        // Without Tmall login support the login screen opens; with it, the Tmall login starts only
        // when KeyActionAllow.allowOperate(2000) returns true.
        if (!BuildConfig.IS_SUPPORT_TMALL_LOGIN) {
            context.startActivity(new Intent(context, UserCenterLoginActivity.class));
        } else {
            if (KeyActionAllow.allowOperate(2000)) {
                UserCenter.getInstance().startTmallLogin(context);
            }
        }
    }

    private void goToVipShop(Context context) {
        context.startActivity(new Intent(context, PayActivity_.class));
    }

}
