/*
 * Shows the outcome of one sung take and decides what happens next. onCreate reads the CoverItem
 * from the intent, renders a remark, stars and a two-digit score, then starts an eight-second
 * countdown that advances to the next song unless a click, key or remote command cancels it.
 * Clicks, keys, activity results and EventBus command events all lead into four actions: advance
 * through showLaunchView, save and upload, replay the recording, or sing the same song again. The
 * exiting flag records that one of those paths already dealt with playback, so onDestroy stops the
 * current song only when none did. ActivityManager2.dialogVisible switches the screen into an
 * activity-entry mode with its own button row and its own exits.
 */
package com.iflytek.aichang.tv.app;

import rallera.bean.totv.Appreciate;
import rallera.bean.totv.Next;
import rallera.bean.totv.NextSaving;
import rallera.bean.totv.Replay;
import rallera.bean.totv.Retry;
import rallera.bean.totv.Save;
import rallera.bean.totv.SaveCover;
import rallera.bean.totv.StartPlay;
import rallera.bean.totv.State;
import rallera.bean.totv.ToTVCmdManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MobileConnectUserFragment;
import com.iflytek.aichang.tv.app.fragment.listener.OnDeviceChooseListener;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.Cover.UploadBackService;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.SingResultHelper;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@PageName("page_song_result")
public class SingResultActivity extends BaseActivity implements OnDeviceChooseListener {
    /**
     * Digit drawables indexed by value 0 to 9. onCreate picks one entry for the tens digit and one
     * for the units digit, so any index used here must stay within 0..9.
     */
    protected static final int[] scoreImages;
    /**
     * Device picker created on first need in saveResult and reused afterwards. showLaunchView and
     * the Back key hide it instead of removing it.
     */
    Fragment connectFragment;

    static {
        final int[] array = new int[10];
        array[0] = R.drawable.zf_0;
        array[1] = R.drawable.zf_1;
        array[2] = R.drawable.zf_2;
        array[3] = R.drawable.zf_3;
        array[4] = R.drawable.zf_4;
        array[5] = R.drawable.zf_5;
        array[6] = R.drawable.zf_6;
        array[7] = R.drawable.zf_7;
        array[8] = R.drawable.zf_8;
        array[9] = R.drawable.zf_9;
        scoreImages = array;
    }

