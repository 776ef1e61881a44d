/*
 * Shows the home-page "self" tab: the signed-in user's avatar, nickname, gender icon, VIP status
 * and level progress, or a not-logged-in layout with login buttons. Views are injected before
 * initViews registers click and key handlers and a LoginManager listener. Login starts in
 * handleLoginClick; the waitingLogin, loginPending and ignoreResume flags carry its state across
 * onResume and the listener callbacks. A successful login leads to refreshUserInfo drawing the
 * profile from LoginManager and requestUserInfo fetching a fuller profile, which redraws when it
 * arrives. Logout and failures go back through resetUserViews.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ConnectPhoneActivity_;
import com.iflytek.aichang.tv.app.FamilyMemberActivity_;
import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.MyCoverActivity_;
import com.iflytek.aichang.tv.app.MyFansAndFollowActivity_;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.Level;
import com.iflytek.aichang.tv.widget.AnimateView;
import com.iflytek.aichang.tv.widget.LevelView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.config.AppConfig;
import com.iflytek.utils.common.ClickThrottle;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心界面
 */
@EFragment(R.layout.fragment_self_main)
public class SelfFragment extends HomePageFragment {
    /**
     * Color for the label part ("头衔", "经验值") of the title and experience lines; read from
     * resources in initViews, so it is zero before that runs.
     */
    private int userTextColor;
    /**
     * Color for the value part of the same two lines, set together with userTextColor in
     * initViews.
     */
    private int unchooseColor;
    @ViewById(R.id.tv_head)
    TextView titleText;
    @ViewById(R.id.tv_experience)
    TextView experienceText;
    @ViewById(R.id.ll_level)
    LinearLayout levelLayout;
    @ViewById(R.id.tv_front_level)
    TextView frontLevelText;
    @ViewById(R.id.tv_next_level)
    TextView nextLevelText;
    @ViewById(R.id.ll_progress)
    LevelView levelProgress;
    @ViewById(R.id.loading)
    LoadingImage loadingImage;
    @ViewById(R.id.login_tip)
    protected AnimateView loginTip;
    @ViewById(R.id.phone_tip)
    protected AnimateView phoneTip;
    @ViewById(R.id.content)
    protected RelativeLayout contentLayout;

