/*
 * Subclass that, once its layout is set, shows a fixed message and finishes at once. onCreate runs
 * super.onCreate with helper as the current notifier, restores the previous notifier and sets the
 * layout. The setContentView overload then notifies helper, which calls onViewChanged.
 * IntentBuilder_ chooses how to start the activity when a result is wanted.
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

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyActivity_
    extends EmptyActivity
    implements HasViews, OnViewChangedListener {


    /**
     * Notifier tied to this instance; it is fired after each setContentView.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // helper is current only during super.onCreate, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout runs onViewChanged, so the page closes right after creation.
        setContentView(R.layout.activity_empty);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view,
                                     final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below SDK 5, a first back press is sent to onBackPressed before super handles the key.
        if (SdkVersionHelper.getSdkInt() < 5&&keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        ToastUtils.showMessage("该内容已下线，请尝试其他内容");
        // finish is called from onViewChanged, so any setContentView call shows the message and
        // closes the activity again.
        finish();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EmptyActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(final Context context) {
            super(context, EmptyActivity_.class);
        }

        @Override
        public final void startForResult(final int requestCode) {
            // Support fragment first, then platform fragment, then the context. Options are passed
            // on API 16 and above.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // Only an Activity context keeps requestCode; any other context starts
                        // without expecting a result.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
}
