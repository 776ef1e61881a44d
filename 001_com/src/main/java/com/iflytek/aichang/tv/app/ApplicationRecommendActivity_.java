/*
 * A screen activity that binds its views whenever content is set and then shows the loading image.
 * onCreate makes this instance's notifier current, registers itself as the view listener, and runs
 * the parent onCreate. It then restores the earlier notifier and sets the layout. Each
 * setContentView overload then notifies the helper, which calls onViewChanged to look up the four
 * views by id. IntentBuilder_ starts the screen through whichever launcher it holds.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_recommend_app")
public final class ApplicationRecommendActivity_ extends ApplicationRecommendActivity implements HasViews, OnViewChangedListener {
    /**
     * Owned by this instance. Every setContentView variant notifies it, so views are rebound after
     * each content change.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The swap must happen before registration so that this object is registered with its own
        // notifier. The earlier notifier is put back afterwards so outer code keeps its own.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Called after the notifier is restored; it still works because the helper is held in a
        // field, and it triggers onViewChanged.
        setContentView(R.layout.recommend_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the platform does not route the back key to onBackPressed, so a
        // first (non-repeated) press calls it here; the key still goes on to the parent handler.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The views are found by id in the current content. If the layout lacks the loading id,
        // loadingView is null and the next line throws.
        this.emptyText = (TextView) hasViews.findViewById(R.id.empty_text);
        this.recommendList = (HorizontalFocusRecyclerView) hasViews.findViewById(R.id.recommend_recycler_view);
        this.emptyView = hasViews.findViewById(R.id.empty_tip);
        this.loadingView = (LoadingImage) hasViews.findViewById(R.id.loading);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ApplicationRecommendActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Picks a launcher in fixed order: support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot return a result, so it just starts the
            // activity and the request code is dropped.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The options Bundle is passed only on SDK 16 and up, where the overload that
                // accepts it exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
