/*
 * Shows the users the current user follows, one page of 12 at a time, on top of MyFriendsFragment.
 * loadMore posts a GetMyFriendsRequest from nextIndex and on success passes the response to
 * handleFriendsResponse, stores the total in userInfo.followusernum and posts a GetMusicCountEvent
 * with index 1 carrying the tab title. setupContent supplies the count string resource and the
 * empty-list text. When a screen started with request code 1000 returns result 1, onActivityResult
 * clears the list and reloads it from the first page.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMyFriendsRequest;
import com.iflytek.aichang.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;

@PageName("page_my_follow")
@ReportParam(value = "type")
@EFragment(R.layout.activity_myfriends)
public class MyFollowFragment extends MyFriendsFragment {

    @Override
    final boolean loadMore() {
        // Returns false while a request is in flight or after the last page; true means a request
        // was posted.
        if (loading || reachedEnd) {
            return false;
        }

        loading = true;
        // Requests 12 followed users from nextIndex for the current ucid; the request is kept in
        // pendingRequest so onActivityResult can cancel it.
        pendingRequest = new GetMyFriendsRequest(userInfo.ucid, nextIndex, 12,
                        new DefaultResponseDelivery1<>(
                                        new DefaultResponseDelivery1.ResponseListener() {

                                            @Override
                                            public void onResponseSuccess(Object response) {
                                                ResponseEntity result = (ResponseEntity) response;
                                                handleFriendsResponse(result);
                                                // The server total is stored as text, e.g. Total 8
                                                // gives "8".
                                                userInfo.followusernum =
                                                                ((GetFriendResult) result.Result).Total
                                                                                + "";
                                                // Index 1 identifies this list's count; with 8
                                                // followed users the title is "我的关注 (8) ".
                                                EventBus.getDefault().post(
                                                                new GetMusicCountEvent(
                                                                                1,
                                                                                "我的关注 ("
                                                                                                + userInfo.followusernum
                                                                                                + ") "));
                                            }

                                            @Override
                                            public void onResponseError(VolleyError error) {
                                                loading = false;
                                                // The error toast and hiding of the loading view
                                                // happen only while nothing is loaded; later-page
                                                // errors only clear the loading flag.
                                                if (total == 0) {
                                                    loadingImage.setVisibility(View.GONE);
                                                    pendingRequest = null;
                                                    int state = CoverStatusListener.CoverState.STATE_IDLE;
                                                    showToast(DeviceUtils
                                                                    .getStringRes(R.string.net_error));
                                                }
                                            }

                                            @Override
                                            public void onResponseFailed(Object response,
                                                            boolean needRelogin) {
                                                ResponseEntity result = (ResponseEntity) response;
                                                loading = false;
                                                pendingRequest = null;
                                                int state = CoverStatusListener.CoverState.STATE_IDLE;
                                                // Falls back to the generic failure string when the
                                                // server message is empty.
                                                showToast(TextUtils.isEmpty(result.Message) ? DeviceUtils
                                                                .getStringRes(R.string.response_failed)
                                                                : result.Message);
                                                loadingImage.setVisibility(View.GONE);
                                            }
                                        }, false));
        pendingRequest.postRequest();
        return true;
    }

    @Override
    final void setupContent() {
        pageLimit = R.string.myfollow_count;
        emptyText = "空空如也，快去关注别的用户吧~";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            // Result 1 triggers a full reload: the adapter is emptied, paging restarts at index 1
            // and the focus helper recalculates.
            if (resultCode == 1) {
                adapter.clearUsers();
                nextIndex = 1;
                listController.markForRecalc();
                loadingImage.setVisibility(View.VISIBLE);
                // Both flags are cleared so the guard at the top of loadMore lets the new request
                // through.
                loading = false;
                reachedEnd = false;
                if (pendingRequest != null) {
                    // Cancels any request still running so its page is not mixed into the reloaded
                    // list.
                    pendingRequest.cancelRequest();
                }

                loadMore();
            }
        }

    }
}
