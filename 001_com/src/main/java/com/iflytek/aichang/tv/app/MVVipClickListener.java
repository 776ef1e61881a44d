/*
 * Handles the VIP dialog's click by having LoginManager check VIP permission for the activity's
 * current MV, then finishes that activity; activity must be set beforehand.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.MVVipDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;

class MVVipClickListener implements MVVipDialogFragment.OnVipClickListener {
    PlayMVActivity2 activity;

    @Override
    public final void onVipClick() {
        LoginManager.getInstance().checkVipPermissionWithMessage(activity, "",
                activity.currentMv);
        activity.finish();
    }
}
