package com.iflytek.aichang.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.google.gson.Gson;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.UserCenterLoginActivity;
import com.iflytek.aichang.tv.app.events.GetStbEvent;
import com.iflytek.aichang.tv.app.events.GetUserInfoEvent;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.Level;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.config.BuildConfig;
import com.iflytek.utils.common.ToastUtils;

import app.login.SsoActivityManager;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login and VIP state of the TV user, over {@link UserCenter} (which keeps the stored login and
 * talks to the login server). The VIP gate is {@link #refreshVipService()}: it is true only for a
 * stored, unexpired login whose first VIP service ends after the server clock.
 */
public final class LoginManager extends AccountController {

    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Growth level of the current user, as the server last sent it.
     */
    public Level level;
    /**
     * The user's first VIP service as of the last {@link #refreshVipService()}; may be expired or null.
     */
    public VipService vipService;
    /**
     * True once the stored login has been read.
     */
    public volatile boolean initialized;
    /**
     * True while a user refresh that may carry the set-top-box id is in flight; GetStbEvent is posted
     * when it ends.
     */
    public volatile boolean waitingStb;
    /**
     * Level key ("LV1", "LV2", ...) to its title and experience range. Built by initLevelRanges.
     */
    public Map<String, LevelRange> levelRanges;

    private AccessUserInfo syncedUser;
    /**
     * Listeners for one login only: dropped after a successful login or by removeTempListener.
     */
    private final List<LoginListener> tempListeners = new CopyOnWriteArrayList<LoginListener>();

    private static final String PREF_LEVEL = "user_level";

    /**
     * Hears every login result from UserCenter: takes a new user over and passes the result to the
     * listeners of the login in progress.
     */
    private final UserCenter.IUserLogin dispatcher = new UserCenter.IUserLogin() {
        @Override
        public void onGetCodeResult(int resultCode, String message) {
            for (LoginListener listener : tempListeners) {
                listener.onGetCodeResult(resultCode, message);
            }
        }

        @Override
        public void onCheckCodeResult(int resultCode, AccessUserInfo user, String message) {
            if (resultCode == NONEERROR && user != null) {
                userInfo = user;
                syncedUser = user;
                refreshVipService();
            }
            for (LoginListener listener : tempListeners) {
                listener.onCheckCodeResult(resultCode, user, message);
            }
            if (resultCode == NONEERROR) {
                tempListeners.clear();
            }
        }
    };

    private LoginManager() {
        listen();
    }

    /**
     * UserCenter.release drops every listener, so the dispatcher is added again before each use
     * (the set holds it once).
     */
    private void listen() {
        UserCenter.getInstance().addCallBack(dispatcher);
    }

    // ---------------------------------------------------------------- listeners

    /**
     * onGetCodeResult and onCheckCodeResult: result 0 is success, anything else a failure with a
     * message.
     */
    public interface LoginListener extends UserCenter.IUserLogin {
    }

    /**
     * Result of a quick login (a user refresh after paying): success means the server now shows a VIP
     * that is new or ends later than before. Callers name the pair in one of three ways; each default
     * hands on to the next name.
     */
    public interface QuickLoginCallback {
        default void onSuccess() {
            onLoginSuccess();
        }

        default void onFailure() {
            onLoginFailed();
        }

        default void onLoginSuccess() {
            onPaySuccess();
        }

        default void onLoginFailed() {
            onPollTick();
        }

        default void onPaySuccess() {
        }

        default void onPollTick() {
        }
    }

    /**
     * Called when a user refresh has ended, whatever its result.
     */
    public interface Completable {
        void onComplete();
    }

    public void addListener(LoginListener listener) {
        listen();
        if (listener != null) {
            UserCenter.getInstance().addCallBack(listener);
        }
    }

    /**
     * Registers a listener for the user checks after paying and checks the user with the server,
     * unless a check is already under way: each reply goes to every registered listener (see
     * QuickLoginCallback). A listener is held once and is dropped once it has heard a reply.
     */
    public void addListener(QuickLoginCallback listener) {
        if (listener != null && !quickLoginListeners.contains(listener)) {
            quickLoginListeners.add(listener);
        }
        if (!quickLoginPending && isLoggedIn()) {
            quickLoginPending = true;
            quickLogin(quickLoginDispatcher);
        }
    }

    private final List<QuickLoginCallback> quickLoginListeners = new CopyOnWriteArrayList<QuickLoginCallback>();
    private volatile boolean quickLoginPending;

    private final QuickLoginCallback quickLoginDispatcher = new QuickLoginCallback() {
        @Override
        public void onSuccess() {
            quickLoginPending = false;
            for (QuickLoginCallback listener : quickLoginListeners) {
                quickLoginListeners.remove(listener);
                listener.onSuccess();
            }
        }

        @Override
        public void onFailure() {
            quickLoginPending = false;
            for (QuickLoginCallback listener : quickLoginListeners) {
                quickLoginListeners.remove(listener);
                listener.onFailure();
            }
        }
    };

    public void removeListener(LoginListener listener) {
        if (listener != null) {
            UserCenter.getInstance().removeCallBack(listener);
            tempListeners.remove(listener);
        }
    }

    /**
     * Reports where a login was started from, once the next login succeeds.
     */
    public void addReportListener(final String source) {
        listen();
        tempListeners.add(new LoginListener() {
            @Override
            public void onGetCodeResult(int resultCode, String message) {
            }

            @Override
            public void onCheckCodeResult(int resultCode, AccessUserInfo user, String message) {
                if (resultCode == NONEERROR) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("source", source == null ? "" : source);
                    ReportAgent.onEventWithParams(EventReporter.getInstance().application, "login_source", params);
                }
            }
        });
    }

    public void removeTempListener() {
        tempListeners.clear();
    }

    // ---------------------------------------------------------------- user

    /**
     * Reads the stored login. It is valid only within the maximum number of login days; out is
     * filled with the stored fields when it is non-null.
     */
    public boolean restoreLocalUser(AccessUserInfo out) {
        boolean loggedIn = UserCenter.getInstance().isLogin(out);
        if (loggedIn && level == null) {
            level = loadLevel();
        }
        initialized = true;
        return loggedIn;
    }

    public boolean isLoggedIn() {
        return restoreLocalUser(null);
    }

    public boolean isLoggedIn(AccessUserInfo out) {
        return restoreLocalUser(out);
    }

    /**
     * Never null; a logged-out user is an empty object.
     */
    public AccessUserInfo getCurrentUser() {
        UserCenter center = UserCenter.getInstance();
        if (userInfo != null && userInfo != syncedUser) {
            center.setUserInfo(userInfo);
        }
        userInfo = center.getUserInfo();
        syncedUser = userInfo;
        return userInfo;
    }

    public AccessUserInfo getUser() {
        return getCurrentUser();
    }

    /**
     * Stores the user with its login time. A non-null token replaces the stored one, an empty token
     * included.
     */
    public void saveUser(AccessUserInfo user, long loginTime, String token) {
        if (user == null) {
            return;
        }
        if (token != null) {
            user.setAccessToken(token);
        }
        UserCenter.getInstance().saveLoginInfo(user, loginTime, token != null);
        userInfo = user;
        syncedUser = user;
        if (loginTime == 0) {
            saveLevel(null);
            level = null;
            vipService = null;
        }
    }

    public void saveLevel(Level level) {
        CommonConfig.globalInstance().putString(PREF_LEVEL, level == null ? "" : new Gson().toJson(level));
    }

    private Level loadLevel() {
        String json = CommonConfig.globalInstance().getString(PREF_LEVEL);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Level.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A login from the phone or the web page: the user, its lottery prompt, level and token come
     * from the server's reply.
     */
    public void updateUser(AccessUserInfo user, LotteryMapEntity lotteryMap, Level level, String token) {
        if (user == null || TextUtils.isEmpty(user.getUcid())) {
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            user.setAccessToken(token);
        }
        this.level = level;
        saveLevel(level);
        UserCenter.getInstance().login(user, lotteryMap);
    }

    /**
     * Logs in a user picked from the phones connected to this TV.
     */
    public void onUserLogin(AccessUserInfo user) {
        UserCenter.getInstance().fastLogin(user);
    }

    public void logout() {
        UserCenter.getInstance().logout();
        userInfo = null;
        syncedUser = null;
        vipService = null;
        level = null;
        saveLevel(null);
        VipTimeManager.getInstance().updateTimer(0);
    }

    /**
     * Puts the logged-in user's id, avatar and name on a song.
     */
    public static boolean fillSongUser(SongEntity song) {
        return UserCenter.getInstance().bindUserInfo(song);
    }

    // ---------------------------------------------------------------- login screens

    /**
     * Sends a login code by SMS. False while an earlier request is still open.
     */
    public boolean requestLoginCode(String phone) {
        return UserCenter.getInstance().loginGetCode(phone);
    }

    /**
     * Checks the SMS code. False while an earlier check is still open.
     */
    public boolean checkLoginCode(String phone, String code) {
        return UserCenter.getInstance().loginCheckCode(phone, code);
    }

    /**
     * Opens the app's own login screen, unless this device signs in through its TV-OS account.
     *
     * @return true when a login screen was opened
     */
    public boolean showLoginIfNeeded() {
        return showLogin(contextOrCurrent(null));
    }

    private boolean showLogin(Context context) {
        if (BuildConfig.IS_SUPPORT_TMALL_LOGIN || context == null) {
            return false;
        }
        startActivity(context, new Intent(context, UserCenterLoginActivity.class));
        return true;
    }

    /**
     * Asks the user to log in. With openPurchase, a user who is then not a VIP is taken on to buy
     * VIP for the resource.
     */
    public void requestVipLogin(Context context, boolean openPurchase, final IVipResource resource) {
        final Context target = contextOrCurrent(context);
        LoginListener after = null;
        if (openPurchase) {
            after = new LoginListener() {
                @Override
                public void onGetCodeResult(int resultCode, String message) {
                }

                @Override
                public void onCheckCodeResult(int resultCode, AccessUserInfo user, String message) {
                    if (resultCode == NONEERROR && !refreshVipService()) {
                        openVipPurchase(contextOrCurrent(target), resource);
                    }
                }
            };
        }
        requestVipWithListener(target, after, resource);
    }

    /**
     * Asks the user to log in; listener hears the result of that one login.
     */
    public void requestVipWithListener(Context context, LoginListener listener, IVipResource resource) {
        listen();
        if (listener != null) {
            tempListeners.add(listener);
        }
        Context target = contextOrCurrent(context);
        if (target != null && !showLogin(target)) {
            loginTmall(target);
        }
    }

    /**
     * The operator's sign-in screen (QR code and SMS code). Each QR session it shows is handed to
     * MiguAuthHeartBeat, which asks the server for the user who signs in on it.
     */
    public void startQrLogin() {
        Context context = contextOrCurrent(null);
        if (context == null) {
            return;
        }
        MiguAuthFactory.createMiguApi(context).setSessionidListener(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                String sessionId = result == null ? null : result.optString("sessionid");
                if (result != null && "102000".equals(result.optString("resultCode")) && !TextUtils.isEmpty(sessionId)) {
                    MiguAuthHeartBeat.getInstance().start(sessionId, qrSessionListener);
                }
            }
        });
        startActivity(context, new Intent(context, HomeLoginActivity.class));
    }

    /**
     * The server's answer for a sign-in QR session: once it names a user, that user is logged in and
     * the sign-in screens close.
     */
    private final MiguAuthHeartBeat.SessionListener qrSessionListener = new MiguAuthHeartBeat.SessionListener() {
        @Override
        public void onSessionResult(ResponseEntity<GetUserInfoResult> response) {
            GetUserInfoResult result = response == null ? null : response.Result;
            if (result == null || result.userInfo == null || TextUtils.isEmpty(result.userInfo.getUcid())) {
                return;
            }
            MiguAuthHeartBeat.getInstance().stop();
            updateUser(result.userInfo, result.lotteryMap, result.level, result.token);
            SsoActivityManager.getInstance().finishAll();
        }
    };

    public void loginWithActivity(Activity activity) {
        requestVipLogin(activity, false, null);
    }

    public void initTmallAccount(Context context) {
        UserCenter.getInstance().createTmallAccountAuthClient(context);
    }

    public boolean isTmallLoggedIn(Context context) {
        try {
            return UserCenter.getInstance().isTmallLogin(context);
        } catch (RuntimeException e) {
            // no TV-OS account client on this device
            return false;
        }
    }

    public void loginTmall(Context context) {
        UserCenter.getInstance().startTmallLogin(context);
    }

    // ---------------------------------------------------------------- VIP

    /**
     * Reads the VIP state again from the current user: VIP only when logged in and the first
     * service ends after the server clock (seconds against milliseconds / 1000).
     */
    public boolean refreshVipService() {
        getCurrentUser();
        UserCenter center = UserCenter.getInstance();
        vipService = center.getVipInfo();
        return center.isVip();
    }

    public boolean isVipUser() {
        return refreshVipService();
    }

    /**
     * VIP check for a logged-in user; out receives the stored login.
     */
    public boolean isVipValid(AccessUserInfo out) {
        return restoreLocalUser(out) && refreshVipService();
    }

    /**
     * A VIP through a paid service rather than a white list.
     */
    public boolean isPaidVip() {
        return refreshVipService() && vipService != null && !vipService.isWhiteList();
    }

    public String getVipServiceId() {
        return vipService == null || vipService.getServiceId() == null ? "" : vipService.getServiceId();
    }

    public VipService getFirstVipService() {
        return UserCenter.getInstance().getVipInfo();
    }

    /**
     * A VIP whose service is neither monthly nor cancelled, so it can be bought again.
     */
    public boolean canRenewVip() {
        return refreshVipService() && vipService != null && vipService.canRenew();
    }

    /**
     * VIP state of a given user record, by its first service against the server clock.
     */
    public static boolean isVip(AccessUserInfo info) {
        return info != null && info.vipServices != null && !info.vipServices.isEmpty()
                && info.vipServices.get(0).getTimeOver() > RequestController.serverTime.getTime() / 1000;
    }

    /**
     * End of the user's first VIP service in seconds, 0 without one.
     */
    public static long getVipTimeOver(AccessUserInfo info) {
        if (info == null || info.vipServices == null || info.vipServices.isEmpty()) {
            return 0;
        }
        return info.vipServices.get(0).getTimeOver();
    }

    /**
     * The VIP gate for a resource: a VIP passes (false). Anyone else is asked to log in, or to buy
     * VIP when already logged in, and the caller must stop (true).
     */
    public boolean checkVipResource(Context context, IVipResource resource) {
        if (refreshVipService()) {
            return false;
        }
        Context target = contextOrCurrent(context);
        if (!restoreLocalUser(null)) {
            requestVipLogin(target, true, resource);
        } else if (target != null) {
            openVipPurchase(target, resource);
        }
        return true;
    }

    public boolean checkVipSubject(Context context, IVipResource subject) {
        return checkVipResource(context, subject);
    }

    /**
     * Like checkVipResource, with a message shown first when one is given.
     */
    public boolean checkVipPermissionWithMessage(Context context, String message, IVipResource resource) {
        if (refreshVipService()) {
            return false;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.logAndShow(message);
        }
        return checkVipResource(context, resource);
    }

    /**
     * Play gate for a paid song: VIP or K-song time left passes (false). jumpType 1 (automatic next
     * song) only tells the user; otherwise the play-permission flow runs.
     *
     * @return true when playing must stop
     */
    public boolean checkVipPermission(Context context, int jumpType, IVipResource resource) {
        if (refreshVipService() || VipTimeManager.getInstance().hasTimeLeft()) {
            return false;
        }
        if (jumpType == UserCenter.VIP_JUMP_TOAST) {
            ToastUtils.logAndShow("该资源为付费资源，开通VIP后可播放");
            return true;
        }
        return VipTimeManager.getInstance().checkPlayPermission(context, resource);
    }

    /**
     * Tells a non-VIP that the chosen item needs VIP.
     */
    public void showVipTip(Context context, IVipResource resource) {
        if (!refreshVipService()) {
            ToastUtils.logAndShow("该资源为会员独享，开通VIP后可观看");
        }
    }

    public static void openVipPurchase(Context context, IVipResource resource) {
        Context target = contextOrCurrent(context);
        if (target != null) {
            JumpPayManager.getInstance().payWithStrategy(target, resource, null);
        }
    }

    // ---------------------------------------------------------------- refresh from the server

    /**
     * Reads the user from the server again; listeners hear of it.
     */
    public void refreshUserInfo() {
        refreshUserInfoRemote(true);
    }

    public void refreshUserInfoRemote(final boolean notifyListeners) {
        final AccessUserInfo info = new AccessUserInfo();
        if (!restoreLocalUser(info)) {
            return;
        }
        Completable done = null;
        if (notifyListeners) {
            done = new Completable() {
                @Override
                public void onComplete() {
                    AccessUserInfo current = getCurrentUser();
                    if (restoreLocalUser(null)) {
                        UserCenter.getInstance().notifyLogin(current);
                    }
                }
            };
        }
        new GetUserInfoRequest(info.ucid, "", true, new DefaultResponseDelivery1<GetUserInfoResult>(
                new RefreshUserInfoListener(this, done, info))).postRequest();
    }

    /**
     * Asks the server whether the user's VIP is now new or longer; see QuickLoginCallback. Without
     * a stored login nothing is sent and the callback is not called.
     */
    public void quickLogin(QuickLoginCallback callback) {
        AccessUserInfo info = getCurrentUser();
        boolean wasVip = isVip(info);
        long vipTimeOver = getVipTimeOver(info);
        if (isLoggedIn(info)) {
            new GetUserInfoRequest(info.ucid, "", true, new DefaultResponseDelivery1<GetUserInfoResult>(
                    new QuickLoginResponseListener(this, wasVip, vipTimeOver, callback, info))).postRequest();
        }
    }

    /**
     * Takes the user the server sent as the current one, then posts GetUserInfoEvent.
     *
     * @return false when the reply holds no user
     */
    boolean applyUser(GetUserInfoResult result) {
        if (result == null || result.userInfo == null || TextUtils.isEmpty(result.userInfo.getUcid())) {
            return false;
        }
        AccessUserInfo user = result.userInfo;
        UserCenter.getInstance().saveLoginInfo(user, System.currentTimeMillis());
        userInfo = user;
        syncedUser = user;
        if (result.level != null) {
            level = result.level;
            saveLevel(level);
        }
        if (!TextUtils.isEmpty(result.stbId)) {
            StbManager.getInstance().update(result.stbId, result.token);
        }
        refreshVipService();
        EventBus.getDefault().post(new GetUserInfoEvent());
        return true;
    }

    void beginStbWait() {
        if (TextUtils.isEmpty(StbManager.getInstance().getStbId())) {
            waitingStb = true;
        }
    }

    void endStbWait() {
        if (waitingStb) {
            waitingStb = false;
            EventBus.getDefault().post(new GetStbEvent());
        }
    }

    /**
     * Reply to a user refresh: the user is taken over, then the completable (if any) is called,
     * on failure too.
     */
    public static final class RefreshUserInfoListener
            implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>> {
        final LoginManager manager;
        final Completable completable;
        final AccessUserInfo user;

        public RefreshUserInfoListener(LoginManager manager, Completable completable, AccessUserInfo user) {
            this.manager = manager;
            this.completable = completable;
            this.user = user;
            manager.beginStbWait();
        }

        @Override
        public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
            manager.applyUser(response == null ? null : response.Result);
            finish();
        }

        @Override
        public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
            finish();
        }

        @Override
        public void onResponseError(VolleyError error) {
            finish();
        }

        private void finish() {
            manager.endStbWait();
            if (completable != null) {
                completable.onComplete();
            }
        }
    }

    // ---------------------------------------------------------------- levels

    /**
     * A level's title and the experience from which it starts up to the next level's start.
     */
    public static final class LevelRange {
        public final String title;
        public final long minExperience;
        public final long maxExperience;

        public LevelRange(String title, long minExperience, long maxExperience) {
            this.title = title;
            this.minExperience = minExperience;
            this.maxExperience = maxExperience;
        }
    }

    private static final String[] LEVEL_TITLES = {"新人", "学员", "歌友", "歌手", "实力歌手",
            "人气歌手", "明星歌手", "金牌歌手", "歌王", "传奇歌王"};
    private static final int LEVEL_COUNT = 30;

    /**
     * LV1 to LV30: every three levels share a title, and level n starts at 25·n·(n-1) experience.
     */
    public synchronized void initLevelRanges() {
        Map<String, LevelRange> ranges = new HashMap<String, LevelRange>();
        for (int n = 1; n <= LEVEL_COUNT; n++) {
            ranges.put("LV" + n, new LevelRange(LEVEL_TITLES[(n - 1) / 3],
                    25L * n * (n - 1), 25L * (n + 1) * n));
        }
        levelRanges = ranges;
    }

    /**
     * Share (0 to 1) of the way from the level's start to the next level.
     */
    public float getLevelProgress(String levelKey, String experience) {
        if (levelRanges == null) {
            initLevelRanges();
        }
        LevelRange range = levelRanges.get(levelKey);
        if (range == null || TextUtils.isEmpty(experience)) {
            return 0f;
        }
        float value;
        try {
            value = Float.parseFloat(experience.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
        float progress = (value - range.minExperience) / (float) (range.maxExperience - range.minExperience);
        return Math.max(0f, Math.min(1f, progress));
    }

    // ---------------------------------------------------------------- helpers

    private static Context contextOrCurrent(Context context) {
        if (context != null) {
            return context;
        }
        if (BaseActivity.currentActivity != null) {
            return BaseActivity.currentActivity;
        }
        return MainApplication.getAppContext();
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reply to a quick login: success when the server's user is a VIP that was not one before, or
     * whose VIP now ends later.
     */
    public static final class QuickLoginResponseListener
            implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>> {
        final LoginManager manager;
        final boolean wasVip;
        final long vipTimeOver;
        final LoginManager.QuickLoginCallback callback;
        final AccessUserInfo user;

        public QuickLoginResponseListener(LoginManager manager, boolean wasVip, long vipTimeOver,
                                          LoginManager.QuickLoginCallback callback, AccessUserInfo user) {
            this.manager = manager;
            this.wasVip = wasVip;
            this.vipTimeOver = vipTimeOver;
            this.callback = callback;
            this.user = user;
            manager.beginStbWait();
        }

        @Override
        public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
            manager.endStbWait();
            GetUserInfoResult result = response == null ? null : response.Result;
            if (!manager.applyUser(result)) {
                callback.onFailure();
                return;
            }
            boolean vip = LoginManager.isVip(result.userInfo);
            if (vip && (!wasVip || LoginManager.getVipTimeOver(result.userInfo) > vipTimeOver)) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }

        @Override
        public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
            manager.endStbWait();
            callback.onFailure();
        }

        @Override
        public void onResponseError(VolleyError error) {
            manager.endStbWait();
            callback.onFailure();
        }
    }
}