    @ViewById(R.id.self_age)
    protected TextView ageText;
    @ViewById(R.id.self_name)
    protected TextView nameText;
    @ViewById(R.id.self_opus)
    protected SimpleDraweeView opusView;
    @ViewById(R.id.self_member)
    protected SimpleDraweeView memberView;
    @ViewById(R.id.self_vip_tv)
    protected TextView vipText;
    @ViewById(R.id.self_vip_iv)
    protected SimpleDraweeView vipIcon;
    @ViewById(R.id.self_head)
    protected SimpleDraweeView headView;
    @ViewById(R.id.self_login)
    protected Button selfLogin;
    @ViewById(R.id.self_vip)
    protected RelativeLayout vipLayout;
    @ViewById(R.id.self_fans_follow)
    protected SimpleDraweeView fansFollowView;
    @ViewById(R.id.bt_phone_login)
    protected Button phoneLoginButton;
    @ViewById(R.id.bigv_tag)
    protected View bigVTag;
    @ViewById(R.id.is_vip)
    protected View isVipView;
    /**
     * Width and height in pixels given to the gender drawable beside the nickname; a drawable from
     * code needs explicit bounds before setCompoundDrawables shows it.
     */
    private int iconSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);
    /**
     * Gap between the nickname text and the gender drawable.
     */
    private int iconPadding = DeviceUtils.getDimensionPx(R.dimen.fhd_8);
    private AnimateView animateView;
    /**
     * One fragment tag shared by the logout and login-prompt dialogs shown by this fragment.
     */
    private static String dialogTag = "self_dialog_tag";
    /**
     * Maps a clicked view id to the prompt shown when that view needs a login; filled in initViews
     * for the fans/follow, opus and VIP entries.
     */
    private SparseArray<String> notLoginTips;
    private LoginManager.LoginListener loginListener;
    /**
     * Picks between the two login layouts: when true, phoneLoginButton is the main focus target
     * and selfLogin reads "一键登录"; when false, phoneLoginButton is hidden and selfLogin is moved to
     * the bottom.
     */
    boolean oneKeyLogin = false;
    /**
     * True while the external login screen opened by handleLoginClick is up and no account was
     * signed in beforehand; onResume treats coming back still logged out as a cancel.
     */
    private boolean waitingLogin;
    /**
     * Set by the login listener callbacks so that the next onResume skips the loginPending branch;
     * onResume clears it every time.
     */
    private boolean ignoreResume;
    /**
     * True when handleLoginClick found an account already signed in on the device; the next
     * onResume then shows the spinner and arms the 60-second timeout.
     */
    private boolean loginPending;
    /**
     * Last profile request sent by onStart or the login listener, kept so logout can cancel it
     * before the reply redraws a logged-in profile.
     */
    private Request userInfoRequest;
    /**
     * View whose click started the login, so focus returns to it when the spinner is hidden;
     * selfLogin is used if it is still null.
     */
    private View lastLoginView;

    /**
     * Picks the views the inherited focus fields point at: fans/follow is the secondary view, and
     * the active login button is both primary and tertiary, chosen by oneKeyLogin.
     */
    @Override
    public final void refresh() {
        secondaryView = fansFollowView;
        if (oneKeyLogin) {
            primaryView = phoneLoginButton;
            tertiaryView = phoneLoginButton;
        } else {
            primaryView = selfLogin;
            tertiaryView = selfLogin;
        }
    }

    /**
     * restoreLocalUser(null) serves as the logged-in check throughout this class. When it passes,
     * the cached user is drawn right away, and a server fetch is sent only when the cached profile
     * has no fansnum, which marks it as not yet filled in from the server.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (LoginManager.getInstance().restoreLocalUser(null)) {
            refreshUserInfo();
            if (TextUtils.isEmpty(userInfo.fansnum)) {
                userInfoRequest = requestUserInfo(userInfo.ucid);
            }
        }
    }

    /**
     * Sends each click to the event reporter, then handles it by view id. The login, avatar,
     * member and VIP entries act at once. Any other view needs a login: if no user is logged in, a
     * confirm dialog shows the matching notLoginTips text and its positive button starts login
     * from that same view. Only logged-in clicks reach the switch that opens the target activity.
     */
    @Override
    public void onClick(final View view) {
        EventReporter.getInstance().reportViewClick(view);
        if (view.getId() == R.id.bt_phone_login) {
            if (LoginManager.getInstance().restoreLocalUser(null)) {
                showLogoutDialog();
            } else {
                LoginManager.getInstance().startQrLogin();
            }
        } else if (view.getId() == R.id.self_head) {
            // The avatar opens the phone-connect screen; if the phone tip is showing it is removed
            // and MainActivity is told not to show it again.
            startActivity(new Intent(getActivity(), ConnectPhoneActivity_.class));
            if (this.phoneTip.getVisibility() == View.VISIBLE) {
                ((MainActivity) getActivity()).setNeedUserHead(false);
                this.phoneTip.hideAndRemove();
            }
        } else if (view.getId() == R.id.self_member) {
            startActivity(new Intent(getActivity(), FamilyMemberActivity_.class));
        } else {
            // The VIP panel goes to payment whether or not a user is logged in, and returns before
            // the login gate below.
            if (view.getId() == R.id.self_vip) {
                JumpPayManager.getInstance()
                        .payWithStrategy(getActivity(), new IVipResource.SelfToVip(), null);
                return;
            }
            if (view.getId() == R.id.self_vip_iv) {
                JumpPayManager.getInstance().ensureStrategy();
            }

            // The login button marks the login tip as no longer needed, removes it if it is
            // visible, then starts login or asks about logout.
            if (view.getId() == R.id.self_login) {
                ((MainActivity) getActivity()).setNotNeedShowLoginTip();
                if (this.loginTip.getVisibility() == View.VISIBLE) {
                    this.loginTip.hideAndRemove();
                    ((MainActivity) getActivity()).setNotNeedShowLoginTip();
                }
                handleLoginClick(view);
            } else if (!LoginManager.getInstance().restoreLocalUser(null)) {
                String tip = notLoginTips.get(view.getId());
                CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder =
                        new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
                builder.positiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog can outlive the fragment; without a host activity the
                        // MainActivity cast and the login steps cannot run.
                        if (isDetached() || getActivity() == null) {
                            return;
                        }

                        ((MainActivity) getActivity()).setNotNeedShowLoginTip();
                        if (loginTip.getVisibility() == View.VISIBLE) {
                            loginTip.hideAndRemove();
                            ((MainActivity) getActivity()).setNotNeedShowLoginTip();
                        }
                        // log in from the view that was originally clicked
                        handleLoginClick(view);

                    }
                });
                builder.msg(tip).negativeTitle("放  弃").positiveTitle("马上登录").show(
                        getFragmentManager(), dialogTag);
                return;
            }
        }

        // Reached only with a logged-in user or after the VIP icon click, so the activities opened
        // here can rely on a current user.
        switch (view.getId()) {
            case R.id.self_fans_follow:
                startActivity(new Intent(getActivity(), MyFansAndFollowActivity_.class));
                break;
            case R.id.self_opus:
                startActivity(new Intent(getActivity(), MyCoverActivity_.class));
                break;
            case R.id.self_vip:
                JumpPayManager.getInstance()
                        .payWithStrategy(getActivity(), new IVipResource.SelfToVip(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dialog for logging out. The positive action checks the logged-in state again because
     * it may have changed while the dialog was open. It then logs out, cancels the pending profile
     * request so its reply cannot redraw a profile, and clears the views.
     */
    private void showLogoutDialog() {
        CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder =
                new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
        builder.positiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.getInstance().restoreLocalUser(null)) {
                    LoginManager.getInstance().logout();
                    if (userInfoRequest != null) {
                        userInfoRequest.cancel();
                    }
                    resetUserViews();
                }
            }
        });
        builder.msg("是否退出登录？").negativeTitle("放  弃").positiveTitle("退出登录").show(
                getFragmentManager(), dialogTag);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Runs once the annotated views are injected, so every view field is usable here and not
     * before.
     */
    @AfterViews
    protected final void initViews() {

        fansFollowView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        selfLogin.setOnClickListener(this);
        opusView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);

        // Right D-pad presses on the fans/follow tile and the VIP panel move MainActivity to the
        // next page instead of normal focus search. Only ACTION_DOWN is consumed, so the matching
        // key-up still passes on.
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ((MainActivity) getActivity()).scrollToRight();
                    consume = true;
                }
                return consume;
            }
        };
        fansFollowView.setOnKeyListener(keyListener);
        vipLayout.setOnKeyListener(keyListener);

        // The listener is built once per attachment; onDetach removes it from LoginManager and
        // sets it back to null, so a later initViews builds a new one.
        if (loginListener == null) {
            loginListener = new LoginManager.LoginListener() {
                @Override
                public void onGetCodeResult(int ret, String msg) {
                    if (ret != 0) {
                        ToastUtils.logAndShow("登录错误!");
                        ignoreResume = true;
                        loginPending = false;
                        loadingImage.setVisibility(View.GONE);
                        handler.removeCallbacksAndMessages(null);
                    }
                }

                @Override
                public void onCheckCodeResult(int ret, final AccessUserInfo userInfo, final String msg) {
                    ignoreResume = true;
                    loginPending = false;
                    loadingImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingImage.getVisibility() == View.VISIBLE) {
                                loadingImage.setVisibility(View.GONE);
                                if (lastLoginView == null) {
                                    lastLoginView = selfLogin;
                                }
                                lastLoginView.requestFocus();
                            }
                        }
                    });
                    handler.removeCallbacksAndMessages(null);
                    if (ret == 0) {
                        HandlerUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUserInfo();
                            }
                        });
                        if (SelfFragment.this.userInfo == null) {
                            SelfFragment.this.userInfo = LoginManager.getInstance().getCurrentUser();
                            SelfFragment.this.level = LoginManager.getInstance().level;
                        }
                        userInfoRequest = requestUserInfo(SelfFragment.this.userInfo.ucid);
                    } else {
                        // On failure the message from LoginManager is shown, or "登录失败" when it is
                        // empty, and the views go back to the logged-out layout.
                        HandlerUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.logAndShow(TextUtils.isEmpty(msg) ? "登录失败" : msg);
                                resetUserViews();
                            }
                        });
                    }
                }
            };
        }
        LoginManager.getInstance().addListener(loginListener);

        // Keys are view ids, so onClick finds the prompt text with one lookup on the clicked id.
        notLoginTips = new SparseArray<>();
        notLoginTips.append(R.id.self_fans_follow, DeviceUtils.getStringRes(R.string.not_login_follow));
        notLoginTips.append(R.id.self_opus, DeviceUtils.getStringRes(R.string.not_login_mine));
        notLoginTips.append(R.id.self_vip, DeviceUtils.getStringRes(R.string.not_login_vip));

        unchooseColor = getContext().getResources().getColor(R.color.main_cl_unchoose);
        userTextColor = getContext().getResources().getColor(R.color.user_tv);

        // Without one-key login, the phone button is removed and selfLogin is pinned to the parent
        // bottom with a fhd_30 margin; the login tip is raised to fhd_115 so it stays above the
        // button.
        if (!oneKeyLogin) {
            phoneLoginButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selfLogin.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = DeviceUtils.getDimensionPx(R.dimen.fhd_30);
            selfLogin.setLayoutParams(lp);


            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) loginTip.getLayoutParams();
            lp2.bottomMargin = DeviceUtils.getDimensionPx(R.dimen.fhd_115);
            loginTip.setLayoutParams(lp2);
        }else {
            selfLogin.setText("一键登录");
        }

    }

    /**
     * Records which view started the login, then acts only if no user is logged in, and shows the
     * logout dialog otherwise. Two throttles guard it: the "tmall_login" key allows one attempt
     * per 1000 ms, and the global check allows one per 2000 ms. After initTmallAccount, if no
     * account is signed in, waitingLogin is set and the spinner is shown. Otherwise loginPending
     * is set so onResume starts the timeout.
     */
    private void handleLoginClick(View view) {
        LoginManager.getInstance().addReportListener(getResources().getResourceEntryName(view.getId()));
        if (!LoginManager.getInstance().restoreLocalUser(null)) {
            if (ClickThrottle.isAllowed("tmall_login", 1000)) {
                lastLoginView = view;
                LoginManager.getInstance().removeTempListener();
                // When showLoginIfNeeded returns true LoginManager handles the login itself, so
                // the external login is not started.
                if (!LoginManager.getInstance().showLoginIfNeeded()) {
                    if (ClickThrottle.isAllowedGlobally(2000)) {
                        LoginManager.getInstance().initTmallAccount(getActivity());
                        if (!LoginManager.getInstance().isTmallLoggedIn(getActivity())) {
                            waitingLogin = true;
                            loadingImage.setVisibility(View.VISIBLE);
                        } else {
                            waitingLogin = false;
                            loginPending = true;
                        }
                        LoginManager.getInstance().loginTmall(getActivity());
                    }
                }
            }
        } else {
            showLogoutDialog();
        }
    }

    /**
     * Makes D-pad down from the active login button, the VIP panel and the member tile go to the
     * tab indicator given by resId.
     */
    @Override
    protected final void selectTab(int resId) {
        if (oneKeyLogin)
            phoneLoginButton.setNextFocusDownId(resId);
        else
            selfLogin.setNextFocusDownId(resId);
        vipLayout.setNextFocusDownId(resId);
        memberView.setNextFocusDownId(resId);
    }

    /**
     * Handles only what == 1, the 60-second timeout posted by onResume: the spinner is hidden and
     * a cancel toast is shown. The login listener and onDetach clear all messages, so a finished
     * login removes the timeout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadingImage.setVisibility(View.GONE);
                ToastUtils.logAndShow("登录取消");
            }
        }
    };

    /**
     * Handles the return from the external login. If waitingLogin is set and still no account is
     * signed in, the user backed out: the spinner is hidden and focus restored. If loginPending is
     * set and no callback has come yet, the spinner is shown and the timeout armed for 60 * 1000 =
     * 60000 ms. ignoreResume is always cleared afterwards, so it affects only one resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isTmallChannel) {
            LoginManager.getInstance().initTmallAccount(getContext());
        }
        if (waitingLogin && !LoginManager.getInstance().isTmallLoggedIn(getActivity())) {
            ToastUtils.logAndShow("登录取消");
            loadingImage.setVisibility(View.GONE);
            lastLoginView.requestFocus();
            waitingLogin = false;
        } else if (loginPending && !ignoreResume) {
            handler.sendEmptyMessageDelayed(1, 60 * 1000);
            loadingImage.setVisibility(View.VISIBLE);
            loginPending = false;
        }
        ignoreResume = false;
        // The login tip shows only when no user is logged in and MainActivity still wants it. It
        // uses MainActivity's tip image URL, or the bundled drawable when that URL is empty.
        // Otherwise the tip is hidden and MainActivity is told not to show it again.
        if (getActivity() instanceof MainActivity) {
            if (!LoginManager.getInstance().restoreLocalUser(null) && ((MainActivity) getActivity()).needShowLoginTip()) {
                this.loginTip.setVisibility(View.VISIBLE);
                AnimateView animateView = this.loginTip;
                String loginTipUrl = ((MainActivity) getActivity()).getLoginTipPhoto();
                if (TextUtils.isEmpty(loginTipUrl)) {
                    animateView.loadResourceBitmap(R.drawable.login_tip_main);
                } else {
                    animateView.loadImage(loginTipUrl);
                }
            } else {
                this.loginTip.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setNotNeedShowLoginTip();
            }
        }
    }

    /**
     * Level and user drawn by refreshUserInfo; filled from LoginManager or the profile response
     * and set to null by resetUserViews.
     */
    private Level level;
    private AccessUserInfo userInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 888 reports the result of a login screen: RESULT_OK redraws from
        // LoginManager and fetches the full profile, and any other result goes back to the
        // logged-out layout.
        if (requestCode == 888) {
            if (resultCode == Activity.RESULT_OK) {
                level = LoginManager.getInstance().level;
                refreshUserInfo();
                requestUserInfo(userInfo.ucid);
            } else {
                resetUserViews();
            }
        }
    }


    /**
     * Clears the cached user and level. The logged-out layout is reapplied only when nameText is
     * visible, which refreshUserInfo sets, so calling this twice does no extra work. The margins
     * fhd_32 and fhd_98 undo the fhd_156 and fhd_32 that refreshUserInfo sets when a level is
     * shown. The one-key label is set after the check because it applies in either case.
     */
    private void resetUserViews() {
        userInfo = null;
        level = null;
        if (nameText.getVisibility() == View.VISIBLE) {
            headView.setImageResource(R.drawable.user_not_login_head);
            selfLogin.setText("点击登录");
            selfLogin.setVisibility(View.VISIBLE);
            phoneLoginButton.setText("账密登录");
            ageText.setVisibility(View.VISIBLE);
            ageText.setText("您还没有登录哦！");
            nameText.setVisibility(View.INVISIBLE);
            bigVTag.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            experienceText.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            isVipView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) selfLogin.getLayoutParams()).topMargin = DeviceUtils.getDimensionPx(R.dimen.fhd_32);
            ((RelativeLayout.LayoutParams) headView.getLayoutParams()).topMargin = DeviceUtils.getDimensionPx(R.dimen.fhd_98);
        }
        if (oneKeyLogin) {
            selfLogin.setText("一键登录");
        }

    }

    /**
     * Sends a profile request for ucid and returns the queued request so the caller can cancel it.
     * A reply is used only when it has a user with a non-empty ucid; that user and level become
     * the fragment's state, are saved through LoginManager with the current time, are copied into
     * LoginManager's fields and are redrawn. Failure and error replies do nothing, so the views
     * keep what was last drawn.
     */
    public final JsonRequest requestUserInfo(String ucid) {
        GetUserInfoRequest request = new GetUserInfoRequest(ucid, "", false,
                new DefaultResponseDelivery1<GetUserInfoResult>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object data) {
                        ResponseEntity result = (ResponseEntity) data;
                        if (result.Result != null && ((GetUserInfoResult) result.Result).userInfo != null
                                && StringUtils.isNotEmpty(((GetUserInfoResult) result.Result).userInfo.getUcid())) {
                            SelfFragment.this.userInfo = ((GetUserInfoResult) result.Result).userInfo;
                            SelfFragment.this.level = ((GetUserInfoResult) result.Result).level;
                            LoginManager.getInstance().saveUser(SelfFragment.this.userInfo, System.currentTimeMillis(), null);
                            LoginManager.getInstance().saveLevel(SelfFragment.this.level);
                            LoginManager.getInstance().userInfo = SelfFragment.this.userInfo;
                            LoginManager.getInstance().level = SelfFragment.this.level;
                            refreshUserInfo();
                        }
                    }

                    @Override
                    public void onResponseFailed(Object data, boolean isCache) {

                    }

                    @Override
                    public void onResponseError(VolleyError error) {

                    }
                }));
        return request.postRequest();
    }

    /**
     * Draws the logged-in layout from LoginManager's current user and level; does nothing when no
     * user is logged in. The login tip is removed before the lifecycle check, so that happens even
     * when the fragment is no longer attached.
     */
    private void refreshUserInfo() {
        if (LoginManager.getInstance().restoreLocalUser(null)) {
            if (loginTip != null && loginTip.getVisibility() == View.VISIBLE) {
                this.loginTip.hideAndRemove();
            }
            if (!isAdded() && (isDetached() || isRemoving())) {
                return;
            }
            userInfo = LoginManager.getInstance().getCurrentUser();
            level = LoginManager.getInstance().level;
            // The VIP label and badge show only when refreshVipService reports an active service;
            // updateVipStatus then fills in the label text.
            if (LoginManager.getInstance().refreshVipService()) {
                vipText.setVisibility(View.VISIBLE);
                isVipView.setVisibility(View.VISIBLE);
                updateVipStatus();
            } else {
                vipText.setVisibility(View.GONE);
                isVipView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(userInfo.headIcon)) {
                // Spaces in the avatar URL become %20 before encodeMixed, and the image is decoded
                // at fhd_180 square to match the avatar view.
                FrescoHelper.loadResized(headView, AppUtil.encodeMixed(userInfo.headIcon.replace(" ", "%20"))
                        , DeviceUtils.getDimensionPx(R.dimen.fhd_180), DeviceUtils.getDimensionPx(R.dimen.fhd_180));
            } else {
                headView.setImageResource(R.drawable.user_login_default_head);
            }
            // One-key mode hides selfLogin and turns the phone button into logout; otherwise
            // selfLogin itself becomes the logout button.
            if (oneKeyLogin) {
                selfLogin.setVisibility(View.INVISIBLE);
                phoneLoginButton.setText("退出登录");
            } else {
                selfLogin.setText("退出登录");
            }
            ageText.setVisibility(View.INVISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userInfo.getShowNickName());
            if (!TextUtils.isEmpty(userInfo.vipIdt)) {
                bigVTag.setVisibility(View.VISIBLE);
            } else {
                bigVTag.setVisibility(View.GONE);
            }
            // Gender "1" gets the man icon and "2" the woman icon; any other value leaves
            // nameText's compound drawable unchanged.
            if (StringUtils.equals("1", userInfo.gender)) {
                Drawable qd = DeviceUtils.getDrawableRes(R.drawable.man);
                qd.setBounds(0, 0, iconSize, iconSize);
                nameText.setCompoundDrawables(null, null, qd, null);
                nameText.setCompoundDrawablePadding(iconPadding);
            } else if (StringUtils.equals("2", userInfo.gender)) {
                Drawable qd = DeviceUtils.getDrawableRes(R.drawable.woman);
                qd.setBounds(0, 0, iconSize, iconSize);
                nameText.setCompoundDrawables(null, null, qd, null);
                nameText.setCompoundDrawablePadding(iconPadding);
            }

            // Without a level, an experience value and a level name, the title, experience and
            // progress views keep their current state and the margins stay as set for the
            // logged-out layout.
            if (level == null || TextUtils.isEmpty(level.getLevel()) || TextUtils.isEmpty(level.getLevelName())) {
                return;
            }
            // The level name is parsed as a float and truncated, so "5.0" gives 5, the key "LV5"
            // and a next label of "LV6".
            final int levelNumber = (int) Float.parseFloat(level.getLevelName());

            String levelKey = "LV" + levelNumber;
            ((RelativeLayout.LayoutParams) selfLogin.getLayoutParams()).topMargin = DeviceUtils
                    .getDimensionPx(R.dimen.fhd_156);
            ((RelativeLayout.LayoutParams) headView.getLayoutParams()).topMargin = DeviceUtils
                    .getDimensionPx(R.dimen.fhd_32);

            // The title line is "头衔 " followed by the title found for the key in levelRanges, or
            // nothing when the key is missing; the ranges are built on first use.
            StringBuilder builder = new StringBuilder("头衔 ");
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager.levelRanges == null) {
                loginManager.initLevelRanges();
            }

            LoginManager.LevelRange levelRange = loginManager.levelRanges.get(levelKey);
            CharSequence titleLine = builder.append(levelRange == null ? "" : levelRange.title).toString();

            SpannableStringBuilder ssb = new SpannableStringBuilder(titleLine);
            int color = userTextColor;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // In "头衔 X", indexes 0 to 2 cover the two-character label and index 2 is the space, so
            // the value color starts at 3.
            ssb.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            color = unchooseColor;
            colorSpan = new ForegroundColorSpan(color);
            ssb.setSpan(colorSpan, 3, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            builder = new StringBuilder("经验值 ");
            builder.append(level.getLevel());
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(builder.toString());
            color = userTextColor;
            colorSpan = new ForegroundColorSpan(color);
            // "经验值 " is four characters, so the label span is 0 to 3 and the value span starts at
            // 4, the first digit of the experience.
            ssb2.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            color = unchooseColor;
            colorSpan = new ForegroundColorSpan(color);
            ssb2.setSpan(colorSpan, 4, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            frontLevelText.setText(levelKey);

            nextLevelText.setText("LV" + (levelNumber + 1));
            titleText.setText(ssb);
            titleText.setVisibility(View.VISIBLE);
            experienceText.setVisibility(View.VISIBLE);
            experienceText.setText(ssb2);
            levelLayout.setVisibility(View.VISIBLE);
            // Progress is taken from LoginManager for the current level key and experience value.
            levelProgress.setProgress(LoginManager.getInstance().getLevelProgress(levelKey, level.getLevel()));

        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (animateView != null) {
            animateView.hideAndRemove();
        }
        if (loginListener != null) {
            LoginManager.getInstance().removeListener(loginListener);
            loginListener = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread after a payment, so the VIP label and badge are
     * updated the same way refreshUserInfo does it.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (LoginManager.getInstance().refreshVipService()) {
            vipText.setVisibility(View.VISIBLE);
            isVipView.setVisibility(View.VISIBLE);
            updateVipStatus();
        } else {
            vipText.setVisibility(View.GONE);
            isVipView.setVisibility(View.GONE);
        }
    }

    /**
     * When renewal is allowed, the days left are the service's end time in seconds minus the
     * current epoch seconds, divided by 86400 and truncated. For example, 2,592,000 s left gives
     * 30, which shows the renew text, and 2,678,400 s gives 31, which shows "(已开通)". Without
     * renewal the label always reads "(已开通)".
     */
    private void updateVipStatus() {
        if (LoginManager.getInstance().canRenewVip()) {
            long remainDays = (LoginManager.getInstance().vipService.getTimeOver() - (System.currentTimeMillis() / 1000)) / (60 * 60 * 24);
            if (remainDays <= 30) {
                vipText.setText(remainDays + "天到期，去续费");
            } else {
                vipText.setText("(已开通)");
            }
        } else {
            vipText.setText("(已开通)");
        }
    }
}
