/*
 * Shows the detail screen for one activity: its poster, name, a countdown or an ended state, the
 * join count, an enroll button, and up to four tabs (rules, hot covers, newest uploads, winning
 * list). The tabs are fragments that share one container. showLaunchView fills the header from
 * activityInfo and then builds the tabs, either at once or after reloading details through
 * ActivityManager2; with only activityId it fetches the info first and calls itself again. The
 * enroll button's look comes from an ActionType chosen by login state, hardware support and
 * whether the activity is ongoing. Tabs switch on focus, and each cover tab keeps a snapshot of
 * the shared RandomListenQueue so the queue can be rebuilt when that tab returns.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.ActCoverFragment;
import com.iflytek.aichang.tv.app.fragment.ActNewCoverFragment;
import com.iflytek.aichang.tv.app.fragment.ActNewCoverFragment_;
import com.iflytek.aichang.tv.app.fragment.ActTextFragment;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityInfoByIdRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.view.KeyEvent;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.app.fragment.UnsupportedJoinActivityDialogFragment;
import com.iflytek.config.AppConfig;
import com.iflytek.utils.common.ClickThrottle;

/**
 * The screen registers itself as focus listener on the tab radio buttons, so moving D-pad focus
 * onto a tab, not clicking it, switches the visible content.
 */
