/*
 * Shows the current user's fans, one page of 12 at a time, on top of the MyFriendsFragment list
 * machinery. loadMore posts a GetMyFansRequest from nextIndex and on success passes the response
 * to handleFriendsResponse, stores the total fan count in userInfo.fansnum and posts a
 * GetMusicCountEvent with index 0 carrying the tab title. setupContent supplies the count string
 * resource and the empty-list text, and onActivityResult updates one row's friend status after a
 * screen started with request code 1000 returns.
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
import com.iflytek.aichang.tv.http.request.GetMyFansRequest;
import com.iflytek.aichang.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;

@PageName("page_my_fans")
@ReportParam(value = "type")
@EFragment(R.layout.activity_myfriends)
public class MyFansFragment extends MyFriendsFragment {

    @Override
    final boolean loadMore() {
        // Returns false without a request while one is in flight or after the last page; true
        // means a request was posted.
        if (loading || reachedEnd) {
            return false;
        }

        loading = true;
        // Asks for 12 users from nextIndex for the current user's ucid; pendingRequest keeps the
        // request so it can be cancelled.
        pendingRequest = new GetMyFansRequest(userInfo.ucid, nextIndex, 12,
                        new DefaultResponseDelivery1<>(
                                        new DefaultResponseDelivery1.ResponseListener() {

                                            @Override
                                            public void onResponseSuccess(Object response) {
                                                ResponseEntity result = (ResponseEntity) response;
                                                handleFriendsResponse(result);
                                                // The server total becomes the stored fan count as a
                                                // string, e.g. Total 5 gives "5".
                                                userInfo.fansnum =
                                                                ((GetFriendResult) result.Result).Total
                                                                                + "";
                                                // Index 0 labels this list's count; with 5 fans the
                                                // title is "我的粉丝 (5) ".
                                                EventBus.getDefault().post(
                                                                new GetMusicCountEvent(
                                                                                0,
                                                                                "我的粉丝 ("
                                                                                                + userInfo.fansnum
                                                                                                + ") "));
                                            }

                                            @Override
                                            public void onResponseError(VolleyError error) {
                                                loading = false;
                                                // The loading view is hidden and a network-error
                                                // toast shown only while no users are loaded; an
                                                // error on a later page just clears the loading
                                                // flag.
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
                                                // Shows the server's message when present, else the
                                                // generic failure string.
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
        // The string resource and text that MyFriendsFragment uses for the count line and the
        // empty list.
        pageLimit = R.string.myfans_count;
        emptyText = "还没有人关注你\n多分享自己的作品有利于吸引粉丝哦";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1000 are handled; result 2 sets the selected user's
        // friendstatus to "3", result 1 sets it to "0", and the list is refreshed for any result
        // of that request.
        if (requestCode == 1000) {
            if (resultCode == 2) {
                adapter.getUser(selectedPosition).friendstatus = "3";
            } else if (resultCode == 1) {
                adapter.getUser(selectedPosition).friendstatus = "0";
            }
            adapter.notifyDataSetChanged();
        }
    }
}
