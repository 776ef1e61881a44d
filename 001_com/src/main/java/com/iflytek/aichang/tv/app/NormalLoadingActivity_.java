/*
 * Extends NormalLoadingActivity to read the "actionName" and "params" extras and to start the
 * loading flow once the layout is set. onCreate installs its own notifier, loads extras, registers
 * itself, runs super.onCreate, restores the earlier notifier and sets the layout. Setting the
 * layout fires onViewChanged, which calls showLaunchView, so the trigger is registered with the
 * extras already loaded. IntentBuilder_ writes the same two keys.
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

import com.iflytek.aichang.tv.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NormalLoadingActivity_
    extends NormalLoadingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged after every setContentView overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier orgHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Extras must be in place before showLaunchView passes actionName and params to the
        // trigger.
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(orgHelper);
		// This fires onViewChanged and so shows the dialog and registers the trigger.
		setContentView(R.layout.activity_loading_normal);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload notifies after super; every layout change calls showLaunchView again.
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below SDK level 5 take this path. There, a first back press calls
        // onBackPressed by hand, which also stops the trigger. The key is then always passed on to
        // super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }

                default:
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // No views are looked up here. The only work is the parent's showLaunchView.
        showLaunchView();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("actionName")) {
                this.actionName = extras_.getString("actionName");
            }
            if (extras_.containsKey("params")) {
                // params is stored as a Serializable and cast back to ArrayList. A missing key
                // leaves the field null, which becomes a null argument to the trigger.
                this.params = ((ArrayList<Serializable>) extras_.getSerializable("params"));
            }
        }
    }

    /**
     * Extras are re-read for a new Intent. A trigger that is already registered keeps its old
     * arguments.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NormalLoadingActivity_.class);
        }

        /**
         * Writes the "actionName" key; actionName() is an alias for it.
         */
        public final IntentBuilder_ setActionName(String actionName) {
            return super.extra("actionName", actionName);
        }

        /**
         * Writes the "params" key that loadExtras reads back as a Serializable; params() is an
         * alias for it.
         */
        public final IntentBuilder_ setParams(ArrayList<Serializable> params) {
            return super.extra("params", params);
        }

        public final IntentBuilder_ actionName(String actionName) {
            return setActionName(actionName);
        }

        public final IntentBuilder_ params(ArrayList<Serializable> params) {
            return setParams(params);
        }

        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
