/*
 * Shows the user's subscription state as a button background, with renewal text when VIP can be
 * renewed. updateState re-evaluates the state on payment success, on logout and on each login
 * code-check result. The EventBus subscription and the login listener are only active while the
 * view is attached.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.LogoutEvent;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class VipStateButton extends Button {
    public VipStateButton(Context context) {
        super(context);
    }

    public VipStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guards keep a second attach from registering twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginManager.getInstance().addListener(vipListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LoginManager.getInstance().removeListener(vipListener);
    }

    public void onEventMainThread(PaySuccessEvent event) {
        updateState();
    }

    public void onEventMainThread(LogoutEvent event) {
        updateState();
    }

    /**
     * Checks in order: the can_unsubscribe preference, then an active VIP that can be renewed,
     * then an active VIP, then a non-VIP user. Only the renew case uses the wider size and shows
     * the expiry text.
     */
    public final void updateState() {
        SettingsManager manager = SettingsManager.getInstance();
        if (manager.prefs.getBoolean("can_unsubscribe", false)) {
            setBackgroundResource(R.drawable.ico_unsubscribe_selector);
            applyDefaultStyle();
        }else if (LoginManager.getInstance().refreshVipService()) {
            if (LoginManager.getInstance().canRenewVip()) {
                setBackgroundResource(R.drawable.ico_renew_selector);
                ViewGroup.LayoutParams para = getLayoutParams();
                para.width = DeviceUtils.getDimensionPx(R.dimen.fhd_372);
                para.height = DeviceUtils.getDimensionPx(R.dimen.fhd_104);
                setLayoutParams(para);
                // getTimeOver is multiplied by 1000 to get milliseconds, so 100 becomes 100000 ms
                // for the Date.
                long time = LoginManager.getInstance().vipService.getTimeOver();
                setText("白金会员\n" + DateUtil.formatDate(new Date(time * 1000))+"到期");
            } else {
                setBackgroundResource(R.drawable.ico_vip_user_selector);
                applyDefaultStyle();
            }
        } else {
            setBackgroundResource(R.drawable.ico_subscribe_selector);
            applyDefaultStyle();
        }
    }

    /**
     * Needs existing layout params, which means the button must already be in a parent. It also
     * clears any expiry text left by the renew state.
     */
    private void applyDefaultStyle() {
        ViewGroup.LayoutParams para = getLayoutParams();
        para.width = DeviceUtils.getDimensionPx(R.dimen.fhd_268);
        para.height = DeviceUtils.getDimensionPx(R.dimen.fhd_104);
        setLayoutParams(para);
        setText("");
    }

    private LoginManager.LoginListener vipListener = new LoginManager.LoginListener() {
        @Override
        public final void onGetCodeResult(int code, String status) {

        }

        @Override
        public final void onCheckCodeResult(int code, AccessUserInfo userInfo, String status) {
            // Only the code-check result can change the VIP state. The get-code result is ignored.
            updateState();
        }
    };
}
