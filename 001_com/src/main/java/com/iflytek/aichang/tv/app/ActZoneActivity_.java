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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

@PageName("page_act_zone")
@ReportParam({"download_type", "actListId", "actListName"})
public final class ActZoneActivity_ extends ActZoneActivity implements a_2, b_2 {
    private final c_2 viewHelper = new c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c_2 previousViewHelper = c_2.a(viewHelper);
        c_2.a((b_2) this);
        // Extras are loaded before super.onCreate, so fromMine is set before any view setup or
        // request can read it.
        loadExtras();
        super.onCreate(savedInstanceState);
        c_2.a(previousViewHelper);
        setContentView(R.layout.activity_actzone);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        viewHelper.a((a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewHelper.a((a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a((a_2) this);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. A first, non-repeated press calls onBackPressed when the
        // check passes, and the event is still passed to super.
        if (org.androidannotations.a.b_2.a() < 5 && i == 4 && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void a(a_2 hasViews) {
        recyclerView = ((HorizontalFocusRecyclerView) hasViews.findViewById(R.id.actzone_recycler_view));
        emptyTip = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading));
        titleText = ((TextView) hasViews.findViewById(R.id.actzone_tv_title));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        showLaunchView();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key keeps fromMine at false.
        if (extras_ != null && extras_.containsKey("isStratForMine")) {
            fromMine = extras_.getBoolean("isStratForMine");
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only fromMine is refreshed here; the list is not requested again.
        loadExtras();
    }

    public static class IntentBuilder_ extends org.androidannotations.a.a.a_2<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ActZoneActivity_.class);
        }

        @Override
        public final void a(int i) {
            // A support fragment takes precedence over a framework fragment, which takes
            // precedence over an Activity context. A non-Activity context uses startActivity, so
            // the request code is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, i);
            } else if (fragment != null) {
                // The overloads that take an options bundle exist only from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(c, i, a);
                } else {
                    fragment.startActivityForResult(c, i);
                }
            } else if (b instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) b, c, i, a);
            } else if (Build.VERSION.SDK_INT >= 16) {
                b.startActivity(c, a);
            } else {
                b.startActivity(c);
            }
        }
    }
}
