/*
 * Opens the random-listen screen: it inflates the layout, then shows a loading hint and asks a
 * freshly built RandomListenQueue for a new batch of songs. onCreate swaps in this instance's
 * notifier while the parent initialises and sets the layout last. That last step triggers
 * onViewChanged, which finds the loading view and starts the request. IntentBuilder_ starts the
 * screen, with or without a request code.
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

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_random_listen")
public final class RandomListenActivity_ extends RandomListenActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during this instance's onCreate and calls them when a content
     * view is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout after the notifier is restored triggers onViewChanged below.
        setContentView(R.layout.activity_random_listen);
    }

    /**
     * Each overload notifies listeners after super returns, so the view hookup runs whichever
     * overload is used.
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
        // On SDK levels below 5, a first BACK press calls onBackPressed directly before passing to
        // super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews view) {
        // The loading image is made visible with its hint as soon as the views exist, before any
        // songs arrive.
        loadingImage = (LoadingImage) view.findViewById(R.id.loading);
        loadingImage.setHintText("正在为您随机生成播放列表，请稍等！");
        loadingImage.setVisibility(View.VISIBLE);

        // 丢弃旧的队列实例，重新生成随机列表
        RandomListenQueue.getInstance();
        // Because the static field is now null, the next getInstance builds a new queue, and
        // requestMore runs on that new queue rather than on any list kept from an earlier visit.
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().requestMore();
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RandomListenActivity_.class);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. Any
         * other context gets a plain startActivity, so the request code is dropped; lastOptions is
         * used there only on SDK 16 or later.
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
