/*
 * Completes a follow request started from the other-user page: on success it moves the target's
 * friendstatus from "0" to "1" or from "2" to "3", raises the current user's follow count, reports
 * the event and redraws the follow button and fan count. Every outcome hides the loading view and
 * clears activity.followRequest, so the next click can post again.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.lang.NumberUtils;

class FollowResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final OtherPagerActivity activity;
    FollowResponseListener(OtherPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponseSuccess(Object response) {
        activity.followRequest = null;
        activity.loadingView.setVisibility(View.GONE);
        if ("0".equals(activity.userInfo.friendstatus)) {
            activity.userInfo.friendstatus = "1";
        } else if ("2".equals(activity.userInfo.friendstatus)) {
            activity.userInfo.friendstatus = "3";
        }
        // These flags are what onBackPressed turns into a result code, and returnMode decides
        // which one a follow changes.
        if (activity.returnMode ==2) {
            activity.unfollowedFromCover = true;
        } else if (activity.returnMode ==1) {
            activity.followedFromCover = false;
        }
        AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
        // Integer.valueOf throws NumberFormatException if followusernum is not a plain integer
        // string; "12" becomes "13".
        user.followusernum = String.valueOf(Integer.valueOf(user.followusernum)+1);
        EventReporter.getInstance().reportAttention(activity.userInfo);
        //刷新关注按钮
        activity.followButton.setText("已关注");
        activity.setFollowIcon(R.drawable.ico_followed, activity.followButton);
        // At 10000 fans or more the shown text is left alone; below that it is parsed (zero if
        // unparsable) and raised by one, so "41" becomes "42".
        if (NumberUtils.parseIntOrZero(activity.userInfo.fansnum) < 10000) {
            activity.fansCountView.setText(String.valueOf(NumberUtils.parseIntOrZero(activity.fansCountView.getText().toString())+1));
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.followRequest = null;
    }

    @Override
    public void onResponseFailed(Object cancel, boolean restore) {
        activity.loadingView.setVisibility(View.GONE);
        activity.followRequest = null;
        // The toast appears only when restore is false.
        if (!restore) {
            ToastUtils.logAndShow("星河有点忙，关注失败了，请重试");
        }
    }
}
