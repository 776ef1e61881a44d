/*
 * Polls user info after an unsubscribe until the first VIP service reflects it, then hides the
 * overlay, reruns showLaunchView, resets PayActivity.unsubPollCount and toasts success. Each
 * onComplete counts one poll and, if not done, chains a new GetUserInfoRequest whose listener
 * calls a fresh instance. The count lives on the activity, so it adds up across the chain.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.utils.common.ToastUtils;

class RefreshCompletable
        implements LoginManager.Completable
{
    final PayActivity activity;

    RefreshCompletable(PayActivity activity)
    {
        this.activity = activity;
    }

    public final void onComplete()
    {
        this.activity.unsubPollCount += 1;
        // When refreshVipService returns false, polling ends at once through the finishing steps
        // at the bottom.
        if (LoginManager.getInstance().refreshVipService()) {
            VipService localVipService = LoginManager.getInstance().getFirstVipService();
            if (localVipService.isThirdPay()) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.showLaunchView();
                this.activity.unsubPollCount = 0;
                ToastUtils.logAndShow("退订成功");
                return;
            }
            // Worked case: the fourth onComplete makes the count 4, which exceeds 3, so the
            // service is marked as unsubscribed from TV locally and polling stops.
            if (this.activity.unsubPollCount > 3) {
                localVipService.setHasUnsubTV(true);
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.showLaunchView();
                this.activity.unsubPollCount = 0;
                ToastUtils.logAndShow("退订成功");
                return;
            }
            // 继续刷新用户信息，直到退订状态同步
            LoginManager localLoginManager = LoginManager.getInstance();
            RefreshCompletable localRefreshCompletable = new RefreshCompletable(this.activity);
            AccessUserInfo localAccessUserInfo = new AccessUserInfo();
            // If no local user can be restored, no further request is sent.
            if (LoginManager.getInstance().restoreLocalUser(localAccessUserInfo)) {
                new GetUserInfoRequest(localAccessUserInfo.ucid, "", true, new DefaultResponseDelivery1<GetUserInfoResult>(new LoginManager.RefreshUserInfoListener(localLoginManager, localRefreshCompletable, localAccessUserInfo))).postRequest();
            }
            return;
        }
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.showLaunchView();
        this.activity.unsubPollCount = 0;
        ToastUtils.logAndShow("退订成功");
    }
}
