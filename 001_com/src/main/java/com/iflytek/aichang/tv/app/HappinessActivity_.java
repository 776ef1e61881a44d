/*
 * Concrete subclass of HappinessActivity that sets the layout, binds the annotated view fields,
 * attaches the click listeners and then runs showLaunchView. onCreate installs its own notifier
 * around super.onCreate. The setContentView call that follows notifies it, and onViewChanged does
 * the binding. IntentBuilder_ launches the activity for a result from a support fragment, a
 * platform fragment or a context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LevelView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HappinessActivity_
    extends HappinessActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifiers are swapped only around super.onCreate, so this activity's listener
        // registration stays on its own notifier. The previous notifier is restored straight
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the view fields, the listeners and the first info request all
        // follow from this call.
        setContentView(R.layout.activity_happiness);
    }

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Each overload notifies after the content changes, so any later setContentView binds the
     * views again and sends another info request.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first, non-repeated back press calls onBackPressed. The event still
        // goes to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timeText = (TextView) hasViews.findViewById(R.id.tv_time);
        concertImage = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_concert);
        getFlowerButton = (Button) hasViews.findViewById(R.id.bt_get_flower);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.loading_li);
        explainButton = (Button) hasViews.findViewById(R.id.bt_explain);
        timeProgress = (LevelView) hasViews.findViewById(R.id.ll_time);
        descText = (TextView) hasViews.findViewById(R.id.tv_desc);
        flowerCountText = (TextView) hasViews.findViewById(R.id.tv_count);
        backgroundImage = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg);

        // Each listener is attached only if its view was found. All three lead to the same
        // onClickButton, which branches on the view id.
        if (getFlowerButton!= null) {
            getFlowerButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    HappinessActivity_.this.onClickButton(view);
                }
            });
        }

        if (explainButton!= null) {
            explainButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    HappinessActivity_.this.onClickButton(view);
                }
            });
        }

        if (concertImage!= null) {
            concertImage.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    HappinessActivity_.this.onClickButton(view);
                }
            });
        }
        // Runs only after every view field is assigned, because showLaunchView uses loadingView
        // and explainButton.
        showLaunchView();

    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, HappinessActivity_.class);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then the context. Options
         * are passed only on API 16 and above, or through ActivityCompat.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                    return ;
                }
                // Only an Activity context can deliver a result, so other contexts start the
                // activity plainly and the request code is ignored.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
