/*
 * Subclass of FamilyMemberActivity that sets the family_activity layout, binds the view fields and
 * chooses between the member list and an empty state with a login button. After setContentView,
 * onViewChanged loads members from ConnectedUserManager and registers accessListener, which merges
 * later user updates into that list and rebuilds both adapters. It then calls showLaunchView, or
 * shows emptyView when there are no members. Without AppConfig.useNewLogin the login button starts
 * UserCenterLoginActivity2 for result 888, which onActivityResult handles. With it, the button
 * calls loginTmall and loginListener's onCheckCodeResult loads members and shows the list.
 * IntentBuilder_ starts the activity for a result through a fragment, an activity or a plain
 * context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AccessUserAdapter;
import com.iflytek.aichang.tv.adapter.MemberCoverPagerAdapter;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.MemberStackView;
import com.iflytek.aichang.tv.widget.VerticalViewPager2;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.config.AppConfig;
import com.iflytek.utils.common.ClickThrottle;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName(value = "page_family_member")
public final class FamilyMemberActivity_
        extends FamilyMemberActivity
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while super.onCreate runs, and the prior one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reaches onViewChanged through the overload below, so view binding and member loading
        // happen here, after super.onCreate has returned.
        setContentView(R.layout.family_activity);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        loginButton = ((Button) hasViews.findViewById(R.id.login_bt));
        pager = ((VerticalViewPager2) hasViews.findViewById(R.id.pager));
        contentView = hasViews.findViewById(R.id.content);
        rankingList = ((MemberStackView) hasViews.findViewById(R.id.ranking_list));
        emptyView = hasViews.findViewById(R.id.empty);
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        // Updates are merged only while members is non-empty; with an empty list they are ignored
        // and the empty view stays.
        accessListener = new ConnectedUserManager.UserListListener() {
            @Override
            public void onUsersChanged(AccessUserInfo[] infos) {
                if (members != null && members.size() != 0) {
                    // Merges by ucid: each incoming user whose ucid matches no member is appended,
                    // so members A,B with incoming B,C gives A,B,C; appended users join the scan,
                    // so a ucid repeated within infos is added once.
                    for (int i = 0; i < infos.length; i++) {
                        boolean known = false;
                        for (AccessUserInfo member : members) {
                            if (TextUtils.equals(member.getUcid(), infos[i].getUcid())) {
                                known = true;
                                break;
                            }
                        }
                        if (!known) {
                            members.add(infos[i]);
                        }
                    }
                    // The count title, the pager adapter and the stack adapter are all rebuilt
                    // from the grown list.
                    titleView.setText(String.format(DeviceUtils.getStringRes(R.string.member_count), members.size()));
                    pagerAdapter = new MemberCoverPagerAdapter(getSupportFragmentManager(), FamilyMemberActivity_.this, members);
                    // Swap the pager's adapter (the old adapter's pages are dropped) and keep the cyclic
                    // start position.
                    pager.setAdapter(pagerAdapter);
                    pager.setCurrentItemInt(members.size() * 1000);
                    memberAdapter = new AccessUserAdapter(FamilyMemberActivity_.this, members);
                    rankingList.setAdapter(memberAdapter);
                    // The stack's selection is set to -1 after 100 ms, once the new adapter has
                    // been attached.
                    rankingList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rankingList.setSelection(-1);
                        }
                    }, 100L);
                }

            }
        };
        // members is read for its size right away, so getUsersWithLoginState must return a
        // non-null list.
        members = ConnectedUserManager.getInstance().getUsersWithLoginState();
        titleView.setText(String.format(DeviceUtils.getStringRes(R.string.member_count), members.size()));
        ConnectedUserManager.getInstance().addListener(accessListener);
        // With no members the content is hidden and the empty view with its login button is shown;
        // otherwise the list is built at once.
        if (members.size() == 0) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {

                final FamilyMemberActivity_ activity = FamilyMemberActivity_.this;

                @Override
                public void onClick(View v) {
                    // The click does nothing when restoreLocalUser(null) returns true or when
                    // ClickThrottle.isAllowed refuses the tmall_login key with 1000.
                    if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null) && ClickThrottle.isAllowed("tmall_login", 1000)) {
                        LoginManager.getInstance().addReportListener("self_member");
                        // Created once and kept on the activity, so later clicks reuse it and
                        // onDestroy can remove it.
                        if (activity.loginListener == null) {
                            activity.loginListener = new LoginManager.LoginListener() {
                                @Override
                                public void onGetCodeResult(int code, String msg) {

                                }

                                @Override
                                public void onCheckCodeResult(int code, AccessUserInfo accessUserInfo, String msg) {
                                    // Acts only on code 0 while members is still empty, so a login
                                    // after the list is shown does not rebuild it.
                                    if (code==0&&activity.members.size()==0) {
                                        activity.members = ConnectedUserManager.getInstance().getUsersWithLoginState();
                                        activity.emptyView.setVisibility(View.GONE);
                                        activity.showLaunchView();
                                    }
                                }
                            };
                            LoginManager.getInstance().addListener(activity.loginListener);
                        }
                        LoginManager.getInstance().removeTempListener();
                        // The explicit login paths below run only when showLoginIfNeeded returns
                        // false.
                        if (!LoginManager.getInstance().showLoginIfNeeded()) {
                            if (!AppConfig.useNewLogin) {
                                Intent intent = new Intent(activity, UserCenterLoginActivity2.class);
                                // The result returns to FamilyMemberActivity.onActivityResult,
                                // which reacts only to 888 with RESULT_OK.
                                activity.startActivityForResult(intent, 888);
                            } else {
                                if (ClickThrottle.isAllowed(2000)) {
                                    if(activity.loginListener == null){
                                        activity.loginListener = new LoginManager.LoginListener() {
                                            @Override
                                            public void onGetCodeResult(int code, String msg) {

                                            }

                                            @Override
                                            public void onCheckCodeResult(int code, AccessUserInfo accessUserInfo, String msg) {
                                                if (code==0&&activity.members.size()==0) {
                                                    activity.members = ConnectedUserManager.getInstance().getUsersWithLoginState();
                                                    activity.emptyView.setVisibility(View.GONE);
                                                    activity.showLaunchView();
                                                }
                                            }
                                        };
                                    }
                                    // The listener is registered before loginTmall is called, so
                                    // its callback is in place when the login starts.
                                    LoginManager.getInstance().addListener(activity.loginListener);
                                    LoginManager.getInstance().loginTmall(activity);
                                }
                            }

                        }
                    }
                }
            });
        } else {
            // Members already exist, so the list is shown straight away.
            super.showLaunchView();
        }

    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FamilyMemberActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FamilyMemberActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can get a result back; any other context uses
                    // startActivity and requestCode is lost.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
