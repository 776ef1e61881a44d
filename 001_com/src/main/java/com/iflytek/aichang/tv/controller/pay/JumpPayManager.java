/*
 * Chooses a PayStrategy and starts payment through it once the user is logged in. The strategy
 * comes from setMode when a mode has been set; otherwise the channel meta-data picks it on first
 * use. payWithStrategy makes sure a strategy exists. It then starts the pay flow, or, when no
 * local user can be restored, registers a login-form report tag and asks for a VIP login instead.
 */
package com.iflytek.aichang.tv.controller.pay;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;

public class JumpPayManager {
    private static volatile JumpPayManager instance;

    public static JumpPayManager getInstance() {
        if (instance == null) {
            synchronized (JumpPayManager.class) {
                if (instance == null) {
                    instance = new JumpPayManager();
                }
            }
        }
        return instance;
    }

    public static int MODE_DEFAULT = 0;
    public static int MODE_SC = 1;
    public static int MODE_SC_ALT = 2;

    /**
     * -1 means no mode has been set yet, which makes ensureStrategy choose by channel.
     */
    private int mode = -1;
    public PayStrategy strategy;
    private String channel;

    /**
     * Always replaces the strategy: 0 gives the default one, 1 or 2 the SC one, and any other
     * value falls back to the default.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        channel = DeviceUtils.getMetaDataString(MainApplication.getAppContext(), "UMENG_CHANNEL");
        if (this.mode == MODE_DEFAULT) {
            Logger.getInstance().log("JumpPayStrategy---DefaultStrategy" + mode);
            this.strategy = new DefaultPayStrategy();
        } else if (this.mode == MODE_SC || this.mode == MODE_SC_ALT) {
            Logger.getInstance().log("JumpPayStrategy---SCStrategy" + mode);
            this.strategy = new SCPayStrategy();
        } else {
            this.strategy = new DefaultPayStrategy();
        }
    }

    public final void ensureStrategy() {
        if (strategy == null) {
            if (mode != -1) {
                setMode(mode);
            } else {
                this.channel = DeviceUtils.getMetaDataString(MainApplication.getAppContext(), "UMENG_CHANNEL");
                // Only two fixed channel codes get the SC strategy; for example, a build with
                // channel "014B170" and no mode set uses SCPayStrategy.
                if (TextUtils.equals(channel, "014B170")
                        || TextUtils.equals(channel, "014B00H"))
                    this.strategy = new SCPayStrategy();
                else {
                    this.strategy = new DefaultPayStrategy();
                }
            }
        }

    }


    public final void payWithStrategy(Context context,
                                      IVipResource vipResource,
                                      String loginForm) {
        // Once strategy is non-null, ensureStrategy returns without change, so a strategy assigned
        // to the public field is kept.
        ensureStrategy();
        ensureStrategy();
        boolean logined = LoginManager.getInstance().restoreLocalUser(null);

        if (logined) {
            strategy.startPay(context, vipResource, loginForm);
        } else {
            // An empty or null tag is replaced by "self_vip" before it is registered for
            // reporting.
            if (TextUtils.isEmpty(loginForm)) {
                loginForm = "self_vip";
            }
            LoginManager.getInstance().addReportListener(loginForm);
            LoginManager.getInstance().requestVipLogin(context, false, null);
        }
    }


}
