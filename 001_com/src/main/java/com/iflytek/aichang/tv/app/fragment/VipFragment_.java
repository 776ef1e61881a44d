/*
 * Subclass that binds VipFragment's annotated view fields and inflates its layout. onCreate
 * installs this instance's OnViewChangedNotifier and registers the fragment as its listener.
 * onCreateView inflates fragment_vip when the parent returns no view, and onViewCreated then fires
 * the notifier. The notifier calls onViewChanged, which looks up each field through findViewById
 * and so through rootView. The registration in onCreate has to happen before onViewCreated, or no
 * fields get bound. FragmentBuilder_ creates instances with the builder's arguments attached.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipFragment_ extends VipFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Per-instance notifier; onViewCreated fires it to run the field binding.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This holder is swapped in only for the call to super.onCreate, so registration goes to
        // this instance's notifier. The previous notifier is then restored, leaving other notifier
        // users unaffected.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since every lookup goes
        // through rootView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is kept; the layout is inflated only when the parent
        // returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_vip, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing rootView first makes later findViewById calls return null once the view is
        // gone.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must follow super.onViewCreated, when rootView already holds the inflated
        // layout.
        this.holder.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {

        // An id missing from the layout leaves its field null, since findViewById returns null.
        this.bottomCenterView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_center));
        this.topLeftView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_top_left));
        this.topRightView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_top_right));
        this.bottomRightView1 = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_right1));
        this.bottomLeftView = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_left));
        this.bottomRightView2 = ((SimpleDraweeView) finder.findViewById(R.id.sdv_vip_bottom_right2));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VipFragment> {

        @Override
        public VipFragment build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            VipFragment_ fragment_ = new VipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
