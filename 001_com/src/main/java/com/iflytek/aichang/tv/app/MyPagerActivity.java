/*
 * Builds a user profile page driven by remote-control keys. It has a header with name, gender
 * icon, avatar and age, four focusable tabs (cover, attention, fans and act) each with a count,
 * and a logout button. The header is filled first from AccountController's cached user info and
 * filled again when GetUserInfoRequest succeeds. When a tab gains focus it becomes currentTab, and
 * its fragment is shown in my_pager_fragment: created once, reused, with the others hidden. The
 * right key, clicks and the logout key listener then use currentTab to move focus between the tab
 * and its fragment.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MyAttendActFragment;
import com.iflytek.aichang.tv.app.fragment.MyCoverFragment;
import com.iflytek.aichang.tv.app.fragment.MyFansFragment_;
import com.iflytek.aichang.tv.app.fragment.MyFollowFragment_;
import com.iflytek.aichang.tv.app.fragment.MyFriendsFragment;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.CircularImage;
import com.iflytek.aichang.tv.widget.ExitDialog;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;
import com.iflytek.aichang.util.UrlUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtils;
import com.iflytek.utils.string.StringUtils;

@PageName("page_mine")
public class MyPagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the first tab gains focus; focusCurrentTab, isCurrentFragmentReady and
     * enterCurrentFragment all treat null as having no tab to act on.
     */
    MyPagerActivity.TAB currentTab;
    /**
     * The four fragment fields start null and are filled either by restoreFragments or in the same
     * focus handler that sets currentTab to their tab.
     */
    MyFriendsFragment attentionFragment;
    MyFriendsFragment fansFragment;
    MyCoverFragment coverFragment;
    MyAttendActFragment actFragment;

    private TextView attentionCountView;
    private TextView fansCountView;
    private TextView coverCountView;
    private TextView actCountView;

    private TextView nameView;
    /**
     * Only the user info response writes this view, because updateUserInfoViews leaves it alone;
     * it keeps its layout text until a response with a birthday and a server date arrives.
     */
    TextView ageView;
    private CircularImage photoView;
    private View logoutView;

    /**
     * Starts as AccountController's cached copy and is replaced by the server's copy after a
     * successful response; updateUserInfoViews reads only this field.
     */
    AccessUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypager_activity_layout);
        setTitle("我的");

        userInfo = AccountController.getInstance().getUserInfo();

        coverCountView = (TextView) findViewById(R.id.my_pager_cover_count);
        coverLayout = findViewById(R.id.my_cover_layout);

        attentionCountView = (TextView) findViewById(R.id.my_pager_attention_count);
        attentionLayout = findViewById(R.id.my_attention_layout);

        fansCountView = (TextView) findViewById(R.id.my_pager_fans_count);
        fansLayout = findViewById(R.id.my_fans_layout);

        actCountView = (TextView) findViewById(R.id.my_act_count);
        actLayout = findViewById(R.id.my_act_layout);

        logoutView = findViewById(R.id.logout);

        nameView = (TextView) findViewById(R.id.my_pager_name);
        ageView = (TextView) findViewById(R.id.my_pager_age);
        photoView = (CircularImage) findViewById(R.id.my_pager_photo);

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while the activity is finishing, so no dialog is opened on a closing
                // window.
                if (!isFinishing()) {
                    new ExitDialog(MyPagerActivity.this).show("", "是否确认退出登录？", R.layout.dialog_alert_exit_layout, new MyDialogListener());
                }
            }
        });
        // -1 equals View.NO_ID, so pressing up from logout has no fixed target and the default
        // focus search picks one.
        logoutView.setNextFocusUpId(-1);
        logoutView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down (and repeated down) events are handled; key-up is left unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    // Left and right send focus back to the current tab and are consumed, even
                    // when no tab has been chosen yet.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        focusCurrentTab();
                        return true;
                    // Down is consumed while the current fragment is ready, so focus stays on
                    // logout. Otherwise focus goes to the current tab, and with no tab chosen the
                    // default focus move runs.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isCurrentFragmentReady()) {
                            return true;
                        }
                        if (focusCurrentTab()) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // Fills the header from the cached copy at once, so the page is not blank while the
        // request below is pending.
        updateUserInfoViews();

        coverLayout.setOnFocusChangeListener(focusChangeListener);
        coverLayout.setOnClickListener(this);
        attentionLayout.setOnFocusChangeListener(focusChangeListener);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnFocusChangeListener(focusChangeListener);
        fansLayout.setOnClickListener(this);
        actLayout.setOnFocusChangeListener(focusChangeListener);
        actLayout.setOnClickListener(this);

        addRequest(new GetUserInfoRequest(userInfo.ucid, "", new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
                // the cached user info stays shown
            }

            @Override
            public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
                ResponseEntity<GetUserInfoResult> responseEntity = response;
                // The response is accepted only when the call succeeded and the result holds a
                // user with a non-empty ucid; any other response keeps the cached info on screen.
                if (responseEntity.isSuccess() && responseEntity.Result != null && responseEntity.Result.userInfo != null && StringUtils
                        .isNotEmpty((CharSequence) responseEntity.Result.userInfo.getUcid())) {
                    userInfo = responseEntity.Result.userInfo;
                    // Also written back into the AccountController singleton, so later getUserInfo
                    // calls return the refreshed profile.
                    AccountController.getInstance().userInfo = responseEntity.Result.userInfo;
                    if (StringUtils.isNotBlank(userInfo.birthday)) {
                        // Age is counted against the response's server date rather than the device
                        // clock, and the birthday is read with the 14-digit yyyyMMddHHmmss
                        // pattern. Without a server date the age line is left unchanged.
                        if (responseEntity.ServerDate != null) {
                            String birthday = String.valueOf(DateUtils.getAge(DateUtils.parse(userInfo.birthday, "yyyyMMddHHmmss"), responseEntity.ServerDate));
                            String birdayStr = DateUtils.formatDate(DateUtils.parse(userInfo.birthday, "yyyyMMddHHmmss"));
                            ageView.setText(birthday + "岁   " + birdayStr);
                        }
                    }
                    // Redraws the counts, name, gender icon and avatar from the new userInfo; the
                    // age line is set just above because this method does not touch it.
                    updateUserInfoViews();
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                // errors are ignored, the cached user info stays shown
            }
        })).postRequest());

        // Only the presence of the TAB extra matters, not its value. requestFocus fires
        // focusChangeListener, which creates and shows the matching fragment, so the page opens
        // with either the act or the cover fragment.
        if (getIntent().hasExtra("TAB")) {
            actLayout.requestFocus();
        } else {
            coverLayout.requestFocus();
        }

    }

    /**
     * Tab layouts; each one shares focusChangeListener for switching fragments and this activity's
     * onClick for entering the list.
     */
    View coverLayout;
    View attentionLayout;
    View fansLayout;
    View actLayout;

    /**
     * 当前是否可以操作
     */
    final boolean isCurrentFragmentReady() {
        // False when no tab is chosen; otherwise the fragment's own isReady decides.
        boolean isFragmentReady = false;
        if (currentTab != null) {
            switch (currentTab) {
                case MYCOVER:
                    isFragmentReady = coverFragment.isReady();
                    break;
                case MYATTENTION:
                    isFragmentReady = attentionFragment.isReady();
                    break;
                case MYFANS:
                    isFragmentReady = fansFragment.isReady();
                    break;
                case ACT:
                    isFragmentReady = actFragment.isReady();
                    break;
            }
        }
        return isFragmentReady;
    }

    /**
     * Right on a ready tab moves the focus into its fragment (the key itself is consumed).
     */
    private void enterCurrentFragment() {
        // Cover, attention and fans fragments take focus into their list, while the act fragment
        // uses its own enter; with no current tab nothing moves.
        if (currentTab == MyPagerActivity.TAB.MYCOVER) {
            coverFragment.requestListFocus();
        } else if (currentTab == MyPagerActivity.TAB.MYATTENTION) {
            attentionFragment.requestListFocus();
        } else if (currentTab == MyPagerActivity.TAB.MYFANS) {
            fansFragment.requestListFocus();
        } else if (currentTab == MyPagerActivity.TAB.ACT) {
            actFragment.enter();
        }
    }

    final void updateUserInfoViews() {
        attentionCountView.setText(userInfo.followusernum);
        fansCountView.setText(userInfo.fansnum);
        coverCountView.setText(userInfo.covercount);
        actCountView.setText(userInfo.activitycount);

        nameView.setText(userInfo.getShowNickName());

        // Gender "1" puts the man icon to the right of the name and "2" the woman icon; any other
        // value leaves whatever icon the view already had.
        if (StringUtils.equals("1", userInfo.gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            // setCompoundDrawables uses the bounds as set, so the drawable is first sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
            nameView.setCompoundDrawablePadding(8);
        } else if (StringUtils.equals("2", userInfo.gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
            nameView.setCompoundDrawablePadding(8);
        }

        if (StringUtils.isNotEmpty((CharSequence) userInfo.getHeadIcon())) {
            // Spaces in the icon path are escaped as %20 before UrlUtils.resolve builds the
            // address Fresco loads; an empty path keeps the current image.
            FrescoHelper.load(photoView, UrlUtils.resolve(userInfo.getHeadIcon().replace(" ", "%20")));
        }
    }

    /**
     * When the activity is recreated, the fragment manager brings back the fragments it held, but
     * these fields start null. Looking them up by the same tags used in ft.add reuses those
     * fragments instead of adding second copies. Attention and fans share the MyFriendsFragment
     * type, so only the tag tells them apart.
     */
    final void restoreFragments() {
        if (coverFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("my_cover_fragment");
            if (fragment != null && fragment instanceof MyCoverFragment) {
                coverFragment = (MyCoverFragment) fragment;
            }
        }
        if (attentionFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("my_attention_fragment");
            if (fragment != null && fragment instanceof MyFriendsFragment) {
                attentionFragment = (MyFriendsFragment) fragment;
            }
        }
        if (fansFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("my_fans_fragment");
            if (fragment != null && fragment instanceof MyFriendsFragment) {
                fansFragment = (MyFriendsFragment) fragment;
            }
        }
        if (actFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("attend_act");
            if (fragment != null && fragment instanceof MyAttendActFragment) {
                actFragment = (MyAttendActFragment) fragment;
            }
        }
    }

    /**
     * Hides every other non-null tab fragment in the same transaction that shows the chosen one,
     * so only one of the four is visible in the container.
     */
    final void hideOtherFragments(FragmentTransaction ft, Fragment realShowingFragment) {
        if (realShowingFragment != attentionFragment && attentionFragment != null) {
            ft.hide(attentionFragment);
        }
        if (realShowingFragment != fansFragment && fansFragment != null) {
            ft.hide(fansFragment);
        }
        if (realShowingFragment != coverFragment && coverFragment != null) {
            ft.hide(coverFragment);
        }

        if (realShowingFragment != actFragment && actFragment != null) {
            ft.hide(actFragment);
        }

        ft.show(realShowingFragment);
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                int viewId = view.getId();
                // Clears the selected state on all four tabs and sets it on the focused one, so
                // the chosen tab stays highlighted after focus moves into its fragment.
                coverLayout.setSelected(false);
                attentionLayout.setSelected(false);
                fansLayout.setSelected(false);
                actLayout.setSelected(false);
                if (view != null) {
                    view.setSelected(true);
                }
                if (viewId == R.id.my_cover_layout) {
                    // The fragment swap runs only when the tab changes, so returning focus to the
                    // same tab (for example with back) rebuilds nothing.
                    if (currentTab != TAB.MYCOVER) {
                        currentTab = TAB.MYCOVER;
                        if (!isFinishing()) {
                            // Reattaches recreated fragments before deciding whether a new one
                            // must be created.
                            restoreFragments();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            if (coverFragment == null) {
                                coverFragment = new MyCoverFragment();
                                ft.add(R.id.my_pager_fragment, coverFragment, "my_cover_fragment");
                            }
                            hideOtherFragments(ft, coverFragment);
                            // commitAllowingStateLoss lets a tab switch after the state was saved
                            // go through without an exception. executePendingTransactions applies
                            // it at once, so the fragment is attached before the next key asks
                            // whether it is ready.
                            ft.commitAllowingStateLoss();
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                } else if (viewId == R.id.my_attention_layout) {
                    if (currentTab != TAB.MYATTENTION) {
                        currentTab = TAB.MYATTENTION;
                        if (!isFinishing()) {
                            restoreFragments();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            if (attentionFragment == null) {
                                // Built as MyFollowFragment_ but stored in the MyFriendsFragment
                                // field. It is told apart from fans by its tag and its "1" type
                                // argument; fans get "2".
                                attentionFragment = new MyFollowFragment_();
                                Bundle b = new Bundle();
                                b.putString("type", "1");
                                attentionFragment.setArguments(b);
                                ft.add(R.id.my_pager_fragment, attentionFragment, "my_attention_fragment");
                            }
                            hideOtherFragments(ft, attentionFragment);
                            ft.commitAllowingStateLoss();
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                } else if (viewId == R.id.my_fans_layout) {
                    if (currentTab != TAB.MYFANS) {
                        currentTab = TAB.MYFANS;
                        if (!isFinishing()) {
                            restoreFragments();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            if (fansFragment == null) {
                                fansFragment = new MyFansFragment_();
                                Bundle b = new Bundle();
                                b.putString("type", "2");
                                fansFragment.setArguments(b);
                                ft.add(R.id.my_pager_fragment, fansFragment, "my_fans_fragment");
                            }
                            hideOtherFragments(ft, fansFragment);
                            ft.commitAllowingStateLoss();
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                } else if (viewId == R.id.my_act_layout) {
                    if (currentTab != TAB.ACT) {
                        currentTab = TAB.ACT;
                        if (!isFinishing()) {
                            restoreFragments();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            if (actFragment == null) {
                                // Built through its newInstance factory and tagged attend_act, the
                                // same tag restoreFragments looks up.
                                actFragment = MyAttendActFragment.newInstance();
                                ft.add(R.id.my_pager_fragment, actFragment, "attend_act");
                            }
                            hideOtherFragments(ft, actFragment);
                            ft.commitAllowingStateLoss();
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns false only when no tab is chosen; otherwise it requests focus on that tab's layout
     * and returns true whether or not the view actually took focus.
     */
    final boolean focusCurrentTab() {
        if (currentTab == null) {
            return false;
        }
        switch (currentTab) {
            case MYCOVER:
                coverLayout.requestFocus();
                break;
            case MYATTENTION:
                attentionLayout.requestFocus();
                break;
            case MYFANS:
                fansLayout.requestFocus();
                break;
            case ACT:
                actLayout.requestFocus();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Right enters the current fragment. When a tab is chosen but its fragment is not
            // ready, the key goes to the default handling instead. With no tab chosen, the key is
            // consumed and nothing moves.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (currentTab != null && !isCurrentFragmentReady()) {
                    break;
                }
                enterCurrentFragment();
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Back from a view that is a RelativeLayout, or from logout, takes the default
                // path. With any other focus, back is consumed so the page stays open; if no tab
                // is chosen, focus does not move.
                View currentFocused = getCurrentFocus();
                if (currentFocused instanceof RelativeLayout || currentFocused == logoutView) {
                    break;
                } else {
                    // inside a fragment: back returns focus to the tab instead of leaving
                    if (currentTab != null) {
                        focusCurrentTab();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    enum TAB {
        MYCOVER, MYATTENTION, MYFANS, ACT
    }

    private class MyDialogListener implements com.iflytek.aichang.tv.widget.DialogListener {

        @Override
        public final void onCancel(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public final void onConfirm(Dialog dialog) {
            dialog.dismiss();
            // Logout runs only when isLoggedIn(null) reports true; otherwise confirming just
            // closes the dialog. The stored user is replaced by an empty AccessUserInfo, a logout
            // broadcast is sent, and LoginManager logs out. The page then finishes with result
            // code 404 for its caller.
            if (AccountController.getInstance().isLoggedIn((AccessUserInfo) null)) {
                KaraokeAgent.onUnBindUser(ThirdPartyLog.getInstance().application);
                AccountController.getInstance().saveUserInfo(new AccessUserInfo(), 0L, true);
                Intent intent = new Intent("com.zendarel.user.logout");
                MainApplication.getInstance().sendBroadcast(intent);
                LoginManager.getInstance().logout();
                MyPagerActivity.this.setResult(404);
                MyPagerActivity.this.finish();
            }
        }
    }

    // Moves focus into the shown fragment by simulating a DPAD_RIGHT press off the main thread.
    private void sendRightKey() {
        // Instrumentation.sendKeyDownUpSync cannot be called from the main thread, so the key is
        // injected from a new thread. It is then dispatched like a real right-key press.
        new Thread() {
            final int keyCode;

            {
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            }

            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    // Failures are only logged; the click then has no effect.
                    Logger.getInstance().error("Exception when sendPointerSync" + e.toString());
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_cover_layout) {
            // A click injects the right key only when the tab's fragment exists and has content;
            // an absent or empty list leaves focus on the tab. The act tab checks only that its
            // fragment exists.
            if (coverFragment == null || coverFragment.isEmpty()) return;
            sendRightKey();
        } else if (id == R.id.my_attention_layout) {
            if (attentionFragment == null || attentionFragment.isEmpty()) return;
            sendRightKey();
        } else if (id == R.id.my_fans_layout) {
            if (fansFragment == null || fansFragment.isEmpty()) return;
            sendRightKey();
        } else if (id == R.id.my_act_layout) {
            if (actFragment == null) return;
            sendRightKey();
        }
    }
}
