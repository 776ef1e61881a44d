package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.j;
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

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

/**
 * Concrete NetWorkCheckActivity. It binds the view fields after the layout is set and starts the
 * first check round.
 */
public final class NetWorkCheckActivity_
        extends NetWorkCheckActivity
        implements a_2, b_2 {

    private final c_2 annotationHelper = new c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c_2 previousHelper = c_2.a(annotationHelper);
        c_2.a((b_2) this);
        super.onCreate(savedInstanceState);
        c_2.a(previousHelper);
        // Each setContentView overload hands the activity to the helper only after the layout is
        // in place.
        setContentView(R.layout.activity_net_work);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.a((a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.a((a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.a((a_2) this);
    }

    public final static NetWorkCheckActivity_.IntentBuilder_ intent(Context context) {
        return new NetWorkCheckActivity_.IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press (repeat count 0) calls onBackPressed, and only under this
        // condition. The event is still passed on to super.
        if (org.androidannotations.a.b_2.a() < 5
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
        ) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void a(a_2 hasViews) {
        // All lookups must finish before showLaunchView below, which touches these views.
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
        // The adapter must exist before showLaunchView, which clears its resourceInfos.
        resultAdapter = new NetworkInfoAdapter();
        resultList.setAdapter(resultAdapter);
        j j1 = new j(this, 3);
        resultList.setLayoutManager(j1);
        super.showLaunchView();
    }

    public static class IntentBuilder_
            extends org.androidannotations.a.a.a_2<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, NetWorkCheckActivity_.class);
        }

        @Override
        public void a(int requestCode) {
            // A supporting fragment wins over a framework fragment, which wins over the context
            // itself. The options-taking overloads are used only from JELLY_BEAN onward, since
            // they are missing on earlier API levels.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
                        fragment.startActivityForResult(c, requestCode, a);
                    } else {
                        fragment.startActivityForResult(c, requestCode);
                    }
                } else {
                    if (b instanceof Activity) {
                        ActivityCompat.startActivityForResult(
                                ((Activity) b), c, requestCode, a);
                    } else {
                        if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
                            b.startActivity(c, a);
                        } else {
                            b.startActivity(c);
                        }
                    }
                }
            }
        }

    }

}
