/*
 * Shows the session user's profile (avatar, nickname with a gender icon, phone, badge) in a window
 * fixed at 968x476 dp, and switches between two fragments when their tabs gain focus. Both
 * fragments share fragment_container; they are found by tag or created on first focus, then one is
 * shown and the other hidden in a single transaction. The add-song button exists only while
 * ActivityManager2 reports the activity as ongoing: it starts invisible, appears through
 * showLaunchView, and a click checks the cover count against maxupload before opening the song
 * list. Clicking the user row opens phone editing with request 101, and its OK result refreshes
 * the phone text.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.ActMineCoverFragment;
import com.iflytek.aichang.tv.app.fragment.ActStrategyFragment;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.lang.NumberUtils;
import com.iflytek.utils.phone.DisplayUtils;
import com.iflytek.utils.string.StringUtils2;
import android.view.KeyEvent;

@PageName("page_act_mine")
public class ActMineActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        ActMineCoverFragment.IBestRanking {
    /**
     * Read by the click handler and both key listeners; stays null until the cover tab first gains
     * focus or findFragments recovers it by tag.
     */
    ActMineCoverFragment mineCoverFragment; //我的封面
    private ActStrategyFragment strategyFragment;
    private View focusView;
    private Button addSongButton;
    private RadioButton mineCoverTab, strategyTab;
    private TextView nicknameView;
    private SimpleDraweeView avatarView;
    private TextView phoneView;
    private ImageView bigVView;
    private TextView bestRankingView;
    /**
     * Instance from ActivityManager2.getInstance(), the source of userInfo and activityInfo used
     * throughout this page.
     */
    private ActivityManager2 userSession;

    /**
     * Null until a tab first gains focus, so the first focus always runs a fragment transaction.
     */
    private TAB currentTab;

    /**
     * Edge length, in pixels, of the gender icon bounds set in onCreate.
     */
    private int iconSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actmine);
        // The window is sized after the layout is set, to a fixed 968x476 dp whatever the screen
        // size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DisplayUtils.dp2px(this, 476);
        params.width = DisplayUtils.dp2px(this, 968);
        getWindow().setAttributes(params);
        userSession = ActivityManager2.getInstance();
        avatarView = (SimpleDraweeView) findViewById(R.id.act_avator);
        nicknameView = (TextView) findViewById(R.id.nickname);
        phoneView = (TextView) findViewById(R.id.phonenum);
        bigVView = (ImageView) findViewById(R.id.bigv);
        bestRankingView = (TextView) findViewById(R.id.best_ranking);
        mineCoverTab = (RadioButton) findViewById(R.id.tab_mine_act_cover);
        strategyTab = (RadioButton) findViewById(R.id.tab_act_strategy);
        addSongButton = (Button) findViewById(R.id.btn_add_act_song);
        focusView = findViewById(R.id.user_focus);

        // Without user info the page closes; the else branch dereferences userInfo throughout.
        if (userSession.userInfo == null && userSession.userInfo == null) {
            finish();
        } else {
            if (StringUtils2.isNotBlank(userSession.userInfo.poster)) {
                // Spaces become %20 before encodeMixed, and the image is requested resized to an
                // fhd_168 square.
                FrescoHelper.loadResized(avatarView, AppUtil.encodeMixed(userSession.userInfo.poster.replace(" ", "%20")),
                        DeviceUtils.getDimensionPx(R.dimen.fhd_168), DeviceUtils.getDimensionPx(R.dimen.fhd_168));
            }
            nicknameView.setText(userSession.userInfo.nickname);
            // Gender "2" gets the woman icon and "1" the man icon, both drawn right of the
            // nickname; any other value leaves no icon.
            if ("2".equals(userSession.userInfo.gender)) {
                Drawable d = getResources().getDrawable(
                        R.drawable.woman);
                d.setBounds(0, 0, iconSize, iconSize);
                nicknameView
                        .setCompoundDrawables(null, null, d, null);
                nicknameView.setCompoundDrawablePadding(6);
            } else if ("1".equals(userSession.userInfo.gender)) {
                Drawable d = getResources().getDrawable(
                        R.drawable.man);
                d.setBounds(0, 0, iconSize, iconSize);
                nicknameView
                        .setCompoundDrawables(null, null, d, null);
                nicknameView.setCompoundDrawablePadding(6);
            }
            // A blank vipIdt leaves the badge at its layout visibility.
            if (StringUtils2.isNotBlank(userSession.userInfo.vipIdt)) {
                bigVView.setVisibility(View.VISIBLE);
            }

            phoneView.setText("手机:" + userSession.userInfo.phone);

            mineCoverTab.setOnKeyListener(new MineCoverTabKeyListener(this));

            focusView.setOnKeyListener(new FocusViewKeyListener(this));
            mineCoverTab.setOnFocusChangeListener(this);
            strategyTab.setOnFocusChangeListener(this);

            // While ongoing, the button is INVISIBLE but tagged "show" so showLaunchView can fade
            // it in later. Otherwise it is GONE with a null tag, the user row can't take focus,
            // and neither view gets a click listener, so onClick never runs for them.
            if (userSession.isActivityOngoing()) {
                addSongButton.setOnClickListener(this);
                focusView.setOnClickListener(this);
                addSongButton.setVisibility(View.INVISIBLE);
                addSongButton.setTag("show");
            } else {
                addSongButton.setVisibility(View.GONE);
                addSongButton.setTag(null);
                focusView.setFocusable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == focusView) {
            // Request code 101 is the one onActivityResult handles.
            ActPhoneNumActivity.start(this, userSession.activityInfo.uuid, userSession.userInfo.phone, 101);
        } else if (v == addSongButton) {
            // The fragment's cover total (-1 until the first page arrives) is the user's upload count.
            int mCount = mineCoverFragment.paging.total;

            boolean ss;
            // A negative total means no page has loaded yet, so the click does nothing.
            if (mCount < 0) {
                ss = false;
            } else {
                // A maxupload that fails to parse counts as 0, which blocks every upload. Example:
                // with maxupload "5", 4 covers proceed; with 5 covers the toast shows and nothing
                // opens.
                if (NumberUtils.parseIntOrZero(ActivityManager2.getInstance().activityInfo.maxupload) > mCount) {
                    ss = true;
                } else {
                    ss = false;
                    ToastUtils.logAndShow("您上传的活动作品已超过限制，请删除已有作品才可继续上传");
                }
            }

            if (ss) {
                // The song list replaces this page, which finishes right after launching it.
                ActivityJump.startSongList(this);
                finish();
            }
        }
    }

    @Override
    public final void showLaunchView() {
        // Fades the button in once: afterwards it is VISIBLE, so later calls skip it; a null tag
        // (activity not ongoing) keeps it GONE.
        if (addSongButton.getTag() != null && addSongButton.getVisibility() == View.INVISIBLE) {
            addSongButton.setVisibility(View.VISIBLE);
            addSongButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_anim_in));
        }
    }

    public final void setMineCoverTabText(String text) {
        mineCoverTab.setText(text);
    }

    public static void start(Context activity) {
        Intent intent = new Intent(activity, ActMineActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Looks fragments up by tag, such as ones the fragment manager restored, so onFocusChange
     * reuses them instead of adding a second copy to the container.
     */
    private void findFragments() {
        if (strategyFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("strategy");
            if (fragment instanceof ActStrategyFragment) {
                strategyFragment = (ActStrategyFragment) fragment;
            }
        }
        if (mineCoverFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("mine_cover");
            if (fragment instanceof ActMineCoverFragment) {
                mineCoverFragment = (ActMineCoverFragment) fragment;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus events that arrive while finishing are dropped, so no transaction starts on a
        // closing activity.
        if (isFinishing()) {
            return;
        }

        if (!hasFocus) {
            return;
        }

        if (v == mineCoverTab) {
            // Acting only on a tab change keeps repeated focus from re-running the transaction. A
            // missing fragment is added under "mine_cover", the other one hidden, and
            // commitAllowingStateLoss lets the commit go through even after state is saved.
            if (currentTab != TAB.MINE_COVER) {
                if (!isFinishing()) {
                    findFragments();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (mineCoverFragment == null) {
                        mineCoverFragment = new ActMineCoverFragment();
                        transaction.add(R.id.fragment_container, mineCoverFragment, "mine_cover");
                    }
                    if (strategyFragment != null) {
                        transaction.hide(strategyFragment);
                    }
                    transaction.show(mineCoverFragment);
                    transaction.commitAllowingStateLoss();
                }
                currentTab = TAB.MINE_COVER;
            }
        } else if (v == strategyTab && currentTab != TAB.STRATEGY) {
            if (!isFinishing()) {
                findFragments();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (strategyFragment == null) {
                    strategyFragment = new ActStrategyFragment();
                    transaction.add(R.id.fragment_container, strategyFragment, "strategy");
                }
                if (mineCoverFragment != null) {
                    transaction.hide(mineCoverFragment);
                }
                transaction.show(strategyFragment);
                transaction.commitAllowingStateLoss();
            }
            currentTab = TAB.STRATEGY;
        }

        // Checking the focused tab keeps the RadioButton selection in step with focus.
        if (v instanceof RadioButton) {
            ((RadioButton) v).setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 101 refreshes the phone line, reading the phone from the
        // session user info again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    phoneView.setText("手机:" + userSession.userInfo.phone);
                    break;
            }
        }
    }


    private enum TAB {
        STRATEGY, MINE_COVER, ADD_SONG;
    }


    /**
     * Holds the activity to reach its mineCoverFragment; any other key returns false and goes on
     * to default handling.
     */
    static class MineCoverTabKeyListener implements View.OnKeyListener {
        final ActMineActivity activity;

        MineCoverTabKeyListener(ActMineActivity actMineActivity) {
            this.activity = actMineActivity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DPAD_RIGHT moves focus into the cover list, which consumes the key.
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? this.activity.mineCoverFragment.focusList() : false;
        }
    }

    /**
     * Same DPAD_RIGHT handling as the cover tab, attached to the user row.
     */
    static class FocusViewKeyListener implements View.OnKeyListener {
        final ActMineActivity activity;

        FocusViewKeyListener(ActMineActivity actMineActivity) {
            this.activity = actMineActivity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DPAD_RIGHT from the user row moves focus into the cover list.
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? this.activity.mineCoverFragment.focusList() : false;
        }
    }
}
