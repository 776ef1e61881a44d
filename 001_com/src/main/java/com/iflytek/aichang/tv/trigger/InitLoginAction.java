package com.iflytek.aichang.tv.trigger;

import com.iflytek.aichang.tv.app.events.GetUserInfoEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumper;
import com.iflytek.aichang.tv.model.AccessUserInfo;

import de.greenrobot.event.EventBus;

/**
 * The outside link "jumpToVip": restores the saved user and reloads its info (and VIP services)
 * from the server, then opens the VIP page, which asks for a login first when nobody is logged
 * in. The trigger fires once the page is opened.
 */
public class InitLoginAction extends TriggerAction {
    private boolean waiting;

    @Override
    protected void onStart() {
        if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
            waiting = true;
            EventBus.getDefault().register(this);
            LoginManager.getInstance().refreshUserInfo();
        } else {
            openVipPage();
        }
    }

    @Override
    protected void onStop() {
        if (waiting) {
            waiting = false;
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(GetUserInfoEvent event) {
        openVipPage();
    }

    private void openVipPage() {
        OutJumper.openVipPage(null);
        trigger();
    }
}
