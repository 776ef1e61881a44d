package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.AppUtil;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFragment_ extends SettingFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so a lookup outside the
        // view's lifetime returns null.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // fragment_setting_main is inflated only when the parent returns no view; attachToRoot
            // is false because the fragment manager adds the view to the container.
            rootView = inflater.inflate(R.layout.fragment_setting_main, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // rootView is cleared before the parent teardown, so findViewById returns null once the
        // view is going away.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        linkImage = (SimpleDraweeView) hasViews.findViewById(R.id.setting_link_iv);
        banquanLayout = (FrameLayout) hasViews.findViewById(R.id.setting_banquan_flyt);
        banquanText = (TextView) hasViews.findViewById(R.id.setting_banquan_tv);
        recommendImage = (SimpleDraweeView) hasViews.findViewById(R.id.setting_tuijian_iv);
        banquanLayout.setOnClickListener(this);
        // The version text is a fixed prefix followed by the version name that AppUtil reads
        // through the activity; onViewChanged runs from onViewCreated, while the fragment is
        // attached to its activity.
        banquanText.setText("版本号:" + AppUtil.getVersionName(getActivity()));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingFragment> {

        @Override
        public SettingFragment build() {
            SettingFragment_ fragment_ = new SettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
