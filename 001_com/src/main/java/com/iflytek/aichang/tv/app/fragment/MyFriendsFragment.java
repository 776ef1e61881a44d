/*
 * Base for a paged friend list. Once views are bound, initFragment builds the focus helper and
 * adapter and shows the loading image. When a current user with a non-empty ucid exists, it then
 * asks the abstract loadMore for the first page; setupContent runs either way. Each page comes
 * back through handleFriendsResponse, which appends users, advances nextIndex, records total, sets
 * reachedEnd and clears loading and pendingRequest. Selecting one of the last five rows calls
 * loadMore again, and clicking a row opens that user's page for a result.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.FanListAdapter;
import com.iflytek.aichang.tv.app.OtherPagerActivity_;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_myfriends)
@ReportParam("type")
public abstract class MyFriendsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    @ViewById(R.id.tip_text)
    protected TextView tipText;//提示信息

    @ViewById(R.id.loading_li)
    protected LoadingImage loadingImage;//加载动画

    @ViewById(R.id.empty_tip)
    protected View emptyTip;

    @ViewById(R.id.friends_lv)
    protected ListView friendsList;

    @ViewById(R.id.friends_fl)
    protected FocusHighlightLayout focusLayout;

    /**
     * Wraps friendsList and focusLayout and gets this fragment as both its click and selection
     * listener in initFragment.
     */
    protected ListViewFocusHelper listController;
    protected FanListAdapter adapter;
    protected AccessUserInfo userInfo;//用户信息
    protected JsonRequest<GetFriendResult> pendingRequest;
    /**
     * 1-based index of the next friend to fetch, grown by each page's size. Example: after pages
     * of 20 and 15 it is 36.
     */
    protected int nextIndex = 1;
    /**
     * Server total, taken only while the loading image is still visible; it stays 0 until then,
     * which is how an empty list is told apart from an exhausted one.
     */
    protected int total;
    protected boolean loading;
    protected boolean reachedEnd;
    protected int selectedPosition;
    protected int pageLimit;
    abstract boolean loadMore();
    abstract void setupContent();
    /**
     * Text put into tipText when a response brings no friends while total is still 0.
     */
    protected String emptyText;

    @AfterViews
    protected final void initFragment() {
        listController = new ListViewFocusHelper(friendsList, focusLayout);
        listController.markForRecalc();
        listController.setItemClickListener(this);
        listController.itemSelectedListener = this;
        loadingImage.setVisibility(View.VISIBLE);

        //Init the adapter
        adapter = new FanListAdapter(getContext());
        friendsList.setAdapter(adapter);

        // Without a user or ucid no request is made and only a toast appears.
        userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUcid())) {
            ToastUtils.logAndShow("数据错误！");
        } else {
            loadMore();
        }

        setupContent();
    }

    /** True while no friend has been loaded. */
    public final boolean isEmpty() {
        // A null adapter counts as empty, so these checks can run before initFragment.
        return adapter == null || adapter.getCount() == 0;
    }

    /** Whether the tab has friends for the keys to go to (MyPagerActivity). */
    public final boolean isReady() {
        return !isEmpty();
    }

    /** Moves focus into the friend list; false when it has no friend to focus. */
    public final boolean requestListFocus() {
        if (isEmpty()) {
            return false;
        }
        friendsList.requestFocus();
        return true;
    }

    public static void showToast(String message) {
        // Shows the message only when StringUtils2.isNotEmpty accepts it.
        if (StringUtils2.isNotEmpty(message))
            ToastUtils.logAndShow(message);
    }



    protected final void handleFriendsResponse(ResponseEntity<GetFriendResult> ticketResponse) {
        loading = false;
        // A null response, a null Result or an empty page all stop loading; the empty tip appears
        // only if total is still 0, otherwise it is hidden.
        if (ticketResponse == null || ticketResponse.Result == null || ticketResponse.Result.friendEntitys.size() <= 0) {
            loadingImage.setVisibility(View.GONE);
            if (total == 0) {
                tipText.setText(emptyText);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                emptyTip.setVisibility(View.GONE);
            }

        } else {
            adapter.addUsers(ticketResponse.Result.friendEntitys);
            nextIndex += ticketResponse.Result.friendEntitys.size();
            // The loading image is visible only until the first non-empty page, so this block runs
            // once. It hides the spinner, takes Total and the server date, shows the list and
            // focuses its first laid-out child 50 ms later.
            if (loadingImage.getVisibility() == View.VISIBLE) {
                loadingImage.setVisibility(View.GONE);
                total = ticketResponse.Result.Total;
                friendsList.setVisibility(View.VISIBLE);
                friendsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (friendsList.getChildCount() > 0) {
                            friendsList.getChildAt(0).requestFocus();
                        }
                    }
                }, 50);
                adapter.currentDate = ticketResponse.ServerDate;
            }
            // Since nextIndex starts at 1, it passes Total only after every friend has arrived.
            // Example: Total 35, after 35 friends nextIndex is 36 and reachedEnd becomes true.
            if (nextIndex > ticketResponse.Result.Total)
                reachedEnd = true;
        }
        pendingRequest = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccessUserInfo user = adapter.getUser(position);
        selectedPosition = position;
        // friendstatus "1" or "3" gives relation type 1, any other value 2; the position is kept
        // in selectedPosition and 1000 is the request code.
        int type = user.friendstatus.equals("1")
                    || user.friendstatus.equals("3") ? 1 : 2;
        OtherPagerActivity_.intentFor(this)
                .ucid(user.ucid)
                .headIcon(user.headIcon)
                .relationType(type)
                .nickName(user.getShowNickName())
                .startForResult(1000);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Prefetch rule: with 20 rows loaded, selecting position 15 or later (greater than 14)
        // calls loadMore; whether a request goes out is up to loadMore.
        if (position > adapter.getCount() - 6) {
            loadMore();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
