/*
 * Binds MyActZoneActivity's views and starts its setup once the layout is inflated. onCreate
 * installs a private view-change notifier and registers this object with it while the superclass
 * runs, restores the previous notifier, then sets the content view. Each setContentView overload
 * then notifies, which reaches onViewChanged; that method fills each view field by id and calls
 * initViews. IntentBuilder_ launches this class from a support fragment, a framework fragment, an
 * activity or a plain context.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_my_act_zone")
@ReportParam("type")
public final class MyActZoneActivity_ extends MyActZoneActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier must be current during super.onCreate so that the registration
        // lands on it. The previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier swap triggers notifyViewChanged, so view binding and
        // initViews happen here, at the end of onCreate.
        setContentView(R.layout.activity_actzone);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Without this notification onViewChanged would never run, and the view fields would stay
        // null.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is mapped to onBackPressed by hand; the event still goes
        // to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    // findViewById 注入
    @Override
    public void onViewChanged(HasViews hasViews) {
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        titleView = (TextView) hasViews.findViewById(R.id.actzone_tv_title);
        emptyTip = (RelativeLayout) hasViews.findViewById(R.id.empty_tip);
        recyclerView = (HorizontalFocusRecyclerView) hasViews.findViewById(R.id.actzone_recycler_view);
        // Runs only after every view field is assigned, because initViews uses them all.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MyActZoneActivity_.class);
        }

        /**
         * Picks the first launcher available: support fragment, then framework fragment, then an
         * Activity context. Launch options are passed only on the paths whose API accepts them.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and the intent is only started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

}
