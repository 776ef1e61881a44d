/*
 * Shows the signed-in user's fans as a paged list, reusing the list screen inherited from
 * MyFriendsActivity and supplying only the fetch, the empty-state text and the result handling.
 * showLaunchView posts one page request at a time, guarded by the shared loading and allLoaded
 * flags, and each failure callback clears loading so a later call can fetch again. When a screen
 * opened with request code 1000 returns, the clicked row's friendstatus is rewritten from the
 * result code and the list is redrawn.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMyFansRequest;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.EActivity;

/**
 * 我的粉丝
 */
@EActivity(R.layout.activity_myfriends)
@PageName(value = "page_my_fans")
@ReportParam(value = {"type"})
public class MyFansActivity extends MyFriendsActivity {

    @Override
    final boolean showLaunchView() {
        // Runs only when no request is in flight and more pages remain; returns true when a
        // request was posted and false otherwise, so callers can tell whether anything was
        // fetched.
        if (!loading && !allLoaded) {
            loading = true;
            // Asks for up to 12 users starting at pageOffset for the current user's ucid.
            friendsRequest = new GetMyFansRequest(userInfo.ucid, pageOffset, 12, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object entity) {
                    ResponseEntity responseEntity = (ResponseEntity) entity;
                    onFriendsLoaded(responseEntity);
                    // Stores the server's total count as a string in the user record, so the fans
                    // count follows this response.
                    userInfo.fansnum = ((GetFriendResult) responseEntity.Result).Total + "";
                }

                @Override
                public void onResponseError(VolleyError error) {
                    loading = false;
                    // Network errors are reported only while nothing has been loaded yet
                    // (totalCount 0); with rows already shown, only the loading flag is reset.
                    if (totalCount == 0) {
                        loadingView.setVisibility(View.GONE);
                        friendsRequest = null;
                        int statusValue = CoverStatusListener.CoverState.STATE_IDLE;
                        showToast(DeviceUtils.getStringRes(R.string.net_error));
                    }
                }

                @Override
                public void onResponseFailed(Object entity, boolean failed) {
                    ResponseEntity responseEntity = (ResponseEntity) entity;

                    loading = false;
                    friendsRequest = null;
                    int statusValue = CoverStatusListener.CoverState.STATE_IDLE;
                    // Prefers the server's own message and falls back to the generic failure
                    // string when that message is empty.
                    showToast(TextUtils.isEmpty(responseEntity.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : responseEntity.Message);

                    loadingView.setVisibility(View.GONE);
                }
            }, false)).postRequest();
            return true;
        }
        return false;
    }

    @Override
    final void initData() {
        emptyTitleResId = R.string.myfans_count;
        emptyTipMessage = "还没有人关注你\n多分享自己的作品有利于吸引粉丝哦";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 2) {
                // Result code 2 sets status "3" and result code 1 sets "0" on the row at
                // clickedPosition; any other result code leaves the row unchanged, but the list is
                // still refreshed.
                adapter.getUser(clickedPosition).friendstatus = "3";
            } else if (resultCode == 1) {
                adapter.getUser(clickedPosition).friendstatus = "0";
            }
            adapter.notifyDataSetChanged();
        }
    }
}
