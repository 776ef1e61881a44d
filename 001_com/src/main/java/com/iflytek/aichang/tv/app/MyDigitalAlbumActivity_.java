/*
 * Concrete activity that binds MyDigitalAlbumActivity's views and starts its setup. During
 * onCreate it installs its own view-change notifier, registers itself, restores the previous
 * notifier and then sets the layout. Every setContentView overload then notifies listeners, which
 * calls onViewChanged to look up each view by id and run initViews. IntentBuilder_ builds the
 * launch intent for this class and starts it from a support fragment, a platform fragment, an
 * activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDigitalAlbumActivity_ extends MyDigitalAlbumActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while super.onCreate runs, so this activity
        // registers on it. Putting the previous notifier back afterwards leaves other
        // registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so initViews runs at the end of onCreate,
        // after super.onCreate has finished.
        setContentView(R.layout.activity_my_digital_album);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView call binds the views again and
        // reruns initViews.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated Back press is routed to onBackPressed here only on SDK levels
        // below 5.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // songListRecyclerView is not bound here because initViews looks it up itself.
        this.loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loading));
        this.tipText = ((TextView) hasViews.findViewById(R.id.tip_text));

        this.emptyTipLayout = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        this.titleView = ((TextView) hasViews.findViewById(R.id.songlist_tv_title));
        this.contentRoot = ((FrameLayout) hasViews.findViewById(R.id.content_root));

        // initViews runs only after every field is bound, since it uses titleView and loadingImage
        // straight away.
        this.initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, MyDigitalAlbumActivity_.class);
        }

        /**
         * Keeping the support fragment makes startForResult launch through it, so the result is
         * delivered to that fragment.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyDigitalAlbumActivity_.class);
            this.supportFragment = fragment;
        }


        @Override
        public final void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, activity,
            // then a plain context. A plain context cannot receive a result, so it uses
            // startActivity and ignores requestCode.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.appFragment != null) {
                // Launch options are passed only from API 16, where the overload that takes
                // options exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.appFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.appFragment.startActivityForResult(this.intent, requestCode);
                }
            } else if ((this.context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.context.startActivity(this.intent, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
            }
        }
    }
}
