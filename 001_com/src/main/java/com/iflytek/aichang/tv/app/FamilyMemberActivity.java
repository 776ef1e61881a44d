/*
 * Activity that shows family members as a vertical stack of entries beside a vertical pager of
 * member covers, and selection moves in the stack drive the pager. showLaunchView builds both
 * adapters from members, which must already be set. After a 200 ms delay it makes the stack
 * visible, gives it focus and links its selection callbacks to pager page changes. A result for
 * request code 888 with RESULT_OK reloads members from ConnectedUserManager and shows the list.
 * onStop closes an open dialog, and onDestroy unregisters the user-list and login listeners.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AccessUserAdapter;
import com.iflytek.aichang.tv.adapter.MemberCoverPagerAdapter;
import com.iflytek.aichang.tv.app.fragment.MemberCoverFragment;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.MemberStackView;
import com.iflytek.aichang.tv.widget.VerticalViewPager2;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.HandlerUtils;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName(value = "page_family_member")
@EActivity(R.layout.family_activity)
public class FamilyMemberActivity
        extends BaseActivity {

    @ViewById(R.id.ranking_list)
    MemberStackView rankingList;

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.content)
    View contentView;

    @ViewById(R.id.pager)
    VerticalViewPager2 pager;

    @ViewById(R.id.empty)
    View emptyView;

    @ViewById(R.id.login_bt)
    Button loginButton;
    AccessUserAdapter memberAdapter;
    MemberCoverPagerAdapter pagerAdapter;
    /**
     * The same list object is passed to AccessUserAdapter and MemberCoverPagerAdapter, and its
     * size is read directly, so it must be non-null before showLaunchView runs.
     */
    public List<AccessUserInfo> members;

    private Dialog dialog;

    LoginManager.LoginListener loginListener;

    ConnectedUserManager.UserListListener accessListener;

    private static boolean membersLoaded = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    final void showLaunchView() {
        Log.e("fragment", "showmembers");
        contentView.setVisibility(View.VISIBLE);
        // The member_count string is formatted with the list size; three members fill its
        // placeholder with 3.
        titleView.setText(String.format(DeviceUtils.getStringRes(R.string.member_count), members.size()));
        // Right key moves focus into the current cover page's friends list only when that page
        // shows neither its empty state nor its loading view; returning true consumes the key
        // either way.
        rankingList.setRightClickListener(new MemberStackView.RightClickListener() {
            @Override
            public boolean onRightClick() {
                boolean childIsReady = false;
                MemberCoverFragment
                        fragment
                        = (MemberCoverFragment) pagerAdapter.currentFragment;
                if (!fragment
                                .emptyShown
                        && fragment.loadingView.getVisibility() != View.VISIBLE) {
                    childIsReady = true;
                }
                if (childIsReady) {
                    ((MemberCoverFragment)pagerAdapter.currentFragment).friendsList.requestFocus();
                }
                return true;
            }
        });
        memberAdapter = new AccessUserAdapter(FamilyMemberActivity.this, members);
        rankingList.setAdapter(memberAdapter);
        rankingList.setSelection(0);
        pagerAdapter = new MemberCoverPagerAdapter(getSupportFragmentManager(), FamilyMemberActivity.this, members);
        pager.setAdapter(pagerAdapter);
        // Starts far from zero at a multiple of the member count; with 4 members the pager starts
        // at item 4000, leaving room for onNext and onPrevious to step either way.
        pager.setCurrentItemInt(members.size() * 1000);
        pager.setFirstSet(false);
        // Showing, focusing and wiring the stack runs 200 ms later, after both adapters are in
        // place.
        HandlerUtils.postDelayed(200L, new Runnable() {
            @Override
            public void run() {
                rankingList.setVisibility(View.VISIBLE);
                rankingList.setFocusable(true);
                rankingList.requestFocus();
                rankingList.setOnSelectionChangeListener(new MemberStackView.SelectionListener() {
                    @Override
                    public void onSelected() {
                        // onSelected steps the pager back one item through setCurrentItemInt,
                        // while onNext and onPrevious move one item through setCurrentItem.
                        pager.setCurrentItemInt(pager.getCurrentItem() - 1);
                    }

                    @Override
                    public void onNext() {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }

                    @Override
                    public void onPrevious() {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code FamilyMemberActivity_ uses to start UserCenterLoginActivity2;
        // the empty view is hidden before the list is built.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            members = ConnectedUserManager.getInstance().getUsersWithLoginState();
            emptyView.setVisibility(View.GONE);
            showLaunchView();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Does nothing when there is no dialog or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both managers calling into this activity after destruction; loginListener is still
        // null when the login button was never used.
        ConnectedUserManager.getInstance().removeListener(accessListener);
        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
    }
}
