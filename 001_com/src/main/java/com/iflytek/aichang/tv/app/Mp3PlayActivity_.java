/*
 * Launches and sets up the audio playback screen: it reads intent extras into Mp3PlayActivity's
 * fields, builds playerView and the rate listener once a layout is set, and offers an intent
 * builder for starting it. Setting any content view notifies stateHolder, which calls
 * onViewChanged. onCreate installs stateHolder around the base onCreate and sets the layout
 * afterwards, so the controller exists only after the base class has registered for events. The
 * rate listener either changes quality normally or, for VIP content without VIP service, plays the
 * chosen quality's URL directly while remembering the earlier rate in savedRate.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.LrcDownLoadEvent;
import com.iflytek.aichang.tv.app.events.MusicIndexChangeEvent;
import com.iflytek.aichang.tv.app.events.PlayStartEvent;
import com.iflytek.aichang.tv.app.fragment.MusicRatesDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.ErrorPostRunnable;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.challenge.player.MusicController;
import com.iflytek.utils.common.HandlerUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_play_mp3")
public final class Mp3PlayActivity_ extends Mp3PlayActivity
    implements HasViews, OnViewChangedListener
{
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Tries a support fragment, then a platform fragment (passing options on API 16+), then an
         * Activity context via ActivityCompat; any other context can only start the activity
         * without a result.
         */
        @Override
        public void startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
                return;
            }
            if (fragment != null)
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                    return;
                } else
                {
                    fragment.startActivityForResult(intent, requestCode);
                    return;
                }
            }
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                return;
            }
            if (Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
                return;
            } else
            {
                context.startActivity(intent);
                return;
            }
        }

        public IntentBuilder_ outJump(boolean outJump)
        {
            return super.extra("outJump", outJump);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, com.iflytek.aichang.tv.app.Mp3PlayActivity_.class);
        }

        /**
         * Writes the "wait" extra, which injectExtras copies into waitMode.
         */
        public final IntentBuilder_ isShow(boolean isShow) {
            return super.extra("wait", isShow);
        }

        public IntentBuilder_ newTask()
        {
            return super.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public IntentBuilder_ clearStack()
        {
            // Adds CLEAR_TASK to NEW_TASK so the screen starts a fresh task.
            return super.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }


    /**
     * Receives view-changed notices for this activity; onViewChanged is the only listener
     * registered here.
     */
    private final OnViewChangedNotifier stateHolder = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener attaches to it, then restores the
        // previous one; extras are read before base onCreate so outJump and waitMode are set by
        // then.
        OnViewChangedNotifier oldO = OnViewChangedNotifier.replaceNotifier(this.stateHolder);
        injectExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldO);
        // Set after base onCreate, so onViewChanged and playerView come after EventBus
        // registration.
        setContentView(R.layout.activity_play_music);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        stateHolder.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        stateHolder.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        stateHolder.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Below API 5 back is mapped to onBackPressed on its first press; the base key handling
        // runs either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only keys present overwrite fields, so a missing outJump stays false.
     */
    private void injectExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("wait"))
            {
                waitMode = extras_.getBoolean("wait");
            }
            if (extras_.containsKey("outJump"))
            {
                outJump = extras_.getBoolean("outJump");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // A new intent re-reads its extras into the same fields.
        injectExtras();
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        rateClickListener = new MusicRatesDialogFragment.OnRateClickListener()
        {
            @Override
            public final void onRateClick(int quality, boolean noTrail)
            {
                // Trial path: taken when noTrail is set or the current song is VIP, and only when
                // the VIP refresh returns false.
                if (((noTrail) || ((MusicPlayer.getInstance().getCurrentBean() != null) && (MusicPlayer.getInstance().getCurrentBean().isVip())))
                        && (!LoginManager.getInstance().refreshVipService()))
                {
                    // Keeps the first pre-trial rate; later picks during a trial leave it alone,
                    // and the normal path resets it to -1.
                    if (savedRate == -1)
                        savedRate = MusicPlayer.getInstance().rateIndex;
                    MusicPlayer player = MusicPlayer.getInstance();
                    player.manuallyPaused = false;
                    int index = player.currentIndex;
                    if (player.hasMusicList())
                    {
                        // A negative index such as -1 (no song chosen) plays the first song.
                        if (index < 0)
                        {
                            index = 0;
                        }
                        if (player.currentBean != null)
                        {
                            player.reportPlayStat();
                        }
                        player.lrcText = "歌词加载中";
                        if (player.isServiceReady())
                        {
                            int orignIndex = player.currentIndex;
                            player.currentIndex = index;
                            // Posted with the old and new index even when they are equal.
                            EventBus.getDefault().post(new MusicIndexChangeEvent(orignIndex, player.currentIndex));
                            String url = "";
                            // Quality 3 uses zq, 2 sq, 1 hq, 0 nq, each only with a non-empty url;
                            // any other value or a missing url leaves url empty.
                            if ((player.musicList != null) && (player.musicList.size() != 0) && (index >= 0) && (index < player.musicList.size()))
                            {
                                MusicBean current = player.musicList.get(index);
                                if ((quality == 3) && (current.zq != null) && (!TextUtils.isEmpty(current.zq.url)))
                                {
                                    url = current.zq.url;
                                } else if ((quality == 2) && (current.sq != null) && (!TextUtils.isEmpty(current.sq.url)))
                                {
                                    url = current.sq.url;
                                } else if ((quality == 1) && (current.hq != null) && (!TextUtils.isEmpty(current.hq.url)))
                                {
                                    url = current.hq.url;
                                } else if ((quality == 0) && (current.nq != null) && (!TextUtils.isEmpty(current.nq.url)))
                                {
                                    url = current.nq.url;
                                }
                            }
                            // Posted before the URL check, so it goes out for this index even when
                            // nothing playable was found.
                            EventBus.getDefault().post(new PlayStartEvent(index));
                            if (TextUtils.isEmpty(url))
                            {
                                // An empty list is cleared and reported as an error after 1000 ms;
                                // otherwise playback moves to the next song.
                                if (player.musicList.size() == 0)
                                {
                                    player.clearList();
                                    HandlerUtils.postDelayed(1000L, new ErrorPostRunnable(player));
                                } else
                                {
                                    player.skipToNext();
                                }
                            } else
                            {
                                player.currentBean = player.musicList.get(index);
                                player.reportPlay();
                                // Plays from position 0; for sourceType 3 the current lyric text
                                // is posted instead of loading lyrics.
                                player.playService.playFrom(url, 0);
                                if (player.sourceType != 3)
                                    player.loadLrcForCurrent();
                                else
                                {
                                    EventBus.getDefault().post(new LrcDownLoadEvent(player.lrcText));
                                }
                            }
                        }
                    }
                    // Records the chosen quality whether or not playback was restarted.
                    player.rateIndex = quality;
                } else
                {
                    savedRate = -1;
                    // Normal path: clears any saved pre-trial rate and lets the player switch
                    // quality.
                    MusicPlayer.getInstance().setQuality(quality);
                }

                if (playerView != null) {
                    // The button label reflects the quality name after either path.
                    playerView.qualityButton.setText(MusicRatesDialogFragment.getQualityName());
                    Log.e("xyz---ooo", MusicRatesDialogFragment.getQualityName() + "----");
                }
            }
        };
        // Anchored to video_container; if the service is already ready it is wired now, otherwise
        // MediaServiceStartEvent does the same wiring later.
        playerView = new MusicController(this);
        playerView.setOutJump(outJump);
        playerView.setAnchorView(findViewById(R.id.video_container));
        if (MusicPlayer.getInstance().isServiceReady())
        {
            MusicPlayer.getInstance().setPlaybackListener(playerView);
            playerView.setLrc(MusicPlayer.getInstance().lrcText);
            playerView.setupRatesButton(rateClickListener);
            playerView.changeRepeatMode(false);
        }
    }

}
