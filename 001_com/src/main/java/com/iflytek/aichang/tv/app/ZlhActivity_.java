/*
 * Adds view binding and an intent builder on top of ZlhActivity. onCreate routes listener
 * registration to this instance's notifier and then inflates the layout. Each setContentView
 * overload fires notifyViewChanged, which calls onViewChanged to look up the buttons and the
 * content layout, send their clicks to onButtonClick and focus the confirm button. IntentBuilder_
 * launches this activity from a support fragment, a platform fragment, an activity or a plain
 * context.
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
import android.widget.Button;

import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZlhActivity_ extends ZlhActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier that holds this activity as listener; every setContentView overload fires it, so
     * views are rebound after any layout change.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // Register this activity as view listener while the superclass creates, then restore the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored, and its
        // notifyViewChanged call is what runs onViewChanged the first time.
        setContentView(R.layout.activity_zlh);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the superclass has installed the layout, so findViewById in
        // onViewChanged sees the new views.
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Below API level 5 the back key is routed to onBackPressed by hand.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        // The key still reaches the superclass after onBackPressed, and its result is returned in
        // every case.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; each listener below is attached
        // only to a button that was found.
        this.btnBack = (Button) hasViews.findViewById(R.id.btn_back);
        this.contentLayout = hasViews.findViewById(R.id.rl_content);
        this.btnSure = (Button) hasViews.findViewById(R.id.btn_sure);
        this.btnConfirm = (Button) hasViews.findViewById(R.id.btn_confirm);
        if (this.btnConfirm != null) {
            this.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three buttons call the same onButtonClick with the clicked view.
                    ZlhActivity_.this.onButtonClick(view);
                }
            });
        }
        if (this.btnSure != null) {
            this.btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZlhActivity_.this.onButtonClick(view);
                }
            });
        }
        if (this.btnBack != null) {
            this.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZlhActivity_.this.onButtonClick(view);
                }
            });
        }
        // Gives the confirm button initial focus each time views are bound.
        this.btnConfirm.requestFocus();
    }

    /**
     * Builds an intent aimed at ZlhActivity_ rather than the base class, then picks how to launch
     * it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ZlhActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, which wins over the context, so
            // the result goes back to the most specific caller that was set.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // API level 16 added the overload that takes an options Bundle; older devices drop
                // lastOptions.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                // A context that is not an activity cannot receive a result, so requestCode is
                // dropped and the activity is simply started.
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
