package com.iflytek.aichang.tv.trigger;

import com.iflytek.aichang.tv.app.events.GetUserInfoEvent;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.controller.LoginManager;

import de.greenrobot.event.EventBus;

/**
 * Waits until the user is logged in with an active VIP service (after the login or purchase that
 * the caller opens), then runs the deferred work, such as singing the VIP song that was chosen.
 * It checks on every refresh of the user's info and on every successful payment.
 */
public class LoginAndVipTrigger extends TriggerAction {

    @Override
    protected void onStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetUserInfoEvent event) {
        checkVip();
    }

    public void onEventMainThread(PaySuccessEvent event) {
        checkVip();
    }

    private void checkVip() {
        if (LoginManager.getInstance().refreshVipService()) {
            trigger();
        }
    }
}
