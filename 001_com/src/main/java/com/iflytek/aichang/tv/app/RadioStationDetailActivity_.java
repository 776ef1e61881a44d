/*
 * Builds the radio station's song-list screen: it reads an optional "height" extra, inflates the
 * layout, then binds the song list to the music player's current track list. The order in onCreate
 * matters: this instance's notifier is swapped in and this activity registered before
 * super.onCreate runs, the previous notifier is restored, and only then is the layout set, which
 * fires onViewChanged. By that point position already holds the height extra, so onViewChanged can
 * size the list. IntentBuilder_ writes that same "height" key when starting the screen.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RadioDetailListAdapter;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_radio_detail_list")
public final class RadioStationDetailActivity_ extends RadioStationDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while this instance's onCreate runs, and calls them each
     * time a content view is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * showLaunchView must run before setContentView, because the layout call triggers
     * onViewChanged, which reads position.
     */
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_radio_detail_list);
    }

    /**
     * Every setContentView overload notifies listeners after super returns, so onViewChanged runs
     * whichever overload a caller uses.
     */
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
        // On SDK levels below 5, a first (non-repeated) BACK press calls onBackPressed directly;
        // the key is still passed to super afterwards.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews view) {
        songList = (SongListRecyclerView) view.findViewById(R.id.songListview);
        // The adapter is handed the list object that MusicPlayer holds in musicList at this
        // moment.
        List<MusicBean> mBeans = MusicPlayer.getInstance().musicList;
        RadioDetailListAdapter mAdapter = new RadioDetailListAdapter(this, songList, mBeans);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A positive position replaces the list's layout height with that value, for example 600
        // gives layoutParams.height 600. Zero, or no extra at all, keeps the height from the
        // layout.
        if (position > 0) {
            ViewGroup.LayoutParams layoutParams = songList.getLayoutParams();
            layoutParams.height = position;
            songList.setLayoutParams(layoutParams);
        }
        songList.setAdapter(mAdapter);
        songList.setLayoutManager(mLayoutManager);
        // Any focus change anywhere in this window's view tree rebinds every row, not only changes
        // inside the list; the null checks cover a list or adapter that is not there.
        songList.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (songList != null && songList.getAdapter() != null) {
                    songList.getAdapter().notifyDataSetChanged();
                }
            }
        });

        // Item sizes are measured once the list has children; a clicked row plays that index.
        songList.getViewTreeObserver().addOnGlobalFocusChangeListener(new RadioStationDetailActivity.SongListMeasureListener(this));
        // The click listener is set on the adapter's field after the adapter is attached to the
        // list.
        mAdapter.itemClickListener = new RadioStationDetailActivity.SongClickListener(this);
    }

    /**
     * If the extras lack "height", position keeps whatever value it already had.
     */
    private void showLaunchView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("height"))
            position = bundle.getInt("height");
    }

    /**
     * A new intent updates position, but onViewChanged does not run again, so the list keeps its
     * old height until a content view is set again.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        showLaunchView();
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RadioStationDetailActivity_.class);
        }

        /**
         * Stores the int under "height", the key showLaunchView reads back.
         */
        public IntentBuilder_ setHeight(int height) {
            return super.extra("height", height);
        }

        /**
         * Writes the same "height" extra as setHeight.
         */
        public IntentBuilder_ panelWidth(int height) {
            return setHeight(height);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context; any
         * other context gets a plain startActivity, so the request code is dropped and no result
         * comes back. lastOptions is passed to the platform fragment and plain-context starts only
         * on SDK 16 or later.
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

    }
}
