package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.app.fragment.UnsupportedJoinActivityDialogFragment;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.config.AppConfig;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ClickThrottle;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

/**
 * Enroll button click. The checks run in order: supported hardware, then a connected microphone,
 * then the button's state, which is read from its text.
 */
class ActDetailActivity$4 implements View.OnClickListener {
  final ActDetailActivity activity;
  ActDetailActivity$4(ActDetailActivity activity) {
     this.activity = activity;
  }
  public void onClick(View v) {
    if(!PluginConfig.getInstance().isHardWareSupported()) {
      (new UnsupportedJoinActivityDialogFragment()).show(this.activity.getSupportFragmentManager(), "UnsupportedJoinActivityDialogFragment");
    } else if(!AppConfig.isMicConnected()) {
      ToastUtils.logAndShow("亲，请插好您的麦克风再试哦！");
    } else if(StringUtils2.isEqual(this.activity.enrollButton.getText(), ActDetailActivity.ActionType.ENROLL.txt)) {
      ReportAgent.onEvent(EventReporter.getInstance().application, "Act_Detail_Apply");
      if(LoginManager.getInstance().restoreLocalUser((AccessUserInfo)null)) {
        // Allows at most one user-info request per second under this key.
        if(ClickThrottle.isAllowed("tmall_login", 1000)) {
          this.activity.enrollController.requestUserInfo(new ActivityManager2.ActivityDialogListener() {
            public final void onUserInfoLoaded() {
              if(!activity.isFinishing()) {
                activity.updateEnrollButton(ActDetailActivity.ActionType.MY_ENROLL);
                ActMineActivity.start(activity);
              }

            }

            public final void onCancelled() {
              if(!activity.isFinishing()) {
                activity.finish();
              }

            }

            // -897 while the activity runs opens the phone number screen with request code 100,
            // which onActivityResult handles.
            public final void onUserInfoFailed(int errorCode) {
              if(!activity.isFinishing() && -897 == errorCode) {
                if(activity.enrollController.isActivityOngoing()) {
                  if(PluginConfig.getInstance().isHardWareSupported()) {
                    activity.updateEnrollButton(ActDetailActivity.ActionType.ENROLL);
                  } else {
                    activity.updateEnrollButton(ActDetailActivity.ActionType.PHONE_ENROLL);
                  }

                  if(activity.enrollController.activityInfo != null && StringUtils2.isNotBlank(activity.enrollController.activityInfo.uuid)) {
                    ActPhoneNumActivity.start(activity, activity.enrollController.activityInfo.uuid, null, 100);
                  }
                } else {
                  if(PluginConfig.getInstance().isHardWareSupported()) {
                    activity.updateEnrollButton(ActDetailActivity.ActionType.ENROLL_OVER);
                  } else {
                    activity.updateEnrollButton(ActDetailActivity.ActionType.PHONE_ENROLL_OVER);
                  }
                }
              }

            }
          }, this.activity);
        }
      } else {
        // Not logged in: starts the access check, and onAuthSuccess then refreshes the button.
        com.iflytek.aichang.tv.controller.LoginManager.getInstance().addReportListener("ktv_activity");
        this.activity.requestAccessCheck();
      }

    } else if(StringUtils2.isEqual(this.activity.enrollButton.getText(), ActDetailActivity.ActionType.MY_ENROLL.txt)) {
      ActMineActivity.start(this.activity);
    }
  }
}
