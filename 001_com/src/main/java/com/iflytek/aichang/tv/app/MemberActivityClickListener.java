/*
 * Decides from a MemberActivityResult's retCode whether to show the btEnter entry button, open a
 * FloatWebActivity_ page, or show a two-choice gift dialog. PayActivity.loadMemberActivity calls
 * showMemberActivity with the server result. btEnter's click handler is an instance of this class
 * and calls it again with showLoading true, so the full branch runs. The dialog is stored on the
 * activity and built once. Its claim button sends a TVMemberGetRequest, whose success hides
 * btEnter. It reads and writes PayActivity's loadingView, btEnter, memberActivityDialog,
 * memberGetRequest and orderInfo.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.MemberActivityResult;
import com.iflytek.aichang.tv.http.entity.response.MemberGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.TVMemberGetRequest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;

class MemberActivityClickListener
  implements View.OnClickListener
{
  final PayActivity activity;
  /**
   * The server result replayed on each click of btEnter.
   */
  final MemberActivityResult result;

  MemberActivityClickListener(PayActivity activity, MemberActivityResult result)
  {
    this.activity = activity;
    this.result = result;
  }

  /**
   * Always passes showLoading true, so a click reaches the web page and dialog branches that a
   * silent load skips.
   */
  public void onClick(View v)
  {
    showMemberActivity(activity, true, result);
  }

  /**
   * Traced with showLoading true: retCode 3 opens sentUrl; 2 opens overUrl; 1 with deviceCheck
   * false, or with checkDevice passing, opens sentUrl; 1 with checkDevice failing shows the
   * dialog. Any other code, such as 5, returns after the button step.
   */
  static void showMemberActivity(final PayActivity activity, boolean showLoading, final MemberActivityResult entity)
  {
    // Every code except 2 shows btEnter and rebinds it to this result, replacing any earlier
    // listener.
    if (entity.retCode != 2)
    {
      activity.btEnter.setVisibility(View.VISIBLE);
      activity.btEnter.setOnClickListener(new MemberActivityClickListener(activity, entity));
    } else if (SettingsManager.getInstance().prefs.getInt("member_activity_state", -1) == 4)
    {
      SettingsManager.getInstance().setMemberActivityState(-1);
      FloatWebActivity_.intent(activity).url(entity.overUrl).width(DeviceUtils.getDimension(R.dimen.fhd_800)).height(DeviceUtils.getDimension(R.dimen.fhd_450)).startForResult(-1);
    }
    // When showLoading is false, only the button and stored-state steps above run.
    if (showLoading)
    {
      if (entity.retCode != 3)
      {
        if (entity.retCode == 2)
        {
          FloatWebActivity_.intent(activity).url(entity.overUrl).width(DeviceUtils.getDimension(R.dimen.fhd_800)).height(DeviceUtils.getDimension(R.dimen.fhd_450)).startForResult(-1);
          return;
        }
        if (entity.retCode != 1)
          return;
        if (entity.deviceCheck)
        {
          PluginConfig.getInstance();
          if (!PluginConfig.checkDevice())
          {
            final String sentUrl = entity.sentUrl;
            // The dialog is built only on first need and then reused, so its click handlers keep
            // the sentUrl captured on that first build.
            if (activity.memberActivityDialog == null)
            {
              activity.memberActivityDialog = new Dialog(activity, R.style.DialogNoTitleStyleTranslucentBg);
              View dialogView = LayoutInflater.from(activity).inflate(R.layout.iflytek_dialog_member_activity, null);
              // The dialog content is laid out at fhd_1920 by fhd_1080.
              ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtils.getDimension(R.dimen.fhd_1920), DeviceUtils.getDimension(R.dimen.fhd_1080));
              ImageView mkfImage = (ImageView)dialogView.findViewById(R.id.iv_mkf);
              ImageView memberImage = (ImageView)dialogView.findViewById(R.id.iv_member);
              // iv_mkf closes the dialog and opens sentUrl in FloatWebActivity_ without setting a
              // width or height.
              mkfImage.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {
                  activity.memberActivityDialog.dismiss();
                  FloatWebActivity_.intent(activity).url(sentUrl).startForResult(-1);
                }
              });
              memberImage.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {
                  activity.loadingView.setVisibility(View.VISIBLE);
                  // The order field is sent as an empty string when the activity has no orderInfo.
                  activity.memberGetRequest = new TVMemberGetRequest(LoginManager.getInstance().getCurrentUser().userhashid, LoginManager.getInstance().getCurrentUser().phoneno, activity.orderInfo == null ? "" : activity.orderInfo.order, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener()
                  {
                    public void onResponseFailed(Object paramObject, boolean paramBoolean)
                    {
                      activity.loadingView.setVisibility(View.GONE);
                      ToastUtils.logAndShow("咪咕有点忙，请稍后再试");
                    }

                    public void onResponseSuccess(Object paramObject)
                    {
                      ResponseEntity response = (ResponseEntity)paramObject;
                      activity.loadingView.setVisibility(View.GONE);
                      // A null Result only hides the loading overlay. A retCode of 1 counts as a
                      // successful claim and hides btEnter; any other code shows a failure toast.
                      if (response.Result != null)
                      {
                        if (((MemberGetResult)response.Result).retCode == 1)
                        {
                          ToastUtils.logAndShow("提交成功，赠品将在次日到账");
                          activity.btEnter.setVisibility(View.GONE);
                          if (activity.memberActivityDialog != null)
                            activity.memberActivityDialog.dismiss();
                        }
                        else
                        {
                          ToastUtils.logAndShow("领取失败，请稍后再试");
                        }
                      }
                    }

                    public void onResponseError(VolleyError paramVolleyError)
                    {
                      activity.loadingView.setVisibility(View.GONE);
                      ToastUtils.logAndShow("网络错误，请稍后再试");
                    }
                  }));
                  // The request is posted and also registered through addRequest, and the dialog
                  // closes at once while loadingView shows progress.
                  activity.memberGetRequest.postRequest();
                  activity.addRequest(activity.memberGetRequest);
                  activity.memberActivityDialog.dismiss();
                }
              });
              activity.memberActivityDialog.setContentView(dialogView, params);
            }
            activity.memberActivityDialog.show();
            return;
          }
        }
      }
      // Reached for retCode 3, and for retCode 1 when no dialog is needed.
      FloatWebActivity_.intent(activity).url(entity.sentUrl).startForResult(-1);
    }
  }
}
