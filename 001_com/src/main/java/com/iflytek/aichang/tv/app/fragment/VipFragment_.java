package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

public final class VipFragment_ extends VipFragment implements a_2, b_2 {
    private View rootView7;
    private final c_2 holder = new c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The holder returned here is restored after super.onCreate, so the swap lasts only for
        // that call.
        c_2 previousHolder = c_2.a(this.holder);
        c_2.a((b_2) this);
        super.onCreate(savedInstanceState);
        c_2.a(previousHolder);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since every lookup goes
        // through rootView7.
        return this.rootView7 == null ? null : this.rootView7.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView7 = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_vip only when the parent supplies no view. attachToRoot is false
        // because the fragment manager adds the view itself.
        if (this.rootView7 == null) {
            this.rootView7 = inflater.inflate(R.layout.fragment_vip, container, false);
        }

        return this.rootView7;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so lookups return null once the view is torn down.
        this.rootView7 = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, so the view fields are still unset while the
        // parent's onViewCreated runs.
        this.holder.a((a_2) this);
    }

    @Override
    public final void a(a_2 finder) {

        this.bottomCenterView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_center));
        this.topLeftView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_top_left));
        this.topRightView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_top_right));
        this.bottomRightView1 = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_right1));
        this.bottomLeftView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_left));
        this.bottomRightView2 = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_right2));
    }

    public static class FragmentBuilder_ extends org.androidannotations.a.a.c_2<FragmentBuilder_, VipFragment> {
    }
}
