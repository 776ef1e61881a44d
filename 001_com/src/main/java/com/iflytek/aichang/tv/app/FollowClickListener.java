/*
 * Handles a click on another user's follow button: a logged-in viewer follows when the target's
 * friendstatus is "0" or "2" and unfollows when it is "1" or "3", while a viewer who is not logged
 * in is sent to the access check instead. The listener reads and writes fields of the
 * OtherPagerActivity it holds, and the matching response listeners clear those request fields
 * again.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.request.FollowUserRequest;
import com.iflytek.aichang.tv.http.request.UnFollowUserRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;

class FollowClickListener implements View.OnClickListener {
    final OtherPagerActivity activity;
    FollowClickListener(OtherPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The result of restoreLocalUser alone chooses between acting on the follow state and
        // asking for login.
        if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo)null)) {
            if ("0".equals(activity.userInfo.friendstatus)||"2".equals(activity.userInfo.friendstatus)) {
                // A non-null followRequest means a follow is still in flight, so repeated clicks
                // are ignored until FollowResponseListener sets it back to null.
                if (activity.followRequest == null) {
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.followRequest = new FollowUserRequest(activity.userInfo.ucid,new DefaultResponseDelivery1<NullResult>(new FollowResponseListener(activity))).postRequest();
                }
            } else if ("1".equals(activity.userInfo.friendstatus)||"3".equals(activity.userInfo.friendstatus)) {
                if (activity.unfollowRequest == null) {
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.unfollowRequest = new UnFollowUserRequest(activity.userInfo.ucid,new DefaultResponseDelivery1<NullResult>(new UnfollowResponseListener(activity))).postRequest();
                }
            }
        } else {
            LoginManager.getInstance().addReportListener("other_page");
            activity.requestAccessCheck();
        }
    }

}