@PageName("page_act_detail")
@ReportParam("songListId")
@EActivity(R.layout.activity_actdetail)
public class ActDetailActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * With -1, showLaunchView builds the tabs straight from the received info. Any other value
     * first reloads the details through ActivityManager2 and builds the tabs only when that load
     * succeeds.
     */
    @Extra
    int entryMode = -1;
    /**
     * When null, activityId is used to fetch the info, and the fetched value is written back here
     * before showLaunchView runs again.
     */
    @Extra
    ActInfo activityInfo;
    @Extra
    String activityId;
    @ViewById
    SimpleDraweeView poster;
    @ViewById
    ImageView statusIcon;
    @ViewById
    TextView activityName;
    @ViewById
    TextView countdownText;
    @ViewById
    TextView statusText;
    @ViewById
    TextView timeLabel;
    @ViewById
    TextView joinCountText;
    @ViewById
    TextView totalText;
    @ViewById
    Button enrollButton;
    @ViewById
    RadioGroup tabGroup;
    @ViewById
    RadioButton hotCoverTab;
    @ViewById
    RadioButton newestTab;
    @ViewById
    RadioButton ruleTab;
    @ViewById
    RadioButton winningTab;
    /**
     * showLaunchView copies activityInfo into this controller, and the tab, enroll and
     * key-listener code all read the info from here. Most methods therefore expect that
     * showLaunchView has already run with non-null info.
     */
    ActivityManager2 enrollController;
    /**
     * Played only the first time the enroll button is made visible.
     */
    Animation enrollAnimation;
    ActTextFragment ruleFragment;
    ActCoverFragment hotCoverFragment;
    ActNewCoverFragment newestFragment;
    /**
     * Non-null only while a fetch by activityId is in flight. The waiting dialog's cancel listener
     * checks it to decide whether there is anything to cancel.
     */
    GetActivityInfoByIdRequest activityRequest;
    private ActTextFragment winningFragment;
    /**
     * Null until the first tab is shown. Comparing against it keeps focus returning to the current
     * tab from rebuilding that tab's fragment.
     */
    private TAB currentTab;
    /**
     * A copy of RandomListenQueue.coverList taken when the hot tab is left or the screen stops. It
     * is fed back into the queue when an existing hot fragment is shown again.
     */
    private List<CoverEntity> hotCoverList = new ArrayList();
    private List<CoverEntity> newestList = new ArrayList();
    /**
     * Mirrors the enable flag of the last ActionType applied. When tab focusability is restored,
     * the enroll button becomes focusable only if its current state allows it.
     */
    private boolean enrollEnabled = true;
    /**
     * Callbacks for the user-info request made by refreshEnrollState and onAuthSuccess. Each
     * callback checks isFinishing first, so a reply arriving after the screen closes touches
     * nothing.
     */
    private ActivityManager2.ActivityDialogListener enrollListener = new ActivityManager2.ActivityDialogListener() {
        public final void onUserInfoLoaded() {
            if (!isFinishing()) {
                updateEnrollButton(ActionType.MY_ENROLL);
            }
        }

        public final void onCancelled() {
            if (!isFinishing()) {
                finish();
            }
        }

        // Only error code -897 changes the button, using the same ongoing × hardware table as
        // refreshEnrollState. Any other code leaves the button in whatever state it already had.
        public final void onUserInfoFailed(int errorCode) {
            if (!isFinishing() && -897 == errorCode) {
                if (enrollController.isActivityOngoing()) {
                    if (PluginConfig.getInstance().isHardWareSupported()) {
                        updateEnrollButton(ActionType.ENROLL);
                    } else {
                        updateEnrollButton(ActionType.PHONE_ENROLL);
                    }
                } else if (PluginConfig.getInstance().isHardWareSupported()) {
                    updateEnrollButton(ActionType.ENROLL_OVER);
                } else {
                    updateEnrollButton(ActionType.PHONE_ENROLL_OVER);
                }
            }
        }
    };

    /**
     * Opens the detail of act; index is the entry mode the screen reads (-1 shows the tabs at once).
     */
    public static void start(Context context, ActInfo act, int index) {
        ActDetailActivity_.intent(context).info(act).index(index).start();
    }

    /**
     * Applies every field of the chosen ActionType to the button. For example, PHONE_ENROLL_OVER
     * gives the phone-enroll text at size t4 with the same background as ENROLL, but the button is
     * neither focusable nor clickable.
     */
    void updateEnrollButton(ActionType action) {
        enrollButton.setText(action.txt);
        enrollButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, action.txtSize);
        enrollButton.setBackgroundResource(action.bgID);
        enrollButton.setFocusable(action.enable);
        enrollButton.setClickable(action.enable);
        enrollButton.setClickable(action.enable);
        enrollEnabled = action.enable;

        // The reveal animation runs once. Later state changes swap text and background without
        // animating.
        if (enrollButton.getVisibility() != View.VISIBLE) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.startAnimation(enrollAnimation);
        }
    }

    /**
     * With a restored local user, the decision is left to enrollListener once user info arrives.
     * Without one, the button is picked from two checks: ongoing gives ENROLL or PHONE_ENROLL,
     * ended gives ENROLL_OVER or PHONE_ENROLL_OVER, and in each pair the first is used when the
     * hardware is supported.
     */
    private void refreshEnrollState() {
        if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
            enrollController.requestUserInfo(enrollListener, null);
        } else if (enrollController.isActivityOngoing()) {
            if (PluginConfig.getInstance().isHardWareSupported()) {
                updateEnrollButton(ActionType.ENROLL);
            } else {
                updateEnrollButton(ActionType.PHONE_ENROLL);
            }
        } else {
            if (PluginConfig.getInstance().isHardWareSupported()) {
                updateEnrollButton(ActionType.ENROLL_OVER);
            } else {
                updateEnrollButton(ActionType.PHONE_ENROLL_OVER);
            }
        }
    }

    /**
     * Entry point for filling the screen, with three paths. With activityInfo it fills the header
     * and then builds the tabs. With only activityId it fetches the info and re-enters. With
     * neither it releases the shared controller state and closes.
     */
    final void showLaunchView() {
        if (activityInfo != null) {
            // From here on the header and tabs read the info through enrollController, not through
            // activityInfo.
            enrollController.activityInfo = activityInfo;
            if (enrollController.isActivityOngoing()) {
                statusIcon.setEnabled(true);
                // The end time is parsed in the given pattern and compared with the server time
                // kept by RequestController. countdownText receives the resulting number as plain
                // text, with no formatting.
                final int seconds = DateUtil.getSecondsBetween(RequestController.serverTime, DateUtil.parseTime(enrollController.activityInfo.end, "yyyy-MM-dd HH:mm:ss"));

                countdownText.setText(String.valueOf(seconds));
            } else {
                // In the ended state the countdown and its label are hidden and the newest tab
                // disappears. The hot tab is relabelled, which leaves it as the only cover tab.
                statusIcon.setEnabled(false);
                statusText.setText("活动已经结束");
                countdownText.setVisibility(View.GONE);
                timeLabel.setVisibility(View.GONE);
                totalText.setText("共有 ");
                newestTab.setVisibility(View.GONE);
                hotCoverTab.setText("全部作品");
                enrollButton.setTextColor(Color.parseColor("#33ffffff"));
            }
            joinCountText.setText(enrollController.activityInfo.joincount);
            activityName.setText(enrollController.activityInfo.name);
            // Spaces in the poster URL become %20 before AppUtil.encodeMixed runs. The image is
            // then loaded resized to the fhd_577 × fhd_299 dimensions.
            FrescoHelper.loadResized(poster, AppUtil.encodeMixed(
                            enrollController.activityInfo.detailPoster.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_577), DeviceUtils.getDimensionPx(R.dimen.fhd_299));

            // Both paths finish with the same steps: register tab listeners, settle the enroll
            // button, focus the hot tab and show it.
            if(entryMode == -1) {
                setupFocusListeners();
                refreshEnrollState();
                hotCoverTab.requestFocus();
                currentTab = TAB.HOT_COVER;
                showHotCoverTab();
            } else {
                // onFailed releases the shared controller state and closes the screen. onLoaded
                // runs the same setup as the -1 path.
                ActivityManager2 controller = enrollController;
                ActivityManager2.ActivityLoadListener loadListener = new ActivityManager2.ActivityLoadListener() {
                    @Override
                    public final void onFailed() {
                        ActivityManager2.release();
                        finish();
                    }

                    @Override
                    public final void onLoaded() {
                        setupFocusListeners();
                        refreshEnrollState();
                        hotCoverTab.requestFocus();
                        currentTab = TAB.HOT_COVER;
                        showHotCoverTab();
                    }
                };
                // reload the activity details once, unless a request is already running
                if (controller.activityInfoRequest == null && controller.activityInfo != null
                        && !StringUtils2.isBlank(controller.activityInfo.uuid)) {
                    Dialog loadingDialog = DialogHelper.createWaitingDialog(this,
                            AppContext.getInstance().getString(R.string.data_loading_hint), false);
                    // Cancelling the waiting dialog is handed to ActivityInfoCancelListener with
                    // the same controller and loadListener.
                    loadingDialog.setOnCancelListener(new ActivityManager2.ActivityInfoCancelListener(controller, loadListener));
                    loadingDialog.show();
                    // The request is stored on the controller, which is what the condition above
                    // checks. If that condition fails, because a request is pending or the uuid is
                    // blank, this call sets up no tabs.
                    controller.activityInfoRequest = new GetActivityInfoByIdRequest(controller.activityInfo.uuid,
                            new DefaultResponseDelivery1<>(new ActivityManager2.ActivityInfoResponseListener(controller, this, loadingDialog, loadListener)));
                    controller.activityInfoRequest.postRequest();
                }
            }
        } else {
            // Fetch path: the screen stays empty behind a waiting dialog until the activity info
            // arrives.
            if (StringUtils2.isNotBlank(activityId)) {
                final Dialog dialog = DialogHelper.createWaitingDialog(this, "正在获取活动信息", false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        // Cancelling only finishes the screen while a request is still pending.
                        // After a reply has cleared activityRequest, a cancel does nothing.
                        if (activityRequest != null) {
                            activityRequest.cancelRequest();
                            activityRequest = null;
                            finish();
                        }
                    }
                });
                dialog.show();

                // Every outcome dismisses the dialog and clears activityRequest. Only a success
                // with a non-null Result keeps the screen open.
                activityRequest = new GetActivityInfoByIdRequest(activityId, new DefaultResponseDelivery1<GetActivityInfoResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>>() {
                    @Override
                    public void onResponseError(VolleyError e) {
                        dialog.dismiss();
                        activityRequest = null;
                        finish();
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<GetActivityInfoResult> errorTag, boolean cancel) {
                        dialog.dismiss();
                        activityRequest = null;
                        if (!cancel) {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                        }
                        finish();
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<GetActivityInfoResult> response) {
                        dialog.dismiss();

                        activityRequest = null;
                        // A successful reply without a Result is treated like a failure: a toast
                        // is shown and the screen closes.
                        if (response.Result == null) {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                            finish();
                        } else {
                            // Re-entering showLaunchView with the fetched info takes the header
                            // path on the next call.
                            activityInfo = response.Result.activity;
                            showLaunchView();
                        }
                    }
                }));
                activityRequest.postRequest();
            } else {
                // With neither info nor id there is nothing to show, so the shared controller
                // state is released before closing.
                ActivityManager2.release();
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuse with a new intent only clears ActivityManager2's static dialogVisible flag. The
        // new intent's extras are not read here.
        if (ActivityManager2.dialogVisible) {
            ActivityManager2.dialogVisible = false;
        }
    }

    /**
     * The winning tab is shown only when the prize text is non-blank, and it gets a focus listener
     * only if visible. The tab group itself first becomes visible here.
     */
    private void setupFocusListeners() {
        if(this.enrollController.activityInfo != null) {
            if(StringUtils2.isNotBlank(this.enrollController.activityInfo.prize)) {
                this.winningTab.setVisibility(View.VISIBLE);
            } else {
                this.winningTab.setVisibility(View.GONE);
            }

            this.tabGroup.setVisibility(View.VISIBLE);
            this.ruleTab.setOnFocusChangeListener(this);
            this.hotCoverTab.setOnFocusChangeListener(this);
            this.newestTab.setOnFocusChangeListener(this);
            if(this.winningTab.getVisibility() == View.VISIBLE) {
                this.winningTab.setOnFocusChangeListener(this);
            }
        }

    }

    /**
     * Saves the queue of the tab that is current when the screen stops, so onRestart can rebuild
     * it. Rule and winning tabs save nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(currentTab == TAB.HOT_COVER) {
            hotCoverList.clear();
            hotCoverList.addAll(RandomListenQueue.getInstance().coverList);
        } else if(currentTab == TAB.NEWEST_UPLOAD) {
            newestList.clear();
            newestList.addAll(RandomListenQueue.getInstance().coverList);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Nulling the static instance between the two getInstance calls drops the queue that was
        // in use. The queue obtained next is marked requesting and refilled from the snapshot of
        // the current tab.
        RandomListenQueue.getInstance();
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().requesting = true;
        if(currentTab == TAB.HOT_COVER) {
            RandomListenQueue.getInstance().addCovers(hotCoverList);
        } else if(currentTab == TAB.NEWEST_UPLOAD) {
            RandomListenQueue.getInstance().addCovers(newestList);
        }
    }

    /**
     * Does nothing if the screen is finishing or no info is loaded. Otherwise it saves the newest
     * tab's queue if that tab is being left, then resets the shared queue the same way onRestart
     * does.
     */
    private void showHotCoverTab() {
        if(!isFinishing() && enrollController.activityInfo != null) {
            if (currentTab == TAB.NEWEST_UPLOAD) {
                newestList.clear();
                newestList.addAll(RandomListenQueue.getInstance().coverList);
            }

            RandomListenQueue.getInstance();
            RandomListenQueue.instance = null;
            RandomListenQueue.getInstance().requesting = true;
            findFragments();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A newly added fragment is created with the activity uuid. An existing fragment
            // instead gets a snapshot refilled into the queue: hotCoverList while the activity is
            // ongoing, newestList once it has ended.
            if(this.hotCoverFragment == null) {
                this.hotCoverFragment = ActCoverFragment.newInstance(enrollController.activityInfo.uuid);
                ft.add(R.id.act_contain, this.hotCoverFragment, "act_hot_cover");
            } else {
                if (enrollController.isActivityOngoing()) {
                    RandomListenQueue.getInstance().addCovers(hotCoverList);
                } else {
                    RandomListenQueue.getInstance().addCovers(newestList);
                }
            }
            showOnlyFragment(ft, this.hotCoverFragment);
            // commitAllowingStateLoss lets the commit go through even after state was saved.
            // executePendingTransactions applies it at once, so the fragment is attached before
            // this method returns.
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Hides each of the four known fragments that exists and is not the target, then shows the
     * target. The target must be non-null.
     */
    private void showOnlyFragment(FragmentTransaction ft, Fragment fragment) {
        if(fragment != this.ruleFragment && this.ruleFragment != null) {
            ft.hide(this.ruleFragment);
        }

        if(fragment != this.winningFragment && this.winningFragment != null) {
            ft.hide(this.winningFragment);
        }

        if(fragment != this.hotCoverFragment && this.hotCoverFragment != null) {
            ft.hide(this.hotCoverFragment);
        }

        if(fragment != this.newestFragment && this.newestFragment != null) {
            ft.hide(this.newestFragment);
        }

        ft.show(fragment);
    }

    /**
     * Fills any null fragment field from the FragmentManager by tag, for example when fragments
     * outlive the fields. Fields already set are left alone. The tags must match the ones used
     * when the fragments are added.
     */
    private void findFragments() {
        Fragment f;
        if(this.ruleFragment == null) {
            f = this.getSupportFragmentManager().findFragmentByTag("act_rule");
            if(f instanceof ActTextFragment) {
                this.ruleFragment = (ActTextFragment)f;
            }
        }

        if(this.winningFragment == null) {
            f = this.getSupportFragmentManager().findFragmentByTag("win_list");
            if(f instanceof ActTextFragment) {
                this.winningFragment = (ActTextFragment)f;
            }
        }

        if(this.hotCoverFragment == null) {
            f = this.getSupportFragmentManager().findFragmentByTag("act_hot_cover");
            if(f instanceof ActCoverFragment) {
                this.hotCoverFragment = (ActCoverFragment)f;
            }
        }

        if(this.newestFragment == null) {
            f = this.getSupportFragmentManager().findFragmentByTag("act_newest_upload");
            if(f instanceof ActCoverFragment) {
                this.newestFragment = (ActNewCoverFragment)f;
            }
        }

    }

    /**
     * Only gaining focus matters. Moving focus onto a tab that is not current builds or shows its
     * fragment. Focus returning to the current tab instead makes all tabs focusable again and
     * restores the enroll button from enrollEnabled, undoing the narrowing done by the key
     * listeners.
     */
    public void onFocusChange(View view, boolean gainFocus) {
        if(!isFinishing() && gainFocus) {
            // The hot tab's queue is captured before any other tab can reset the shared queue.
            if(this.currentTab == TAB.HOT_COVER && view != this.hotCoverTab) {
                this.hotCoverList.clear();
                this.hotCoverList.addAll(RandomListenQueue.getInstance().coverList);
            }
            if(view == this.ruleTab) {
                if(this.currentTab != TAB.ACT_RULE) {
                    FragmentTransaction ft;
                    if(!isFinishing() && this.enrollController.activityInfo != null) {
                        this.findFragments();
                        ft = this.getSupportFragmentManager().beginTransaction();
                        if(this.ruleFragment == null) {
                            this.ruleFragment = ActTextFragment.newInstance(true, this.enrollController.activityInfo.rule);
                            ft.add(R.id.act_contain, this.ruleFragment, "act_rule");
                        }

                        this.showOnlyFragment(ft, this.ruleFragment);
                        ft.commitAllowingStateLoss();
                        this.getSupportFragmentManager().executePendingTransactions();
                    }

                    // currentTab is updated even when the guarded block above was skipped.
                    this.currentTab = TAB.ACT_RULE;
                } else {
                    this.ruleTab.setFocusable(true);
                    this.hotCoverTab.setFocusable(true);
                    this.winningTab.setFocusable(true);
                    this.newestTab.setFocusable(true);
                    this.enrollButton.setFocusable(this.enrollEnabled);
                }
            } else if(view == this.hotCoverTab) {
                if(this.currentTab != TAB.HOT_COVER) {
                    this.showHotCoverTab();
                    this.currentTab = TAB.HOT_COVER;
                } else {
                    this.ruleTab.setFocusable(true);
                    this.hotCoverTab.setFocusable(true);
                    this.winningTab.setFocusable(true);
                    this.newestTab.setFocusable(true);
                    this.enrollButton.setFocusable(this.enrollEnabled);
                }
            } else if(view == this.newestTab) {
                if(this.currentTab != TAB.NEWEST_UPLOAD) {
                    FragmentTransaction ft;

                    if(!isFinishing() && this.enrollController.activityInfo != null) {
                        // Leaving the newest tab later saves its queue through showHotCoverTab,
                        // onStop or onRestart's counterpart, so each cover tab keeps its own
                        // snapshot.
                        if (this.currentTab == TAB.HOT_COVER) {
                            this.hotCoverList.clear();
                            this.hotCoverList.addAll(RandomListenQueue.getInstance().coverList);
                        }
                        RandomListenQueue.getInstance();
                        RandomListenQueue.instance = null;
                        RandomListenQueue.getInstance().requesting = true;
                        this.findFragments();
                        ft = this.getSupportFragmentManager().beginTransaction();
                        if (this.newestFragment == null) {
                            // The newest fragment is built through its generated builder with the
                            // activity uuid. It is tagged so findFragments can find it again.
                            this.newestFragment = ActNewCoverFragment_.builder().newInstance(this.enrollController.activityInfo.uuid).build().create();
                            ft.add(R.id.act_contain, this.newestFragment, "act_newest_upload");
                        } else {
                            RandomListenQueue.getInstance().addCovers(newestList);
                        }

                        this.showOnlyFragment(ft, this.newestFragment);
                        ft.commitAllowingStateLoss();
                        this.getSupportFragmentManager().executePendingTransactions();
                    }

                    this.currentTab = TAB.NEWEST_UPLOAD;
                } else {
                    this.ruleTab.setFocusable(true);
                    this.hotCoverTab.setFocusable(true);
                    this.winningTab.setFocusable(true);
                    this.newestTab.setFocusable(true);
                    this.enrollButton.setFocusable(this.enrollEnabled);
                }
            } else if(view == this.winningTab) {
                if(this.currentTab != TAB.WINNING_LIST) {
                    FragmentTransaction ft;
                    if (!isFinishing() && this.enrollController.activityInfo != null) {
                        this.findFragments();
                        ft = this.getSupportFragmentManager().beginTransaction();
                        if(this.winningFragment == null) {
                            this.winningFragment = ActTextFragment.newInstance(false, this.enrollController.activityInfo.prize);
                            ft.add(R.id.act_contain, this.winningFragment, "win_list");
                        }

                        this.showOnlyFragment(ft, this.winningFragment);
                        ft.commitAllowingStateLoss();
                        this.getSupportFragmentManager().executePendingTransactions();
                    }

                    this.currentTab = TAB.WINNING_LIST;
                } else {
                    this.ruleTab.setFocusable(true);
                    this.hotCoverTab.setFocusable(true);
                    this.winningTab.setFocusable(true);
                    this.newestTab.setFocusable(true);
                    this.enrollButton.setFocusable(this.enrollEnabled);
                }
            }

            // Checking the focused radio button keeps the group's selection in step with focus,
            // since tabs switch on focus and not on click.
            if(view instanceof RadioButton) {
                ((RadioButton)view).setChecked(true);
            }
        }

    }

    /**
     * Request code 100 matches the one EnrollClickListener passes to ActPhoneNumActivity.start. An
     * OK result marks the user as enrolled and opens the song list.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            updateEnrollButton(ActionType.MY_ENROLL);
            ActivityJump.startSongList(this);
        }
    }

    /**
     * Back releases ActivityManager2's shared state before finishing, the same as the failure
     * paths in showLaunchView.
     */
    @Override
    public void onBackPressed() {
        ActivityManager2.release();
        finish();
    }

    /**
     * After a successful authentication, user info is requested again so enrollListener can switch
     * the button, before the base class handles the event.
     */
    @Override
    protected final void onAuthSuccess() {
        enrollController.requestUserInfo(enrollListener, null);
        super.onAuthSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Five enroll button states. Sizes are read in pixels from dimensions when the enum is first
     * used, so AppContext must be ready by then. ENROLL_OVER has the same text as ENROLL, and only
     * its false enable flag, which makes the button unclickable, stops the ENROLL branch in
     * EnrollClickListener from acting on it.
     */
    enum ActionType {
        ENROLL("我要报名", R.drawable.actdetail_selector_baoming, true, AppContext.getInstance().getDimensionPixelSize(R.dimen.t3)),
        ENROLL_OVER("我要报名", R.drawable.actdetail_selector_baomingover, false, AppContext.getInstance().getDimensionPixelSize(R.dimen.t3)),
        PHONE_ENROLL("手机端报名", R.drawable.actdetail_selector_baoming, true, AppContext.getInstance().getDimensionPixelSize(R.dimen.t4)),
        PHONE_ENROLL_OVER("手机端报名", R.drawable.actdetail_selector_baoming, false, AppContext.getInstance().getDimensionPixelSize(R.dimen.t4)),
        MY_ENROLL("我的报名", R.drawable.actdetail_selector_mybaoming, true, AppContext.getInstance().getDimensionPixelSize(R.dimen.t3));
        final String txt;
        final int bgID;
        final boolean enable;
        final float txtSize;

        ActionType(String txt, int bgID, boolean enable, float txtSize) {
            this.txt = txt;
            this.bgID = bgID;
            this.enable = enable;
            this.txtSize = txtSize;
        }
    }

    /**
     * Values held by currentTab; each of the four tab views maps to one of them in onFocusChange.
     */
    private enum TAB {
        ACT_RULE,
        HOT_COVER,
        NEWEST_UPLOAD,
        WINNING_LIST,
        ACTION;

        private TAB() {
        }
    }

    /**
     * Right D-pad key on the hot cover tab. With covers loaded, only this tab stays
     * focusable, so focus moves into the list and comes back here. The key is always consumed, so with
     * no covers focus stays put. hotCoverFragment must be non-null.
     */
    static class HotCoverTabKeyListener implements View.OnKeyListener {
      final ActDetailActivity activity;
      HotCoverTabKeyListener(ActDetailActivity activity) {
         this.activity = activity;
      }
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          if(this.activity.hotCoverFragment.coverEntities != null && !this.activity.hotCoverFragment.coverEntities.isEmpty()) {
            this.activity.ruleTab.setFocusable(false);
            this.activity.hotCoverTab.setFocusable(true);
            this.activity.winningTab.setFocusable(false);
            this.activity.newestTab.setFocusable(false);
            this.activity.enrollButton.setFocusable(false);
            ActCoverFragment fragment = this.activity.hotCoverFragment;
            if(fragment.gridView != null) {
              fragment.gridView.requestFocus();
            }
          }
          return true;
        }

        // Keys other than D-pad right are left to default handling.
        return false;
      }
    }

    /**
     * Right D-pad key on the newest tab, handled like the hot tab. newestFragment and its
     * coverEntities must be non-null here.
     */
    static class NewestTabKeyListener implements View.OnKeyListener {
        final ActDetailActivity activity;

        NewestTabKeyListener(ActDetailActivity activity) {
            this.activity = activity;
        }

        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!this.activity.newestFragment.coverEntities.isEmpty()) {
                    this.activity.ruleTab.setFocusable(false);
                    this.activity.hotCoverTab.setFocusable(false);
                    this.activity.winningTab.setFocusable(false);
                    this.activity.newestTab.setFocusable(true);
                    this.activity.enrollButton.setFocusable(false);
                    ActNewCoverFragment fragment = this.activity.newestFragment;
                    if (fragment.coverListView != null) {
                        fragment.coverListView.requestFocus();
                    }
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Handles D-pad right on the rule tab. Focus narrows to the rule tab and moves to the
     * scroll-up button only when ruleFragment reports scrolled. The key is consumed either way, so
     * focus never leaves the rule tab rightwards otherwise. ruleFragment must be non-null.
     */
    static class RuleTabKeyListener implements View.OnKeyListener {
      final ActDetailActivity activity;
      RuleTabKeyListener(ActDetailActivity activity) {
         this.activity = activity;
      }
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          if(this.activity.ruleFragment.scrolled) {
            this.activity.ruleTab.setFocusable(true);
            this.activity.hotCoverTab.setFocusable(false);
            this.activity.winningTab.setFocusable(false);
            this.activity.newestTab.setFocusable(false);
            this.activity.enrollButton.setFocusable(false);
            // Only the rule page's scroll buttons take focus; the up button gets it.
            this.activity.ruleFragment.scrollUpButton.requestFocus();
            return true;
          }

          return true;
        }

        return false;
      }
    }

    /**
     * Checks run in this order: unsupported hardware opens a dialog; no microphone shows a toast;
     * otherwise the button text decides. PHONE_ENROLL labels only appear when the hardware is
     * unsupported, so the first branch always catches them.
     */
    static class EnrollClickListener implements View.OnClickListener {
      final ActDetailActivity activity;
      EnrollClickListener(ActDetailActivity activity) {
         this.activity = activity;
      }
      public void onClick(View v) {
        if(!PluginConfig.getInstance().isHardWareSupported()) {
          (new UnsupportedJoinActivityDialogFragment()).show(this.activity.getSupportFragmentManager(), "UnsupportedJoinActivityDialogFragment");
        } else if(!AppConfig.isMicConnected()) {
          ToastUtils.logAndShow("亲，请插好您的麦克风再试哦！");
        } else if(StringUtils2.isEqual(this.activity.enrollButton.getText(), ActDetailActivity.ActionType.ENROLL.txt)) {
          // Enrolling reports an event, then either loads user info for a restored local user or
          // starts the access check when there is none.
          ReportAgent.onEvent(EventReporter.getInstance().application, "Act_Detail_Apply");
          if(LoginManager.getInstance().restoreLocalUser((AccessUserInfo)null)) {
            // Repeated clicks are gated by ClickThrottle with the key and the 1000 shown, so a
            // fast double press does not start two user-info requests.
            if(ClickThrottle.isAllowed("tmall_login", 1000)) {
              // This listener differs from enrollListener in two ways: success also opens
              // ActMineActivity, and error -897 on an ongoing activity opens phone-number entry
              // with request code 100, whose OK result onActivityResult handles.
              this.activity.enrollController.requestUserInfo(new ActivityManager2.ActivityDialogListener() {
                public final void onUserInfoLoaded() {
                  if(!activity.isFinishing()) {
                    activity.updateEnrollButton(ActDetailActivity.ActionType.MY_ENROLL);
                    ActMineActivity.start(activity);
                  }

                }

                public final void onCancelled() {
                  if(!activity.isFinishing()) {
                    activity.finish();
                  }

                }

                public final void onUserInfoFailed(int errorCode) {
                  if(!activity.isFinishing() && -897 == errorCode) {
                    if(activity.enrollController.isActivityOngoing()) {
                      if(PluginConfig.getInstance().isHardWareSupported()) {
                        activity.updateEnrollButton(ActDetailActivity.ActionType.ENROLL);
                      } else {
                        activity.updateEnrollButton(ActDetailActivity.ActionType.PHONE_ENROLL);
                      }

                      // Phone-number entry opens only with a non-blank uuid. Without one, just the
                      // button changes.
                      if(activity.enrollController.activityInfo != null && StringUtils2.isNotBlank(activity.enrollController.activityInfo.uuid)) {
                        ActPhoneNumActivity.start(activity, activity.enrollController.activityInfo.uuid, null, 100);
                      }
                    } else {
                      if(PluginConfig.getInstance().isHardWareSupported()) {
                        activity.updateEnrollButton(ActDetailActivity.ActionType.ENROLL_OVER);
                      } else {
                        activity.updateEnrollButton(ActDetailActivity.ActionType.PHONE_ENROLL_OVER);
                      }
                    }
                  }

                }
              }, this.activity);
            }
          } else {
            // Registers a report listener with LoginManager before requestAccessCheck, which leads
            // to onAuthSuccess when authentication succeeds.
            com.iflytek.aichang.tv.controller.LoginManager.getInstance().addReportListener("ktv_activity");
            this.activity.requestAccessCheck();
          }

        } else if(StringUtils2.isEqual(this.activity.enrollButton.getText(), ActDetailActivity.ActionType.MY_ENROLL.txt)) {
          // Once enrolled, the button simply opens the user's own enrolment screen.
          ActMineActivity.start(this.activity);
        }
      }
    }
}