    private String[] singResultTips;
    private CoverItem coverItem;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private ImageView scoreBackground;
    private Button saveButton;
    private Button replayButton;
    private Button reChallengeButton;
    private Button nextButton;
    private View scoreStarFlag;
    private TextView singResultTip;
    /**
     * Set by the paths that hand playback on: advance, re-challenge, Back, the confirm dialog and
     * a stop while the app is in the foreground. While it is still false, onDestroy stops the
     * current song itself.
     */
    private boolean exiting;
    private LinearLayout resultLayout;
    private FrameLayout resultFrame;
    /**
     * Stored as the save button's tag once an upload has been started. saveResult and
     * isSavedOrReplaying compare against it, so later save, replay and command requests are
     * ignored.
     */
    private final String savedTag = "onSaved";
    /**
     * Gate for the countdown. cancelCountdown clears it, and in this class only onCreate sets it,
     * so a cancelled countdown never resumes.
     */
    private boolean countdownActive = false;
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        // Kept in the callback rather than the activity and never reset. It counts from 8 down to
        // 1, one step per tick.
        int remainingSeconds = 8;

        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 is used. Trace: the first tick shows 8 at once and each tick re-posts
            // itself one second later. The tick after the one showing 1 finds 0, hides the tip and
            // advances, about eight seconds after the start.
            switch (msg.what) {
                case 0:
                    // A tick that still arrives after cancellation is dropped here, so it can
                    // neither redraw the tip nor advance.
                    if (!countdownActive) {
                        return true;
                    }
                    if (remainingSeconds > 0) {
                        singResultTip.setVisibility(View.VISIBLE);
                        singResultTip.setText(remainingSeconds + "秒内无操作，自动下一首");
                        remainingSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        return true;
                    }
                    singResultTip.setVisibility(View.GONE);
                    showLaunchView();
                    break;
            }
            return false;
        }

    });

    /**
     * Called from clicks, key presses and every command event. It clears the flag first, hides the
     * tip and drops any pending tick.
     */
    private void cancelCountdown() {
        countdownActive = false;
        singResultTip.setVisibility(View.GONE);
        countdownHandler.removeMessages(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_result);
        singResultTips = getResources().getStringArray(R.array.sing_rs_list);
        // May be null. In that case onCreate returns right after binding the views, so no score,
        // remark, button setup or countdown is applied.
        coverItem = (CoverItem) getIntent().getSerializableExtra("flag_sing_result");
        MarqueeTextView tv_name_result = (MarqueeTextView) findViewById(R.id.tv_song_name);
        TextView tv_sing_remark = (TextView) findViewById(R.id.tv_sing_remark);
        resultLayout = (LinearLayout) findViewById(R.id.sing_result_layout);
        resultFrame = (FrameLayout) findViewById(R.id.sing_result_frame);
        ImageView score_ten = (ImageView) findViewById(R.id.score_ten);
        ImageView score_num = (ImageView) findViewById(R.id.score_num);

        firstStar = (ImageView) findViewById(R.id.star_1);
        secondStar = (ImageView) findViewById(R.id.star_2);
        thirdStar = (ImageView) findViewById(R.id.star_3);
        fourthStar = (ImageView) findViewById(R.id.star_4);
        fifthStar = (ImageView) findViewById(R.id.star_5);
        singResultTip = (TextView) findViewById(R.id.sing_result_tip);
        scoreStarFlag = findViewById(R.id.socre_star_flag);

        scoreBackground = (ImageView) findViewById(R.id.tv_score_bg);
        saveButton = (Button) findViewById(R.id.btn_save);
        replayButton = (Button) findViewById(R.id.btn_replay);
        nextButton = (Button) findViewById(R.id.btn_next);
        reChallengeButton = (Button) findViewById(R.id.btn_reChallenge);
        if (coverItem == null) {
            return;
        }
        // With an empty playlist the Next button is labelled "back", but onClick still routes it
        // to showLaunchView.
        if (PlayListManager.getInstance().getSize() == 0) {
            nextButton.setText("返回");
        }
        tv_name_result.setText(coverItem.getSongName());

        // A blank total-score string means the take has no score. The remark becomes invisible but
        // still takes its space, the score box background is swapped and the star row is removed.
        if (StringUtils2.isBlank((CharSequence) coverItem.getCoverEntity().totalscore)) {
            tv_sing_remark.setVisibility(View.INVISIBLE);
            scoreBackground.setImageResource(R.drawable.ktv_score_flag);

            scoreStarFlag.setVisibility(View.GONE);
            LinearLayout.LayoutParams sceneParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 宽高
            // The 23 is in raw pixels, since setMargins takes pixel values.
            sceneParams.setMargins(0, 23, 0, 0);
            tv_sing_remark.setLayoutParams(sceneParams);
        } else {
            tv_sing_remark.setVisibility(View.VISIBLE);
            // Shared helper created lazily. Its random source and remark arrays are read directly.
            if (SingResultHelper.instance == null) {
                SingResultHelper.instance = new SingResultHelper();
            }
            SingResultHelper helper = SingResultHelper.instance;
            int remarkScore = coverItem.getmTotalScore();
            String remark;
            // 按分数段随机选取评语
            if (remarkScore <= 20) {
                remark = helper.results0To20[helper.random.nextInt(helper.results0To20.length)];
            } else if (20 < remarkScore && remarkScore <= 40) {
                remark = helper.results21To40[helper.random.nextInt(helper.results21To40.length)];
            } else if (40 < remarkScore && remarkScore <= 60) {
                remark = helper.results41To60[helper.random.nextInt(helper.results41To60.length)];
            } else if (60 < remarkScore && remarkScore <= 75) {
                remark = helper.results61To75[helper.random.nextInt(helper.results61To75.length)];
            } else if (75 < remarkScore && remarkScore <= 90) {
                remark = helper.results76To89[helper.random.nextInt(helper.results76To89.length)];
            } else {
                remark = helper.results91To100[helper.random.nextInt(helper.results91To100.length)];
            }
            tv_sing_remark.setText(remark);


            int totalScore = coverItem.getmTotalScore();

            // The star thresholds differ from the remark bands. The first star needs 10 points and
            // each further star another 20, so 87 fills four stars and 90 or more fills five.
            if (totalScore < 10) {
                firstStar.setImageResource(R.drawable.star_empty);
                secondStar.setImageResource(R.drawable.star_empty);
                thirdStar.setImageResource(R.drawable.star_empty);
                fourthStar.setImageResource(R.drawable.star_empty);
                fifthStar.setImageResource(R.drawable.star_empty);
            } else if (totalScore < 30) {
                firstStar.setImageResource(R.drawable.star);
                secondStar.setImageResource(R.drawable.star_empty);
                thirdStar.setImageResource(R.drawable.star_empty);
                fourthStar.setImageResource(R.drawable.star_empty);
                fifthStar.setImageResource(R.drawable.star_empty);
            } else if (totalScore < 50) {
                firstStar.setImageResource(R.drawable.star);
                secondStar.setImageResource(R.drawable.star);
                thirdStar.setImageResource(R.drawable.star_empty);
                fourthStar.setImageResource(R.drawable.star_empty);
                fifthStar.setImageResource(R.drawable.star_empty);
            } else if (totalScore < 70) {
                firstStar.setImageResource(R.drawable.star);
                secondStar.setImageResource(R.drawable.star);
                thirdStar.setImageResource(R.drawable.star);
                fourthStar.setImageResource(R.drawable.star_empty);
                fifthStar.setImageResource(R.drawable.star_empty);
            } else if (totalScore < 90) {
                firstStar.setImageResource(R.drawable.star);
                secondStar.setImageResource(R.drawable.star);
                thirdStar.setImageResource(R.drawable.star);
                fourthStar.setImageResource(R.drawable.star);
                fifthStar.setImageResource(R.drawable.star_empty);
            } else {

                firstStar.setImageResource(R.drawable.star);
                secondStar.setImageResource(R.drawable.star);
                thirdStar.setImageResource(R.drawable.star);
                fourthStar.setImageResource(R.drawable.star);
                fifthStar.setImageResource(R.drawable.star);
            }
            scoreBackground.setImageResource(R.drawable.bg_score_box);

            // Clamped to 0..99 so that both digits stay within 0..9 for scoreImages. A score of
            // 100 shows as 99.
            int score = coverItem.getmTotalScore();
            if (score >= 100) {
                score = 99;
            } else if (score <= 0) {
                score = 0;
            }
            // Example: 87 gives tens 8 and units 7. A score of 5 gives tens 0, which hides the
            // tens image so only one digit shows.
            int scoreTen = score / 10;
            int scoreNum = score % 10;

            if (scoreTen != 0) {
                score_ten.setVisibility(View.VISIBLE);
            } else {
                score_ten.setVisibility(View.GONE);
            }
            score_ten.setBackgroundResource(scoreImages[scoreTen]);
            score_num.setBackgroundResource(scoreImages[scoreNum]);
        }
        // In activity-entry mode the countdown is cancelled and the regular button row is swapped
        // for the row holding the _act buttons.
        if (ActivityManager2.dialogVisible) {
            cancelCountdown();
            findViewById(R.id.ll_btns).setVisibility(View.GONE);
            findViewById(R.id.ll_btns_act).setVisibility(View.VISIBLE);
        } else {
            // A take paused during the challenge cannot be replayed or saved. Focus links are
            // rewired so left and right move between Next and Re-challenge, skipping the disabled
            // buttons.
            if (coverItem.isPauseInChallenge) {
                replayButton.setEnabled(false);
                replayButton.setFocusable(false);
                saveButton.setEnabled(false);
                saveButton.setFocusable(false);
                reChallengeButton.setNextFocusLeftId(R.id.btn_next);
                nextButton.setNextFocusRightId(R.id.btn_reChallenge);
            } else {
                reChallengeButton.setNextFocusLeftId(R.id.btn_replay);
                replayButton.setNextFocusRightId(R.id.btn_reChallenge);
            }
            // 开始倒计时
            countdownActive = true;
            countdownHandler.sendEmptyMessage(0);
            // Without the plugin the save button is hidden. The Save and SaveCover event handlers
            // check the same flag before saving.
            if (!PluginConfig.getInstance().enabled) {
                saveButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // If no exit path ran, for example when the system destroys the screen, playback is
        // stopped here.
        if (!exiting) {
            PlayListManager.getInstance().stopCurrent();
        }
        super.onDestroy();
    }


    @Override
    public final boolean isMicRequired() {
        return false;
    }


    public void onClick(View v) {
        // Every click is reported with the view's tag and cancels the countdown before dispatch.
        // Each action has a normal button id and an _act button id that map to the same handler.
        ReportAgent.onEvent(EventReporter.getInstance().context, "Challenge_Result_Menu_" + EventReporter.getViewTag(v));
        cancelCountdown();
        int id = v.getId();
        if (id == R.id.btn_next) {
            showLaunchView();
        } else if (id == R.id.btn_save || id == R.id.btn_save_to_act) {
            saveResult(false);
        } else if (id == R.id.btn_replay || id == R.id.btn_replay_act) {
            startReplay();
        } else if (id == R.id.btn_reChallenge || id == R.id.btn_rechallenge_act) {
            rechallenge();
        }
    }

    /**
     * Set by startReplay and cleared in onPause. Launching the playback screen pauses this one, so
     * the flag stays true only until that pause.
     */
    boolean replaying = false;

    private void startReplay() {
        replaying = true;
        // Persists the cover, clears RandomListenQueue's static linkSong, then opens the playback
        // screen with request code 0. Its answer comes back through result codes 98 and 99 in
        // onActivityResult.
        coverItem.saveCoverItem();
        RandomListenQueue.getInstance();
        RandomListenQueue.linkSong = null;
        Intent intent = new Intent();
        intent.putExtra("coverParams", coverItem);
        intent.putExtra("is_replay", true);
        intent.setClass(SingResultActivity.this, PlayBackAudioActivity.class);
        startActivityForResult(intent, 0);
    }

    private void saveResult(boolean dontPopConnect) {
        // A started save leaves savedTag on the button, so repeated presses or Save events return
        // here.
        if (saveButton.getTag() != null && savedTag.equals(saveButton.getTag())) {
            return;
        }
        // Without a usable account, a report listener is registered under sing_result and an
        // access check is requested instead of saving.
        if (coverItem.saveAccountInfo()) {
            File file = new File(coverItem.getmCoverLocalPath());
            // A missing or zero-length recording disables save on this screen and shows a
            // damaged-recording toast.
            boolean isNotEmptyFile = file.exists() && file.length() != 0;
            if (!isNotEmptyFile) {
                saveButton.setEnabled(false);
                saveButton.setFocusable(false);
                ToastUtils.logAndShow("录音文件损坏");
            } else if (dontPopConnect || ConnectedUserManager.getInstance().getUsersWithLoginState().size() == 1 ||
                    ActivityManager2.dialogVisible) {
                coverItem.saveCoverItem();
                //保存到ACT，则关联到活动
                if (ActivityManager2.dialogVisible) {
                    coverItem.setActCoverItem();
                    ToastUtils.logAndShow("你刚刚发行的歌曲《" + coverItem.getSongName() + "》正在上传，可能会等待几分钟，之后你可以去“我的报名”查看");
                } else {
                    ToastUtils.logAndShow("《" + coverItem.getSongName() + "》正在上传！准备演唱下一首吧！");
                }
                // The upload runs in UploadBackService with the upload_continue action and the
                // whole cover item as an extra.
                Intent intent = new Intent(this, UploadBackService.class);
                intent.setAction("upload_continue");
                intent.putExtra(UploadBackService.coverItemExtra, coverItem);
                startService(intent);
                EventReporter reporter = EventReporter.getInstance();
                String songName = coverItem.getSongName();
                String localPath = coverItem.getmCoverLocalPath();
                HashMap<String, String> map = new HashMap<>();
                map.put("song_name", songName);
                // file_size is reported only when a local path exists. event_num is always 701.
                if (!TextUtils.isEmpty(localPath)) {
                    map.put("file_size", "" + new File(localPath).length());
                }
                map.put("event_num", "701");
                ReportAgent.onEvent(reporter.context, "event_upload_my_song", map);

                // In activity-entry mode the song is stopped and the activity detail screen is
                // opened. exiting is not set on this path, so onDestroy will call stopCurrent as
                // well.
                if (ActivityManager2.dialogVisible) {
                    PlayListManager.getInstance().stopCurrent();
                    finish();
                    ActivityJump.startActDetail();
                } else {
                    showLaunchView();
                }
                saveButton.setTag(savedTag);
            } else if (!isDestroyed()) {
                if (connectFragment == null) {
                    connectFragment = new MobileConnectUserFragment();
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (!connectFragment.isAdded()) {
                    fragmentTransaction.add(R.id.sing_result_frame, connectFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.show(connectFragment).commitAllowingStateLoss();
                }
                // The result panel is hidden while the picker fills the frame. Pressing Back hides
                // the picker and shows the panel again.
                resultLayout.setVisibility(View.GONE);
                resultFrame.setVisibility(View.VISIBLE);
            }
        } else {
            LoginManager.getInstance().addReportListener("sing_result");
            requestAccessCheck();
        }
    }

    private void rechallenge() {
        // exiting keeps onDestroy from stopping playback. Unlike showLaunchView, this path does
        // not call playNext, so playCurrent starts from the current playlist position.
        exiting = true;
        finish();
        ActivityJump.playCurrent();
    }

    @Override
    public final void onFunctionKeyPressed() {
        showLaunchView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped and the screen marked as exiting only when DeviceUtils reports the
        // app as still in the foreground.
        if (DeviceUtils.isAppInForeground(SingResultActivity.this)) {
            cancelCountdown();
            PlayListManager.getInstance().stopCurrent();
            exiting = true;
        }
    }

    /**
     * Shared advance path for Next, the function key, F5, the timeout, uploads and commands. It
     * hides the picker if shown, finishes, moves the playlist forward, then plays. It returns
     * playCurrent's result, which the callers here ignore.
     */
    protected final boolean showLaunchView() {
        exiting = true;
        if (connectFragment != null && !connectFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(connectFragment).commitAllowingStateLoss();
        }
        finish();
        PlayListManager.getInstance().playNext();
        return ActivityJump.playCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means command events reach the handlers
        // below only while this screen is resumed. autoNext and player mode 2 also hold only
        // during that time; onPause restores false and 0.
        EventBus.getDefault().register(this);
        PlayListManager.getInstance().autoNext = true;
        PlayerState.getInstance().setMode(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        PlayListManager.getInstance().autoNext = false;
        replaying = false;
        PlayerState.getInstance().setMode(0);
    }

    @Override
    public void onBackPressed() {
        // In activity-entry mode Back asks the user to confirm giving up the upload. Confirming
        // stops the song and opens the activity detail screen; cancelling only dismisses the
        // dialog.
        if (ActivityManager2.dialogVisible) {
            new DialogHelper(this).showConfirmDialog("", "您确定放弃上传参赛作品？", R.layout.dialog_conform_common_layout, new DialogHelper
                    .ConfirmListener() {

                @Override
                public final void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    PlayListManager.getInstance().stopCurrent();
                    exiting = true;
                    finish();
                    ActivityJump.startActDetail();
                }

                @Override
                public final void onCancel2(Dialog dialog) {
                    dialog.dismiss();
                }
            }, "取消", "确定");
        } else {
            // Outside activity-entry mode Back is reported, stops the song and marks exiting
            // before the default finish.
            ReportAgent.onEvent(EventReporter.getInstance().context, "Challenge_Result_Back");
            PlayListManager.getInstance().stopCurrent();
            exiting = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 98 returns a possibly updated cover item, kept only when present. Result
        // code 99 carries a remote command name, matched against the Next and Save command names.
        // Any other result code is ignored.
        switch (resultCode) {
            case 98:
                Serializable serializableExtra = data.getSerializableExtra("coverParams");
                if (serializableExtra != null) {
                    coverItem = (CoverItem) serializableExtra;
                }
                break;
            case 99:
                String cmdType = data.getStringExtra("flag_cmd_type");
                if (ToTVCmdManager.getCmdName(Next.class).equals(cmdType)) {
                    showLaunchView();
                } else if (ToTVCmdManager.getCmdName(Save.class).equals(cmdType)) {
                    saveResult(false);
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys rejected by the plugin version check get only default handling and leave the
        // countdown running.
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        // Any other key press cancels the countdown, whichever key it is.
        cancelCountdown();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open picker, restores the result panel and returns focus to
                // the save button, consuming the key. Otherwise default Back handling runs.
                if (connectFragment != null && !connectFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(connectFragment).commitAllowingStateLoss();
                    resultLayout.setVisibility(View.VISIBLE);
                    saveButton.requestFocus();
                    return true;
                }
                break;
            // F5 advances like the function key, then still falls through to the default
            // handling.
            case KeyEvent.KEYCODE_F5:
                showLaunchView();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDeviceChosen(String accountId) {
        uploadWithAccount(accountId);
    }

    private void uploadWithAccount(String accountId) {
        // The account id is written into the cover entity after persisting and before the item is
        // handed to the service, so the upload carries the chosen account.
        coverItem.saveCoverItem();
        coverItem.getCoverEntity().accountid = accountId;
        Intent uploadIntent = new Intent(this, UploadBackService.class);
        uploadIntent.setAction("upload_continue");
        uploadIntent.putExtra(UploadBackService.coverItemExtra, coverItem);
        startService(uploadIntent);
        ToastUtils.logAndShow("《" + coverItem.getSongName() + "》正在上传！准备演唱下一首吧！");
        showLaunchView();
        saveButton.setTag(savedTag);
    }

    /**
     * Any player State event stops the countdown.
     */
    public void onEventMainThread(State state) {
        cancelCountdown();
    }

    /**
     * Cancels the countdown as a side effect, so every command event below stops it even when that
     * event is then ignored.
     */
    private boolean isSavedOrReplaying() {
        cancelCountdown();
        return (saveButton.getTag() != null && savedTag.equals(saveButton.getTag())) || replaying;
    }

    public void onEventMainThread(Appreciate appreciate) {
        // A play request is not served from this screen. Outside activity-entry mode the user is
        // told to go back to the home page.
        if (!isSavedOrReplaying()) {
            if (!ActivityManager2.dialogVisible) {
                ToastUtils.logAndShow("此时不能播放作品哦！请退到主页再试试！");
            }
        }
    }

    public void onEventMainThread(StartPlay startPlay) {
        // Remote start-play advances like Next, except in activity-entry mode.
        if (!isSavedOrReplaying() && !ActivityManager2.dialogVisible) {
            showLaunchView();
        }
    }

    public void onEventMainThread(Save save) {
        if (!isSavedOrReplaying()) {
            // Passes true so that a remote Save uploads without showing the picker.
            if(PluginConfig.getInstance().enabled)
                saveResult(true);
        }
    }

    public void onEventMainThread(NextSaving nextSaving) {
        // Behaves like StartPlay: advances unless the screen is in activity-entry mode.
        if (!isSavedOrReplaying() && !ActivityManager2.dialogVisible) {
            showLaunchView();
        }
    }

    public void onEventMainThread(Retry retry) {
        // Re-challenge is allowed in activity-entry mode too.
        if (!isSavedOrReplaying()) {
            rechallenge();
        }
    }

    public void onEventMainThread(SaveCover saveCover) {
        if (!isSavedOrReplaying()) {
            // Uploads with the account id taken from the event, skipping the picker. Ignored
            // without the plugin or in activity-entry mode.
            if (PluginConfig.getInstance().enabled && !ActivityManager2.dialogVisible) {
                uploadWithAccount(saveCover.getUcid());
            }
        }
    }

    public void onEventMainThread(Replay replay) {
        if (!isSavedOrReplaying()) {
            // Remote replay is ignored in activity-entry mode, where the replay button row is
            // hidden.
            if (!ActivityManager2.dialogVisible) {
                startReplay();
            }
        }
    }
}
