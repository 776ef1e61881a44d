/*
 * Concrete subclass of H5ListActivity that sets the layout, binds the annotated view fields and
 * starts the column-list request. onCreate installs its own view-change notifier around
 * super.onCreate, and the setContentView call that follows notifies it. That notification calls
 * onViewChanged, which looks up the views and posts the request. IntentBuilder_ starts this
 * activity for a result from a support fragment, a platform fragment or a context, in that order
 * of preference.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.H5ColumnListRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName(value="page_h5_list")
public final class H5ListActivity_
    extends H5ListActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only for the duration of super.onCreate, with
        // this activity registered as its listener. The previous notifier is restored straight
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers onViewChanged, so the view fields and the request exist
        // only after this line.
        setContentView(R.layout.activity_h5_list);
    }

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Every setContentView overload notifies the listener. Each call therefore looks the views up
     * again and posts another column-list request.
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
        // Only below SDK level 5 is a first, non-repeated back press turned into onBackPressed.
        // The key goes to the superclass in every case.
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
        tabLayout = (FocusTabLayout) hasViews.findViewById(R.id.ftl_title);
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        viewPager = (ViewPager) hasViews.findViewById(R.id.vp_content);

        loadingImage.setVisibility(View.VISIBLE);
        // Responses go to ColumnListResponseListener, which either fills the pager or finishes the
        // activity.
        request = new H5ColumnListRequest(1, 99, new DefaultResponseDelivery1<>(new H5ListActivity.ColumnListResponseListener(this)));
        request.postRequest();
        addRequest((Request) request);

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<H5ListActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, H5ListActivity_.class);
        }

        /**
         * A support fragment takes precedence over a platform fragment. Launch options are passed
         * only on API 16 and above, or through ActivityCompat.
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
                // A context that is not an Activity cannot receive a result, so the activity is
                // started plainly and the request code is dropped.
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
