/*
 * Confirms an unsubscribe: the click closes the dialog, shows the overlay and picks a path from
 * the first VIP service. A TV order not paid by a third party goes through MiguSdk.unSubscribe,
 * whose success starts a user-info refresh that RefreshCompletable polls. Other services use
 * UnsubscribeRequest, whose returned user info replaces LoginManager's and reruns showLaunchView.
 * A missing service fails at once, and every failure hides the overlay and shows a toast.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.http.request.UnsubscribeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.utils.common.ToastUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.UnSubInfo;

import java.math.BigInteger;
import java.util.UUID;

class UnsubConfirmClickListener implements View.OnClickListener
{
    /**
     * Both fields are assigned by the creator; the constructor leaves them null, so they must be
     * set before the first click.
     */
    Dialog dialog;
    PayActivity activity;

    UnsubConfirmClickListener()
    {
    }

    public void onClick(View v)
    {
        this.dialog.dismiss();
        // 0 is View.VISIBLE. After a Migu success with a restored user the overlay is hidden by
        // RefreshCompletable, on the other paths by the code here.
        this.activity.loadingView.setVisibility(View.VISIBLE);
        VipService localVipService = LoginManager.getInstance().getFirstVipService();
        // With no VIP service there is nothing to cancel, so the overlay is hidden and a failure
        // toast shown.
        if (localVipService == null)
        {
            this.activity.loadingView.setVisibility(View.GONE);
            ToastUtils.logAndShow("退订失败，请稍后重试或使用其他方式进行退订");
        }
        else if (!localVipService.isThirdPay() && localVipService.isTVOrder())
        {
            // 通过咪咕 SDK 退订电视订单
            UnSubInfo localUnSubInfo = new UnSubInfo();
            // Order id: a random UUID's 32 hex digits are parsed as a base-16 number, its decimal
            // digits are cut to the first 19, and 015 is prefixed, giving 22 characters. A random
            // UUID's version nibble is nonzero, so the value exceeds 10^18 and the substring never
            // runs short.
            String str = UUID.randomUUID().toString().replaceAll("-", "");
            localUnSubInfo.setOrderId("015" + new BigInteger(str, 16).toString().substring(0, 19));
            localUnSubInfo.setTel(LoginManager.getInstance().getCurrentUser().phoneno);
            localUnSubInfo.setSpCode(localVipService.getSpCode());
            localUnSubInfo.setFee(String.valueOf(localVipService.getFee()));
            localUnSubInfo.setServCode(localVipService.getServiceId());
            // The channel code is the AppId of a new ReqBaseParam.
            localUnSubInfo.setChannelCode(new ReqBaseParam().AppId);
            localUnSubInfo.setStbId(StbManager.getInstance().getStbId());
            Log.e("dev-t", "orderid = " + localUnSubInfo.getOrderId() + " Tel = " + localUnSubInfo.getTel() + " SpCode = " + localUnSubInfo.getSpCode() + " Fee = " + localUnSubInfo.getFee() + " ServCode = " + localUnSubInfo.getServCode() + " ChannelCode = " + localUnSubInfo.getChannelCode() + " StbId = " + localUnSubInfo.getStbId());
            MiguSdk.unSubscribe(this.activity, "1", false, new UnSubInfo[] { localUnSubInfo }, new CallBack.IPayCallback()
            {
                public void onResult(int paramInt, String paramString1, String paramString2)
                {
                    Log.e("dev-t", "unsubscribeForTV--" + paramInt + "-----" + paramString1 + "-----" + paramString2 + "-----");
                    // Result code 1 is the only success; any other code hides the overlay and
                    // shows a failure toast.
                    if (paramInt == 1)
                    {
                        PayActivity localPayActivity = UnsubConfirmClickListener.this.activity;
                        LoginManager localLoginManager = LoginManager.getInstance();
                        RefreshCompletable localRefreshCompletable = new RefreshCompletable(localPayActivity);
                        AccessUserInfo localAccessUserInfo = new AccessUserInfo();
                        // restoreLocalUser fills the new AccessUserInfo, and its ucid starts the
                        // refresh chain that hides the overlay through RefreshCompletable. Without
                        // a local user, the overlay is hidden and success is shown straight away.
                        if (LoginManager.getInstance().restoreLocalUser(localAccessUserInfo))
                        {
                            new GetUserInfoRequest(localAccessUserInfo.ucid, "", true, new DefaultResponseDelivery1<GetUserInfoResult>(new LoginManager.RefreshUserInfoListener(localLoginManager, localRefreshCompletable, localAccessUserInfo))).postRequest();
                        }
                        else
                        {
                            UnsubConfirmClickListener.this.activity.loadingView.setVisibility(View.GONE);
                            ToastUtils.logAndShow("退订成功");
                        }
                        return;
                    }
                    UnsubConfirmClickListener.this.activity.loadingView.setVisibility(View.GONE);
                    ToastUtils.logAndShow("退订失败，请稍后重试或使用其他方式进行退订");
                }
            });
        }
        else
        {
            // Services paid by a third party, or orders that are not TV orders, are cancelled with
            // UnsubscribeRequest.
            JsonRequest<GetUserInfoResult> request = new UnsubscribeRequest(new DefaultResponseDelivery1<GetUserInfoResult>(new DefaultResponseDelivery1.ResponseListener()
            {
                public void onResponseFailed(Object paramObject, boolean paramBoolean)
                {
                    // Server failures toast through showOnFailure with the server flag.
                    UnsubConfirmClickListener.this.activity.loadingView.setVisibility(View.GONE);
                    ToastUtils.showOnFailure(paramBoolean);
                }

                public void onResponseSuccess(Object paramObject)
                {
                    ResponseEntity entity = (ResponseEntity)paramObject;
                    UnsubConfirmClickListener.this.activity.loadingView.setVisibility(View.GONE);
                    // A missing Result or userInfo is treated as a network error even though the
                    // request itself succeeded.
                    if ((entity.Result != null) && (((GetUserInfoResult)entity.Result).userInfo != null))
                    {
                        LoginManager localLoginManager = LoginManager.getInstance();
                        // The returned userInfo replaces the cached one before refreshVipService,
                        // so showLaunchView reads the new VIP state.
                        localLoginManager.userInfo = ((GetUserInfoResult)entity.Result).userInfo;
                        localLoginManager.refreshVipService();
                        UnsubConfirmClickListener.this.activity.showLaunchView();
                        ToastUtils.logAndShow("退订成功");
                        return;
                    }
                    ToastUtils.logAndShowResource(R.string.net_error);
                }

                public void onResponseError(VolleyError paramVolleyError)
                {
                    UnsubConfirmClickListener.this.activity.loadingView.setVisibility(View.GONE);
                    ToastUtils.logAndShowResource(R.string.net_error);
                }
            }));
            // Posted and registered with the activity's addRequest.
            request.postRequest();
            this.activity.addRequest(request);
        }
    }
}
