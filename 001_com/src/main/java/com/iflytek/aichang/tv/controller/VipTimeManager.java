/*
 * Process-wide holder of paid-singing state: the VIP end time, a CountdownTimer with tick
 * listeners, the goods list for purchase dialogs, and a pending action to run after a
 * remaining-time fetch. checkPlayPermission decides whether playback is intercepted, sending users
 * who are not logged in to login and non-VIP users to a purchase dialog or to LoginManager.
 * requestRemainingTime feeds the server's answer to updateTimer, then runs pendingAction once
 * whatever the outcome.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.TimeVipTelephoneBuyDialogFragment;
import com.iflytek.aichang.tv.app.fragment.ToVipDialogFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.pay.timer.CountdownListener;
import com.iflytek.aichang.tv.controller.pay.timer.CountdownTimer;
import com.iflytek.aichang.tv.controller.pay.timer.CountdownTimerTask;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.KSongTimeResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.KSongTimeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VipTimeManager {
    public interface VipTimeCallback {
        void onAllowed();

        void onDenied();
    }

    private VipTimeManager() {
    }

    private static volatile VipTimeManager instance;

    public static VipTimeManager getInstance() {
        if (instance == null) {
            synchronized (VipTimeManager.class) {
                if (instance == null) {
                    instance = new VipTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A positive value means time remains (hasTimeLeft). updateTimer uses it to skip restarts for
     * an unchanged value, and setVipEndTime changes it without touching the countdown.
     */
    private long vipEndTime;

    /**
     * 倒计时
     */

    public CountdownTimer countdown = new CountdownTimer();

    /**
     * Restarts the countdown whenever the value changes. For example, 3600 stops any running
     * timer, sets remainingSeconds to 3600, notifies listeners with 3600 at once, and schedules
     * the task with no delay and a 1000 ms period. A value of 0 only stops the timer, and
     * repeating the current value does nothing.
     */
    public final void updateTimer(long remainTime) {
        if (vipEndTime != remainTime) {
            vipEndTime = remainTime;
            if (vipEndTime == 0) {
                countdown.stop();
            } else {
                countdown.stop();
                CountdownTimer countdown1 = countdown;
                countdown1.remainingSeconds = remainTime <= 0 ? vipEndTime : remainTime;
                countdown1.stop();
                countdown1.timer = new Timer();
                countdown1.running = true;
                countdown1.notifyTick(countdown1.remainingSeconds);
                countdown1.timerTask = new CountdownTimerTask(countdown1);
                // 每秒触发一次倒计时
                countdown1.timer.schedule(countdown1.timerTask, 0L, 1000L);
            }
        }
    }

    /**
     * 上次刷新状态的时间
     */

    private long lastCheckTime = System.currentTimeMillis();

    /**
     * Set by LoginVipListener before requestRemainingTime, then run once and cleared by whichever
     * response callback fires.
     */
    Runnable pendingAction;

    public boolean vipPromptShown;

    /**
     * 为"1"时弹出开通VIP对话框
     */
    public String orderShow = SettingsManager.getInstance().prefs.getString("k_song_order_show", "");


    /**
     * Does not restart the countdown, so a following updateTimer with the same value is a no-op.
     * For example, setVipEndTime(100) then updateTimer(100) leaves the timer as it was.
     */
    public final synchronized void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }


    /**
     * May be null. The dialog in checkPlayPermission casts it to ArrayList, so setGoods must
     * receive an ArrayList or null.
     */
    List<MoneyServiceGoods> goodsList;

    /**
     * 获取vip商品列表，可能为空
     */
    public final synchronized List<MoneyServiceGoods> getGoods() {
        return goodsList;
    }

    /**
     * 设置vip商品列表
     */
    public final synchronized void setGoods(List<MoneyServiceGoods> goods) {
        goodsList = goods;
    }


    /**
     * 检查播放权限
     *
     * @return 是否拦截了播放
     */
    public final boolean checkPlayPermission(Context activity, IVipResource resource) {
        // A null context falls back to the current activity, which must be a BaseActivity if the
        // dialog below is shown.
        if (activity == null) {
            activity = BaseActivity.currentActivity;
        }

        LoginManager loginManager = LoginManager.getInstance();

        if (!loginManager.restoreLocalUser((AccessUserInfo) null)) {
            //未登录，要求先登录
            ToastUtils.logAndShow("该资源为付费资源，请登录后进行播放");

            // Returns true at once; LoginVipRetryRunnable repeats the check after the login's code
            // check reports status 0.
            loginManager.requestVipWithListener(activity, new LoginVipListener(this, activity, resource), resource);

            return true;
        } else {
            boolean loadVipSuccess = loginManager.refreshVipService();
            // A VIP service or a positive end time allows playback. Server state is refreshed at
            // most once per 300 * 1000 ms, and because lastCheckTime starts when the singleton is
            // created, the first refresh waits five minutes.
            if (loadVipSuccess || hasTimeLeft()) {
                if (System.currentTimeMillis() - lastCheckTime > 300 * 1000) {
                    lastCheckTime = System.currentTimeMillis();
                    // Users with limited time get their remaining time fetched again; other users
                    // get their user info reloaded.
                    if (hasTimeLeft()) {
                        requestRemainingTime();
                    } else {
                        loginManager.refreshUserInfo();
                    }
                }
                return false;
            }

            //是否显示开通VIP对话框
            if ("1".equals(orderShow)
                    && SettingsManager.getInstance().getPayCheckTime() <= System.currentTimeMillis()) {

                // Reached only when orderShow is "1" and the stored pay check time has passed. The
                // dialog replaces the LoginManager check, and playback is intercepted.
                ToVipDialogFragment.ToVipDialogBuild build = new ToVipDialogFragment.ToVipDialogBuild();
                build.resource = resource;
                build.goods = goodsList;

                FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
                ToVipDialogFragment fragment = new ToVipDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("resource", build.resource);
                bundle.putSerializable("goods", (ArrayList) build.goods);
                fragment.setArguments(bundle);
                fragment.show(fragmentManager, "ToVipDialogFragment");

                return true;
            } else {
                return loginManager.checkVipResource(activity, resource);
            }
        }
    }


    /**
     * 打开VIP购买
     */
    public static void showBuyDialog(Context activity, IVipResource resource) {
        LoginManager.getInstance().openVipPurchase(activity, resource);
    }


    public static boolean isVip() {
        LoginManager loginManager = LoginManager.getInstance();

        boolean b = loginManager.refreshVipService();

        return b;
    }

    public final void requestRemainingTime() {
        AccessUserInfo userInfo = new AccessUserInfo();

        LoginManager loginManager = LoginManager.getInstance();
        // Only users restored from local storage who lack the VIP service are asked for time.
        // Otherwise no request is sent, and pendingAction is neither run nor cleared.
        if (loginManager.restoreLocalUser(userInfo) && !loginManager.refreshVipService()) {
            new KSongTimeRequest(userInfo.phoneno, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public final void onResponseSuccess(Object response) {
                    ResponseEntity<KSongTimeResult> res = (ResponseEntity) response;

                    getInstance().updateTimer(res.Result.ksongEndTime);

                    // Success, failure and error all run the pending action once and then clear
                    // it, so a retry never depends on a successful response.
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                @Override
                public final void onResponseFailed(Object response, boolean isCache) {
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                @Override
                public final void onResponseError(VolleyError error) {
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }
            })).postRequest();
        }
    }

    public final boolean hasTimeLeft() {
        return vipEndTime > 0;
    }

    public final void addTickListener(CountdownListener listener) {
        CountdownTimer countdown1 = countdown;
        // Skips a listener that is already registered, so adding it twice still gives one
        // notification per tick.
        if (!countdown1.listeners.contains(listener)) {
            countdown1.listeners.add(listener);
        }

    }

    public final void removeTickListener(CountdownListener listener) {
        countdown.listeners.remove(listener);
    }

    public final void refreshVipState() {
        LoginManager loginManager = LoginManager.getInstance();

        if (loginManager.refreshVipService()) {
            // Full VIP service needs no countdown, so the end time becomes 0 and the timer stops.
            updateTimer(0);
        } else {
            requestRemainingTime();
        }
    }

    public static void showTelephoneBuyDialog(MoneyServiceGoods goods, FragmentManager manager) {
        TimeVipTelephoneBuyDialogFragment.Builder builder = new TimeVipTelephoneBuyDialogFragment.Builder();
        builder.goods = goods;

        builder.show(manager);
    }
}
