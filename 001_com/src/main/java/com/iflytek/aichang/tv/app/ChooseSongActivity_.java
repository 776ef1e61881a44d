/*
 * Extends ChooseSongActivity with the view binding, extra injection and intent building that the
 * base screen relies on. onCreate installs this screen's view notifier, reads the keyWords, isShow
 * and isActSong extras, runs the base onCreate and then sets the layout. setContentView fires
 * onViewChanged, which binds the views and commits the list and keypad fragments before it calls
 * showLaunchView, so the first load finds its fragments. setIntent injects the extras again, so a
 * new intent updates the fields before the base onNewIntent reloads. IntentBuilder_ puts the
 * extras on an intent aimed at this class and starts it.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.HandlerUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ReportParam({"type", "song_name", "id", "song_source"})
@PageName("page_click_choose_song")
public final class ChooseSongActivity_ extends ChooseSongActivity implements HasViews, OnViewChangedListener {
    // Notifier that each setContentView call uses to run onViewChanged once the layout is in
    // place.
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(final Context context) {
        return new IntentBuilder_(context);
    }
    
    // On SDK levels below 5, the first press of the back key is sent to onBackPressed here; the
    // key is still passed on to the base class.
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public final void onViewChanged(final HasViews finder) {
        this.remindView = finder.findViewById(R.id.ll_remind);
        this.songTipsView = (TextView) finder.findViewById(R.id.song_tips);
        // While ActivityManager2.dialogVisible is set, the list uses the act_choose_song_list_item
        // row layout; both branches use the fhd_749 list width.
        if (!ActivityManager2.dialogVisible) {
            songListFragment = SongListFragment_.ensureAdapter().listWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_749)).build();
        } else {
            songListFragment = SongListFragment_.ensureAdapter().listWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_749)).itemLayout(R.layout.act_choose_song_list_item).build();
        }
        this.getSupportFragmentManager().beginTransaction().replace(R.id.list_fragment, songListFragment).commit();
        // The keypad starts from the keyWords extra, which injectExtras has already filled.
        keypadFragment = KeypadFragment.newInstance(keyWords);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, keypadFragment).commit();
        // Runs only after both fragment transactions, because the first load and onSpeechResult
        // use songListFragment and keypadFragment.
        super.showLaunchView();
        // Default report source for the first list; onKeypadText replaces it on the next edit.
        ReportParams.getInstance().putParam("song_source", "recommend");
        if (isShow) {
            // Opens the speech dialog 100 ms later as if the speech key had been pressed.
            HandlerUtils.postDelayed(100L, new ChooseSongActivity.SpeechKeyPress(this));
        }
    }
    
    // Only keys present in the extras overwrite the fields, so a new intent that lacks a key keeps
    // the earlier value.
    private void injectExtras() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("keyWords")) {
                super.keyWords = extras.getString("keyWords");
            }
            if (extras.containsKey("isShow")) {
                super.isShow = extras.getBoolean("isShow");
            }
            if (extras.containsKey("isActSong")) {
                super.isActSong = extras.getBoolean("isActSong");
            }
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        // Makes this helper the current notifier while this listener registers and the base
        // onCreate runs, then restores the previous notifier.
        final OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(this.helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        this.injectExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(helper);
        // Setting the layout triggers onViewChanged through the override below.
        this.setContentView(R.layout.activity_choose_song2);
    }
    
    @Override
    public final void setContentView(final int contentView) {
        super.setContentView(contentView);
        this.helper.notifyViewChanged((HasViews)this);
    }
    
    @Override
    public final void setContentView(final View contentView, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(contentView, layoutParams);
        this.helper.notifyViewChanged((HasViews)this);
    }
    
    @Override
    public final void setContentView(final View contentView) {
        super.setContentView(contentView);
        this.helper.notifyViewChanged((HasViews)this);
    }
    
    @Override
    public final void setIntent(final Intent intent) {
        // Re-reads the extras, so the base onNewIntent sees the new keyWords, isShow and isActSong
        // before it calls showLaunchView.
        super.setIntent(intent);
        this.injectExtras();
    }
    
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        
        public IntentBuilder_(final Context context) {
            super(context, ChooseSongActivity_.class);
        }
        
        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. A
         * plain context cannot receive a result, so it only starts the activity. lastOptions are
         * passed to the platform fragment or the context only from SDK 16 on.
         */
        @Override
        public final void startForResult(final int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            }
            else if (this.fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                }
                else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            }
            else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            }
            else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            else {
                this.context.startActivity(this.intent);
            }
        }
        
        /**
         * Sets isActSong, so the screen closes on its next restart.
         */
        public final IntentBuilder_ actSong() {
            return super.extra("isActSong", true);
        }
        
        /**
         * showList, isShow, flag, withFlag and autoPlay all write the same isShow key, so the last
         * call wins.
         */
        public final IntentBuilder_ showList(final boolean isShow) {
            return super.extra("isShow", isShow);
        }

        public final IntentBuilder_ isShow(boolean isShow) {
            return super.extra("isShow", isShow);
        }

        /**
         * Other names the callers give the isShow extra.
         */
        public final IntentBuilder_ flag(boolean flag) {
            return super.extra("isShow", flag);
        }

        public final IntentBuilder_ withFlag(boolean withFlag) {
            return super.extra("isShow", withFlag);
        }

        public final IntentBuilder_ autoPlay(boolean autoPlay) {
            return super.extra("isShow", autoPlay);
        }
    }
}
