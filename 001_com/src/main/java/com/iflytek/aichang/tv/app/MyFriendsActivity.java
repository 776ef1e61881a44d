/*
 * Base screen for a paged list of friend users. After the views bind, it checks the logged-in user
 * and calls the subclass hooks showLaunchView and initData. Each page reply goes through
 * onFriendsLoaded, which merges it into FanListAdapter and updates the protected paging state:
 * pageOffset, totalCount, loading and allLoaded. Moving focus into the last five rows calls
 * showLaunchView again. Clicking a row opens that user's page for a result.
 */
package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.FanListAdapter;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myfriends)
@ReportParam("type")
public abstract class MyFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    @ViewById(R.id.loading_li)
    protected LoadingImage loadingView;
    @ViewById(R.id.tip_text)
    protected TextView tipText;
    @ViewById(R.id.empty_tip)
    protected View emptyTipView;
    @ViewById(R.id.songlist_tv_title)
    protected TextView titleText;
    @ViewById(R.id.friends_lv)
    protected ListView friendsList;
    @ViewById(R.id.friends_fl)
    protected FocusHighlightLayout friendsLayout;

    protected ListViewFocusHelper controller;
    protected FanListAdapter adapter;
    /**
     * Row index of the last clicked friend, set in onItemClick just before the other user's page
     * is started with request code 1000.
     */
    protected int clickedPosition;
    /**
     * String resource id of a title format that onFriendsLoaded fills with totalCount.
     */
    protected int emptyTitleResId;
    /**
     * Shown in tipText when a reply has no friends and totalCount is still 0.
     */
    protected String emptyTipMessage;

    @AfterViews
    final protected void initAfterViews() {
        // The helper gets this activity as both click and selection listener, so row clicks and
        // focus moves arrive in onItemClick and onItemSelected.
        controller = new ListViewFocusHelper(friendsList, friendsLayout);
        controller.markForRecalc();
        controller.setItemClickListener(this);
        controller.itemSelectedListener = this;
        // The loading image stays visible until the first non-empty or empty reply, and
        // onFriendsLoaded uses its visibility to tell the first page from later ones.
        loadingView.setVisibility(View.VISIBLE);
        adapter = new FanListAdapter(this);
        friendsList.setAdapter(adapter);
        // Without a user carrying a non-empty ucid, the screen shows an error toast and finishes
        // instead of calling showLaunchView.
        userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUcid())) {
            showLaunchView();
        } else {
            ToastUtils.logAndShow("数据错误！");
            finish();
        }
        initData();
    }

    /**
     * Starts at 1 and grows by the size of each non-empty page, so it stays one past the number of
     * friends received so far.
     */
    protected int pageOffset = 1;
    protected JsonRequest<GetFriendResult> friendsRequest;
    protected AccessUserInfo userInfo;
    protected int totalCount;
    /**
     * loading is cleared on every reply, and allLoaded turns true once pageOffset passes the
     * server Total.
     */
    protected boolean loading, allLoaded;

    abstract boolean showLaunchView();

    abstract void initData();

    /**
     * The toast is shown only when StringUtils2.isNotEmpty accepts the tip.
     */
    public static void showToast(String tip) {
        if (StringUtils2.isNotEmpty(tip)) {
            ToastUtils.logAndShow(tip);
        }
    }

    /**
     * A non-empty page is appended, and only the first such page also sets totalCount, the title,
     * ServerDate and the initial focus. A null or empty reply hides loading and shows the empty
     * tip only if totalCount is still 0.
     */
    final protected void onFriendsLoaded(ResponseEntity<GetFriendResult> result) {
        loading = false;
        if (result != null && result.Result != null && result.Result.friendEntitys.size() > 0) {
            adapter.addUsers(result.Result.friendEntitys);
            pageOffset += result.Result.friendEntitys.size();
            if (loadingView.getVisibility() == View.VISIBLE) {
                //不管有没有数据，loading都应该小时了
                loadingView.setVisibility(View.GONE);
                totalCount = result.Result.Total;
                friendsList.setVisibility(View.VISIBLE);
                // Focus is posted 50 ms later so the newly visible list can lay out its rows, and
                // the child-count check skips focusing when no row exists yet.
                friendsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (friendsList.getChildCount() > 0) {
                            friendsList.getChildAt(0).requestFocus();
                        }
                    }
                }, 50);
                adapter.currentDate = result.ServerDate;
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(String.format(DeviceUtils.getStringRes(emptyTitleResId), totalCount));
            }
            // Example: with Total 25 and pages of 20 then 5, pageOffset becomes 21, which is not
            // above 25, then 26, which sets allLoaded.
            if (pageOffset > result.Result.Total) {
                allLoaded = true;
            }
        } else {
            loadingView.setVisibility(View.GONE);
            if (totalCount == 0) {
                tipText.setText(emptyTipMessage);
                emptyTipView.setVisibility(View.VISIBLE);
            } else {
                emptyTipView.setVisibility(View.GONE);
            }
        }
        // The finished request reference is dropped on every outcome.
        friendsRequest = null;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AccessUserInfo friendEntity = adapter.getUser(position);
        clickedPosition = position;
        // friendstatus "1" or "3" maps to relation 1, and any other value maps to 2.
        int relation = (!friendEntity.friendstatus.equals("1") && !friendEntity.friendstatus.equals("3")
                ? 2 : 1);
        OtherPagerActivity_.intentFor(this).ucid(friendEntity.ucid).headIcon(friendEntity.headIcon).relation(relation).nickName(friendEntity.getShowNickName()).startForResult(1000);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With 20 items the limit is 20 - 6 = 14, so selecting positions 15 to 19 calls
        // showLaunchView again.
        if (position > adapter.getCount() - 6) {
            showLaunchView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
