/*
 * Subclass of CMSRadioStationActivity that injects its views and extras and launches it. onCreate
 * installs its own OnViewChangedNotifier, registers itself, copies the "id" extra into columnId,
 * runs the parent onCreate and restores the previous notifier. The setContentView that follows
 * triggers onViewChanged, which binds the view fields and then calls showLaunchView.
 * IntentBuilder_ builds the intent carrying that extra and starts it from a support fragment, a
 * fragment, an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_cms_radio_station")
public final class CMSRadioStationActivity_
        extends CMSRadioStationActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so registration lands on this
        // instance's helper, and the previous one is restored afterwards.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the layout is set because showLaunchView, triggered from
        // setContentView, sends columnId in its request.
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_radio_station);
    }

    /**
     * Each setContentView overload notifies the helper, so view binding runs whichever one is
     * called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }


    public static CMSRadioStationActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new CMSRadioStationActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the framework does not call onBackPressed. Back is therefore handled here,
        // for the first press only (repeat count 0). Other keys, and newer platforms, go straight
        // to super.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) ) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields must be bound before showLaunchView, which uses each of them; the grid is looked
        // up by R.id.recycler.
        kindRecycler = ((RecyclerView) hasViews.findViewById(R.id.rv_kind));
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading));
        showLaunchView();
    }
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no "id" key, columnId is left unchanged, which is null on
        // first creation.
        if (extras_ != null) {
            if (extras_.containsKey("id")) {
                columnId = extras_.getString("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Fluent builder in which setId and id both put the "id" extra that injectExtras reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CMSRadioStationActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CMSRadioStationActivity_.class);
        }

        public CMSRadioStationActivity_.IntentBuilder_ setId(String id) {
            return super.extra("id", id);
        }

        public CMSRadioStationActivity_.IntentBuilder_ id(String id) {
            return setId(id);
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an activity. A
            // non-activity context cannot receive a result, so it only starts the activity,
            // passing options on JELLY_BEAN and later.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);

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
