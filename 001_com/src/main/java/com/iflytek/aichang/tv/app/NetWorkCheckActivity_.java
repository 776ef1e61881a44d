/*
 * Concrete NetWorkCheckActivity that binds its views and starts the first check as soon as its
 * layout is set. onCreate installs its own OnViewChangedNotifier while the parent's onCreate runs,
 * restores the previous one afterwards, then sets activity_net_work. Every setContentView overload
 * notifies onViewChanged, which looks up the views, attaches a NetworkInfoAdapter in a
 * three-column grid and calls showLaunchView. IntentBuilder_ starts the screen from a fragment, an
 * activity or any other context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.NetworkInfoAdapter;
import com.iflytek.aichang.tv.widget.CheckNetView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetWorkCheckActivity_
        extends NetWorkCheckActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap routes this listener registration to this screen's notifier, and restoring it
        // afterwards leaves the earlier notifier in place.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout here triggers onViewChanged and, through it, the first network check.
        setContentView(R.layout.activity_net_work);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public final static NetWorkCheckActivity_.IntentBuilder_ intent(Context context) {
        return new NetWorkCheckActivity_.IntentBuilder_(context);
    }

    /**
     * Below SDK 5, Back is routed to onBackPressed by hand, since that callback only exists on
     * later platforms; the key still reaches the parent's onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
        ) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        qrImage = ((ImageView) hasViews.findViewById(R.id.iv_img));
        recheckButton = ((Button) hasViews.findViewById(R.id.bt_recheck));
        reportButton = ((Button) hasViews.findViewById(R.id.bt_report));
        netCheckView = ((CheckNetView) hasViews.findViewById(R.id.cnv_net));
        qrLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_qr));
        serverCheckView = ((CheckNetView) hasViews.findViewById(R.id.cnv_server));
        exportCheckView = ((CheckNetView) hasViews.findViewById(R.id.cnv_export));
        resultList = ((RecyclerView) hasViews.findViewById(R.id.rv_net));
        infoText = ((TextView) hasViews.findViewById(R.id.tv_info));
        net.qiujuer.genius.kit.a_2.a = _getApplication();
        // The adapter must exist before showLaunchView, which clears its resources list and
        // refreshes it.
        resultAdapter = new NetworkInfoAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setLayoutManager(new GridLayoutManager(this, 3));
        super.showLaunchView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, NetWorkCheckActivity_.class);
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment, then an
         * Activity context. A context that is not an Activity can only start the screen without a
         * result. lastOptions is passed only on Jelly Bean and later, where the overloads that
         * take options exist.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(
                                ((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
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
