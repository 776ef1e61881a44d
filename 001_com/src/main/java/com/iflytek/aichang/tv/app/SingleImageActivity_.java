/*
 * Extends SingleImageActivity with the wiring its annotations require: it reads the url extra,
 * binds the image view, loads the image, and offers a builder that launches the screen. onCreate
 * reads the extra through showLaunchView before the layout is set. Setting the layout fires the
 * notifier, and onViewChanged then binds the view and loads the url, so the url is already in
 * place when loading starts.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_single_image")
public final class SingleImageActivity_ extends SingleImageActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Here showLaunchView only reads the url extra, and it runs before super.onCreate.
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_single_image);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static SingleImageActivity_.IntentBuilder_ intentBuilder(
            Context context) {
        return new SingleImageActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_image));
        // Loading happens once, right after binding; if no "url" extra was given, url keeps its
        // prior value and is passed on unchanged.
        FrescoHelper.load(imageView, url);
    }

    /**
     * A missing bundle or key leaves url unchanged.
     */
    private void showLaunchView() {
        Bundle sharedPrefsEditor = getIntent().getExtras();
        if (sharedPrefsEditor != null) {
            if (sharedPrefsEditor.containsKey("url")) {
                url = (sharedPrefsEditor.getString("url"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // The url is read again, but the image is not reloaded, because loading happens only in
        // onViewChanged.
        showLaunchView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SingleImageActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SingleImageActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, framework fragment,
            // activity, then a plain context; the last two branches give no result for
            // requestCode.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

        public SingleImageActivity_.IntentBuilder_ setUrl(
                String url) {
            // Stores the value under "url", the key that showLaunchView reads; url() below is a
            // shorter name for the same call.
            return super.extra("url", url);
        }

        public SingleImageActivity_.IntentBuilder_ url(String url) {
            return setUrl(url);
        }
    }
}
