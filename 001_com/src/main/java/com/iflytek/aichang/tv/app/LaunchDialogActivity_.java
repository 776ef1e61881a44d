/*
 * Shows a poster for the launch widget held by JumperManager, and clicking the poster hands
 * navigation to that widget. onCreate installs this activity's OnViewChangedNotifier while the
 * superclass runs, restores the previous notifier, then inflates launch_dialog_activity. Every
 * setContentView overload notifies annotationHelper, so onViewChanged binds the poster after each
 * content change. With no launch widget set, the activity finishes at once. IntentBuilder_ builds
 * intents for this class and starts them from a fragment, an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.Map;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("launch_dialog_activity")
public final class LaunchDialogActivity_ extends LaunchDialogActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered while it is the current notifier; notifyViewChanged on it
     * calls onViewChanged with this activity as the view source.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap covers only super.onCreate, so listeners registered there attach to this
        // activity's notifier. Restoring previousState afterwards leaves any outer notifier as it
        // was.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The notifier is already restored here, but the overrides call annotationHelper directly,
        // so onViewChanged still runs once the layout is set.
        setContentView(R.layout.launch_dialog_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5, a first, non-repeated back key is routed to onBackPressed here;
        // the key still goes on to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.posterView = (SimpleDraweeView) hasViews.findViewById(R.id.launcher_dialog_image);
        // launchWidget is read once per view change; when it is null there is nothing to show, so
        // the dialog closes before drawing anything.
        final PageWidget widget = JumperManager.getInstance().launchWidget;
        if (widget == null) {
            finish();
            return;
        }
        Map<String, ?> params = widget.getPara();
        // The poster loads only when the widget's params hold a non-empty pagePosterUrl, yet the
        // address loaded comes from getPictureUrl(). Without that param, the poster stays empty
        // and gets no click listener.
        if (!TextUtils.isEmpty((String) params.get("pagePosterUrl"))) {
            String pagePosterUrl = widget.getPictureUrl();
            // Spaces become %20 before encodeMixed runs, and the image is decoded at the fhd_1444
            // by fhd_733 dimension sizes.
            FrescoHelper.loadResized(this.posterView, AppUtil.encodeMixed(pagePosterUrl.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_1444), DeviceUtils.getDimensionPx(R.dimen.fhd_733));
            this.posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The widget navigates first, and then the dialog finishes so it does not stay
                    // behind the target page.
                    widget.jumpTo(LaunchDialogActivity_.this);
                    finish();
                }
            });
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LaunchDialogActivity_.class);
        }

        /**
         * Uses the first launcher it finds, in this order: support fragment, framework fragment
         * (with lastOptions only from SDK 16), an Activity context through ActivityCompat, then a
         * plain context. The plain-context path uses startActivity and drops requestCode.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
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
