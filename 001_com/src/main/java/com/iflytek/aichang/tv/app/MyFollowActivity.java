/*
 * Shows the users the current user follows as a paged list built on MyFriendsActivity, supplying
 * the page request, the empty-state text and the reload logic. showLaunchView posts one request at
 * a time under the shared loading and allLoaded flags and also passes that request to addRequest.
 * When a screen opened with request code 1000 returns result code 1, the list is emptied and
 * paging restarts from the first page.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMyFriendsRequest;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_myfriends)
@PageName("page_my_follow")
@ReportParam(value = {"type"})
public class MyFollowActivity extends MyFriendsActivity {
    @Override
    final boolean showLaunchView() {
        // Fetches only when idle and not all pages are loaded; the return value tells whether a
        // request went out.
        if (!loading && !allLoaded) {
            loading = true;
            friendsRequest = new GetMyFriendsRequest(userInfo.ucid, pageOffset, 12, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object entity) {
                    ResponseEntity responseEntity = (ResponseEntity) entity;
                    onFriendsLoaded(responseEntity);
                    // Stores the server's total as the follow count, as a string.
                    userInfo.followusernum = ((GetFriendResult) responseEntity.Result).Total + "";
                }

                @Override
                public void onResponseError(VolleyError error) {
                    loading = false;
                    // A network error is shown only while the list is still empty; otherwise only
                    // the loading flag is cleared so a later call can retry.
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
                    // Shows the server message if there is one, otherwise the generic failure
                    // string.
                    showToast(TextUtils.isEmpty(responseEntity.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : responseEntity.Message);

                    loadingView.setVisibility(View.GONE);
                }
            }, false)).postRequest();
            // After posting, the same request is also registered through the inherited addRequest.
            addRequest((Request) friendsRequest);
            return true;
        }
        return false;
    }

    @Override
    final void initData() {
        emptyTitleResId = R.string.myfollow_count;
        emptyTipMessage = "空空如也，快去关注别的用户吧~";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1 ) {
                // reload the list from the first page
                adapter.clearUsers();
                // Paging and the controller are reset, and loading and allLoaded are cleared,
                // before the reload; otherwise the guard in showLaunchView would return false and
                // nothing would be fetched.
                pageOffset = 1;
                controller.markForRecalc();
                loadingView.setVisibility(View.VISIBLE);
                loading = false;
                allLoaded = false;
                // Any pending page request is cancelled before the first page is requested again.
                if (friendsRequest != null) {
                    friendsRequest.cancelRequest();
                }
                showLaunchView();
            }
        }
    }
}
