/*
 * Completes an unfollow request from the other-user page, mirroring FollowResponseListener: on
 * success friendstatus moves from "3" to "2" or from "1" to "0", the current user's follow count
 * drops by one, the event is reported, and the button and fan count are redrawn. All three
 * outcomes hide the loading view and clear unfollowRequest, so another click can post.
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

class UnfollowResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final OtherPagerActivity activity;
    UnfollowResponseListener(OtherPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(Object response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.unfollowRequest = null;
        if ("3".equals(activity.userInfo.friendstatus)) {
            activity.userInfo.friendstatus = "2";
        } else if ("1".equals(activity.userInfo.friendstatus)) {
            activity.userInfo.friendstatus = "0";
        }
        // Each flag gets the opposite of the value a successful follow gives it, so onBackPressed
        // sees only the latest action.
        if (activity.returnMode ==2) {
            activity.unfollowedFromCover = false;
        } else if (activity.returnMode == 1) {
            activity.followedFromCover = true;
        }
        AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
        // Integer.valueOf throws NumberFormatException if followusernum is not an integer string;
        // "13" becomes "12".
        user.followusernum = String.valueOf(Integer.valueOf(user.followusernum)-1);
        EventReporter.getInstance().reportCancelAttention(activity.userInfo);
        //刷新关注按钮
        activity.followButton.setText("加关注");
        activity.setFollowIcon(R.drawable.ico_guanzhu, activity.followButton);
        if (NumberUtils.parseIntOrZero(activity.userInfo.fansnum) < 10000) {
            // The shown count is parsed (zero if unparsable) and lowered by one, but not below
            // zero: "0" stays "0" and "42" becomes "41". At 10000 fans or more the text is left
            // untouched.
            activity.fansCountView.setText(String.valueOf(NumberUtils.parseIntOrZero(activity.fansCountView.getText().toString())-1>=0?NumberUtils.parseIntOrZero(activity.fansCountView.getText().toString())-1:0));
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.unfollowRequest = null;
    }

    @Override
    public void onResponseFailed(Object cancel, boolean restore) {
        activity.loadingView.setVisibility(View.GONE);
        activity.unfollowRequest = null;
        // showOnFailure receives restore and decides for itself whether to show a message, unlike
        // the fixed toast in the follow listener.
        ToastUtils.showOnFailure(restore);
    }
}
