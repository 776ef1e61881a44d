/*
 * Subclass that performs the view binding and extra loading declared by annotations on
 * ActZoneActivity. onCreate loads the fromMine extra, then calls setContentView. That call
 * notifies the registered listener, whose onViewChanged looks up each view by id and calls
 * showLaunchView. IntentBuilder_ starts this screen from a fragment, an activity or a plain
 * context.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_act_zone")
@ReportParam({"download_type", "actListId", "actListName"})
public final class ActZoneActivity_ extends ActZoneActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier swap registers this activity as listener on its own notifier only during
        // super.onCreate, then restores the previous one; extras are loaded before the content
        // view exists, so fromMine is set when showLaunchView builds its request.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_actzone);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // On SDK versions below 5, the first press of the back key is routed to onBackPressed; the
        // event is still passed on to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields are rebound from the current content, and an id missing from the layout leaves
        // that field null.
        recyclerView = ((HorizontalFocusRecyclerView) hasViews.findViewById(R.id.actzone_recycler_view));
        emptyTip = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading));
        titleText = ((TextView) hasViews.findViewById(R.id.actzone_tv_title));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        showLaunchView();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // fromMine keeps its previous value when the extra is absent.
        if (extras_ != null && extras_.containsKey("isStratForMine")) {
            fromMine = extras_.getBoolean("isStratForMine");
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // A new intent reloads the extras, but the list is not requested again here.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ActZoneActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
