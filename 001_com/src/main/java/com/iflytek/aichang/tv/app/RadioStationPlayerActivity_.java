/*
 * Sets up the player screen: it loads the "id" extra into songId, inflates the layout, then
 * creates the MusicControllerView and the bitrate-switch listener that the parent activity uses.
 * onCreate reads the extra before super.onCreate, swaps in this instance's notifier while the
 * parent initialises, restores the previous one, and sets the layout last. That last step triggers
 * onViewChanged, so playerView exists only after setContentView. IntentBuilder_ starts the screen
 * and can add FLAG_ACTIVITY_NEW_TASK.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.challenge.player.MusicControllerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_radio_station_player")
public final class RadioStationPlayerActivity_ extends RadioStationPlayerActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // songId is set before the parent's onCreate runs.
        loadIdExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_radio_station_player);
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first BACK press calls onBackPressed directly before passing to
        // super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the extras lack "id", songId keeps its previous value.
     */
    private void loadIdExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id"))
            songId = bundle.getString("id");
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // A new intent also refreshes songId.
        super.setIntent(newIntent);
        loadIdExtra();
    }

    @Override
    public final void onViewChanged(HasViews view) {
        // The rate is switched when requiredVip is false, or when checkVipResource returns false.
        // When requiredVip is false the check is skipped entirely. After a switch, the quality
        // button shows the new quality name.
        rateClickListener = new MusicRatesDialogFragment.OnRateClickListener() {
            @Override
            public void onRateClick(int rateType, boolean requiredVip) {
                // 切换码率
                if (!requiredVip ||
                        !LoginManager.getInstance().checkVipResource(RadioStationPlayerActivity_.this, MusicPlayer.getInstance().getCurrentBean())) {
                    MusicPlayer.getInstance().switchRate(rateType);

                    if (playerView != null) {
                        playerView.qualityButton.setText(MusicRatesDialogFragment.getQualityName());
                        Log.e("radio---ooo", MusicRatesDialogFragment.getQualityName() + "----");

                    }
                }
            }
        };

        // Until this line, the parent's handlers see a null playerView.
        playerView = new MusicControllerView(this);


        // The controller is anchored to the video_container view.
        playerView.setAnchorView(findViewById(R.id.video_container));
        // The playback listener, lyrics and rate bindings are attached only if the player service
        // is ready. Otherwise the controller exists but is not hooked up here; rates are bound
        // again on each PlayStartEvent.
        if (MusicPlayer.getInstance().isServiceReady()) {
            MusicPlayer.getInstance().setPlaybackListener(playerView);
            playerView.setLrc(MusicPlayer.getInstance().lrcText);
            playerView.bindRates(rateClickListener);
        }
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RadioStationPlayerActivity_.class);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context; a
         * non-Activity context gets a plain startActivity with no result.
         */
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }


        /**
         * Adds FLAG_ACTIVITY_NEW_TASK.
         */
        public IntentBuilder_ newTask() {
            return super.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
