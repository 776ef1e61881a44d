/*
 * Fills the other-user page from a user-info response. The result is accepted only when it has a
 * userInfo with a non-blank ucid; it then replaces activity.userInfo, sets the age and
 * constellation text from the birthday, shows or hides the VIP marks, and calls
 * updateUserInfoViews for the counts, follow button and gender icon. Errors and failures are
 * ignored and leave the page as it was.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

class UserInfoResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final OtherPagerActivity activity;
    UserInfoResponseListener(OtherPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity entity = (ResponseEntity) response;
        if (entity.Result != null && ((GetUserInfoResult) entity.Result).userInfo != null && StringUtils2.isNotBlank(((GetUserInfoResult) entity.Result).userInfo.getUcid())) {
            activity.userInfo = ((GetUserInfoResult) entity.Result).userInfo;

            if (StringUtils2.isNotBlank(activity.userInfo.birthday)) {
                // The birthday is parsed with the pattern yyyyMMddHHmmss, and the age is computed
                // against the response's ServerDate rather than the device clock; a blank birthday
                // leaves ageView unchanged.
                String age = String.valueOf(DateUtil.calculateAge(DateUtil.parseDate(activity.userInfo.birthday, "yyyyMMddHHmmss"), entity.ServerDate));
                String star = DateUtil.getConstellation(DateUtil.parseDate(activity.userInfo.birthday, "yyyyMMddHHmmss"));
                activity.ageView.setText(age + "岁   " + star);
            }
            // A non-blank vipIdt shows both VIP views; otherwise both are hidden.
            if (StringUtils2.isNotBlank(activity.userInfo.vipIdt)) {
                activity.vipIconView.setVisibility(View.VISIBLE);
                activity.vipTextView.setVisibility(View.VISIBLE);
            } else {
                activity.vipIconView.setVisibility(View.GONE);
                activity.vipTextView.setVisibility(View.GONE);
            }
            activity.updateUserInfoViews();
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
    }

    @Override
    public void onResponseFailed(Object cancel, boolean restore) {
    }
}
