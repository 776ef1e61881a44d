/*
 * Plays a list of ring videos passed in through the launching Intent and lets the user step
 * through them with the D-pad, toggling whether the shown ring is set. onCreate copies the rings
 * into a RingtoneNavigator, and onKeyUp moves its index directly; both report through
 * navigationListener, which updates currentRing, the title and the button and starts playback. The
 * setting button sends a manage request for currentRing; on success it updates that ring locally
 * and posts a copy of the ring list on EventBus. Player callbacks drive looping, error exit and a
 * buffering indicator fed by NetSpeedMonitor, and onDestroy releases the player, the monitor and
 * RingtoneDataHelper.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.VideoRingManageParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.request.VideoRingManageRequest;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneDataHelper;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneNavigator;
import com.iflytek.aichang.tv.ringtone.player.RingtonePlayer;
import com.iflytek.aichang.tv.widget.FrameTextView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.RoundProgressBar;
import com.iflytek.aichang.tv.widget.TextureRenderView;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RingtonePreviewActivity extends BaseActivity {

    /**
     * Built in onCreate before any ring is shown, because navigationListener calls play on it as
     * soon as the start position is reported.
     */
    private RingtonePlayer player;
    /**
     * Holds the ring list and current index; this activity changes currentIndex itself and calls
     * the navigator's listener directly instead of going through navigator methods.
     */
    private RingtoneNavigator navigator;

    private TextureRenderView videoView;
    FrameTextView settingButton;
    RoundProgressBar progressBar;
    private LoadingImage fullLoadingView;
    private MarqueeTextView titleView;
    private LoadingImage setLoadingView;
    /**
     * 稍候会用的信息
     */
    RingManageResult ringtoneInfo;
    /**
     * Set only by navigationListener.onSwitched, so it stays null until the first ring is shown;
     * the setting button checks for null before using it.
     */
    RingDetail currentRing;
    /**
     * Read once from the Intent; the D-pad keys move navigator.currentIndex, not this field.
     */
    int currentPosition;

    /**
     * The two extra keys must match the ones onCreate reads; the index falls back to 0 when the
     * extra is missing.
     */
    public static void start(Context context, RingManageResult ringManageResult, int currentIndex) {
        Intent intent = new Intent(context, RingtonePreviewActivity.class);
        intent.putExtra("ringtoneInfo", ringManageResult);
        intent.putExtra("currentRingtonePosition", currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_preview);
        videoView = (TextureRenderView) findViewById(R.id.txv_video);
        settingButton = (FrameTextView) findViewById(R.id.setting_video_ring);
        settingButton.setOnClickListener(settingClickListener);
        settingButton.requestFocus();
        progressBar = (RoundProgressBar) findViewById(R.id.progress_load_video);
        fullLoadingView = (LoadingImage) findViewById(R.id.full_loading_view);
        titleView = (MarqueeTextView) findViewById(R.id.ringtone_title);
        setLoadingView = (LoadingImage) findViewById(R.id.ringtone_set_loading);
        player = new RingtonePlayer(false);
        player.setVideoView(videoView);
        player.listener = playerListener;

        ringtoneInfo = (RingManageResult) getIntent().getSerializableExtra("ringtoneInfo");
        // Without ring data there is nothing to preview, so the activity closes, and the return
        // keeps the lines below from reading rings off a null object.
        if (ringtoneInfo == null) {
            ToastUtils.show("无效的彩铃信息");
            finish();
            return;
        }
        currentPosition = getIntent().getIntExtra("currentRingtonePosition", 0);

        navigator = new RingtoneNavigator();
        List<RingDetail> rings = ringtoneInfo.rings;
        // The list is created only if the navigator has none, so addAll always has a target.
        if (navigator.ringList == null) {
            navigator.ringList = new ArrayList<>();
        }
        navigator.ringList.addAll(rings);
        navigator.listener = navigationListener;
        // show the ring at the start position
        if (navigator.listener != null) {
            // With a non-empty list the ring at the start position is reported with
            // Direction.NONE, so it plays without a switch toast; for example, three rings and
            // position 1 plays the second ring. An empty list reports NO_DATA instead.
            if (navigator.ringList != null && navigator.ringList.size() != 0) {
                navigator.currentIndex = currentPosition;
                RingDetail detail = navigator.ringList.get(navigator.currentIndex);
                navigator.listener.onSwitched(detail, RingtoneNavigator.Direction.NONE);
            } else {
                navigator.listener.onEdge(RingtoneNavigator.Edge.NO_DATA);
            }
        }

        // 帮助
        boolean first = SettingsManager.getInstance().prefs.getBoolean("first_ringtone_preview", true);
        // The help image is shown only on the first preview: the flag is written as false right
        // after, so later launches skip it. The dialog has no title and an empty drawable as
        // background so only the image shows.
        if (first) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.help_video_ring);
            Dialog dialog = new Dialog(this);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new BitmapDrawable());
            dialog.setContentView(imageView);
            dialog.show();
            SettingsManager.getInstance().prefs.putBoolean("first_ringtone_preview", false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only an active player; a player that was never started is left alone.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && player.isPlaying()) {
            VideoPlayer mvPlayer = player.mediaPlayer;
            // Only a prepared player is resumed. A saved pause position of 0 restarts from the
            // beginning, a positive one resumes there, and a negative one does nothing; any state
            // other than PAUSED or STOPPED is just logged.
            if (mvPlayer != null && mvPlayer.isPrepared()) {
                VideoPlayer.PlayerState state = mvPlayer.getState();
                VideoPlayer.logD("resume, current: " + state);
                switch (state) {
                    case PAUSED:
                    case STOPPED: {
                        // continue from the saved position, or start over
                        int position = mvPlayer.pausePosition;
                        if (position == 0) {
                            mvPlayer.start();
                            break;
                        }
                        if (position > 0) {
                            mvPlayer.resumeFrom(position);
                        }
                        break;
                    }
                    default:
                        VideoPlayer.logD("resume, illegal state: " + state);
                        break;
                }
                // A start that the player marked as pending is carried out here, after the state
                // handling above.
                if (player.mediaPlayer.isPendingStart()) {
                    player.mediaPlayer.start();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // release
        if (player != null) {
            player.release();
        }
        NetSpeedMonitor.getInstance().stop();
        // clean up
        RingtoneDataHelper.getInstance().clear();
    }


    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request is sent only for a ring that exists and reports canSet; otherwise the
            // ring's own toast text is shown, or a generic message when no ring is selected yet.
            if (currentRing != null && currentRing.canSet()) {
                // 发送指令
                showLoading(true);
                // Toggles the ring: a ring in use is sent with type 0 to cancel it, an unused one
                // with type 1 to set it, and ringType2VideoRingType converts the value for the
                // request.
                final int ringType = currentRing.isUsed ? 0 : 1;
                // The loading view shown above is hidden again by whichever of the three callbacks
                // runs.
                new VideoRingManageRequest(UserCenter.getInstance().getUserInfo().phoneno, currentRing.toneID, VideoRingManageParam.ringType2VideoRingType(ringType), new DefaultResponseDelivery1<RingManageResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<RingManageResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<RingManageResult> entity) {
                        showLoading(false);
                        // Only retCode "000000" counts as success. Then the ring is updated
                        // locally: isUsed becomes true for type 1, and userVoiceStatus becomes "4"
                        // after setting or "5" after cancelling.
                        if (entity.Result != null && TextUtils.equals(entity.Result.retCode, "000000")) {
                            currentRing.isUsed = ringType == 1;
                            currentRing.userVoiceStatus = Integer.toString(ringType == 1 ? 4 : 5);
                            RingManageResult temp = ringtoneInfo.clone();
                            if (ringType == 2 && temp.rings != null && temp.rings.size() > 0) {
                                temp.rings.remove(currentPosition);
                            }
                            // The button label follows the new isUsed value, so the next press
                            // does the opposite action.
                            settingButton.setText(currentRing.isUsed ? R.string.cancel_setting_video_ring : R.string.setting_video_ring);
                            ToastUtils.showRes(R.string.set_ring_success);
                            // The clone is posted rather than ringtoneInfo itself.
                            EventBus.getDefault().post(temp);
                        } else {
                            showFailure(entity);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<RingManageResult> entity, boolean isAlreadyDelived) {
                        showFailure(entity);
                    }

                    // Prefers the server's message and falls back to the generic failure string
                    // when it is empty.
                    private void showFailure(ResponseEntity<RingManageResult> entity) {
                        showLoading(false);
                        if (TextUtils.isEmpty(entity.Message)) {
                            ToastUtils.showRes(R.string.set_ring_fail);
                        } else {
                            ToastUtils.show(entity.Message);
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        // A transport error has no server message, so only the generic failure
                        // string is shown.
                        showLoading(false);
                        ToastUtils.showRes(R.string.set_ring_fail);
                    }
                })).postRequest();
            } else {
                ToastUtils.show(currentRing != null ? currentRing.getToastStr() : "错误的彩铃信息");
            }
        }
    };

    private RingtonePlayer.PlayerListener playerListener = new RingtonePlayer.PlayerListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onError() {
            // A playback error closes the preview after the toast.
            ToastUtils.show("资源播放失败，请重试!");
            finish();
        }

        @Override
        public void onCompletion() {
            // Restarting on completion makes each ring loop until the user switches or leaves.
            player.replay();
        }

        @Override
        public void onBufferStart() {
            // The progress bar stays up while buffering, and each speed sample from the monitor
            // refreshes its text and formatted speed; onBufferEnd hides it and stops the monitor.
            progressBar.setVisibility(View.VISIBLE);
            NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
                @Override
                public void onSpeed(float speed) {
                    progressBar.setText("努力为你加载中");
                    progressBar.setSpeed(NetSpeedMonitor.formatSpeed(speed));
                }
            });
        }

        @Override
        public void onBufferEnd() {
            progressBar.setVisibility(View.GONE);
            NetSpeedMonitor.getInstance().stop();
        }
    };

    private RingtoneNavigator.OnSwitchListener navigationListener = new RingtoneNavigator.OnSwitchListener() {
        @Override
        public void onSwitched(RingDetail data, int direction) {
            // currentRing is set first because the setting button reads it. Only NEXT and PREVIOUS
            // produce a toast, so the NONE sent from onCreate switches silently.
            currentRing = data;
            titleView.setText(currentRing.name);
            settingButton.setText(currentRing.isUsed ? R.string.cancel_setting_video_ring : R.string.setting_video_ring);
            player.play(currentRing.playFilePath);
            if (direction == RingtoneNavigator.Direction.NEXT) {
                ToastUtils.show(getString(R.string.resource_switch_to_next));
            } else if (direction == RingtoneNavigator.Direction.PREVIOUS) {
                ToastUtils.show(getString(R.string.resource_switch_to_previous));
            }
        }

        @Override
        public void onEdge(int edgeType) {
            // An edge type not matched below leaves the text empty, and the toast is still shown.
            String text = "";
            if (edgeType == RingtoneNavigator.Edge.FIRST) {
                text = getString(R.string.ringtone_preview_already_first);
            } else if (edgeType == RingtoneNavigator.Edge.LAST) {
                text = getString(R.string.ringtone_preview_already_last);
            } else if (edgeType == RingtoneNavigator.Edge.NO_DATA) {
                text = getString(R.string.ringtone_preview_no_data);
            }
            ToastUtils.show(text);
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Up and down are always consumed, even at the ends of the list; other keys go to the
        // superclass. For example, with three rings at index 2, down reports LAST and the index
        // stays 2, while up moves to index 1 and plays it.
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // go to the previous ring
                if (navigator.listener != null) {
                    if (navigator.ringList != null && navigator.ringList.size() != 0) {
                        if (navigator.currentIndex == 0) {
                            navigator.listener.onEdge(RingtoneNavigator.Edge.FIRST);
                        } else {
                            navigator.currentIndex--;
                            RingDetail detail = navigator.ringList.get(navigator.currentIndex);
                            navigator.listener.onSwitched(detail, RingtoneNavigator.Direction.PREVIOUS);
                        }
                    } else {
                        navigator.listener.onEdge(RingtoneNavigator.Edge.NO_DATA);
                    }
                }
                handled = true;
            }
            break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // go to the next ring
                if (navigator.listener != null) {
                    if (navigator.ringList != null && navigator.ringList.size() != 0) {
                        if (navigator.currentIndex == navigator.ringList.size() - 1) {
                            navigator.listener.onEdge(RingtoneNavigator.Edge.LAST);
                        } else {
                            navigator.currentIndex++;
                            RingDetail detail = navigator.ringList.get(navigator.currentIndex);
                            navigator.listener.onSwitched(detail, RingtoneNavigator.Direction.NEXT);
                        }
                    } else {
                        navigator.listener.onEdge(RingtoneNavigator.Edge.NO_DATA);
                    }
                }
                handled = true;
            }
            break;
            default:
                handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Shows or hides the spinner used while a manage request is in flight.
     */
    private void showLoading(boolean show) {
        setLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
