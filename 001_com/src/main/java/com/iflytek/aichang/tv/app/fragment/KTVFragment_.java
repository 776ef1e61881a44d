/*
 * Completes KTVFragment by assigning its views once the fragment's view exists. onCreate registers
 * this fragment with its own notifier, and onCreateView keeps or inflates the root view.
 * onViewCreated then makes the notifier call onViewChanged, which looks up the nine views and then
 * runs setupViews. Unlike H5ListFragment_ and HorizontalMVFragment_, it copies no arguments.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusDraweeView;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout3;
import com.iflytek.aichang.tv.widget.TimeVipDurationText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KTVFragment_
    extends KTVFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration below land in this instance's
        // injectionState, and the previous one is restored afterwards.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injectionState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated without attaching because the container adds the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_ktv_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the lookups in onViewChanged find the inflated views.
        injectionState.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        pinyinImage = ((SimpleDraweeView) finder.findViewById(R.id.ktv_pinyin));
        childList = ((FocusDraweeView) finder.findViewById(R.id.ktv_child));
        hotList = ((FocusDraweeView) finder.findViewById(R.id.ktv_hot_list));
        starImage = ((SimpleDraweeView) finder.findViewById(R.id.ktv_star));
        focusLayout = ((FocusHighlightLayout3) finder.findViewById(R.id.fc));
        topicList = ((SimpleDraweeView) finder.findViewById(R.id.ktv_topic_list));
        vipDuration = ((TimeVipDurationText) finder.findViewById(R.id.time_vip_duration_text));
        guessImage = ((SimpleDraweeView) finder.findViewById(R.id.ktv_guess));
        waitImage = ((SimpleDraweeView) finder.findViewById(R.id.ktv_wait));
        // setupViews comes last because it uses topicList, hotList, childList and vipDuration, all
        // assigned above.
        setupViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, KTVFragment>
    {


        @Override
        public KTVFragment build() {
            // Arguments come only from the builder's base class, since no setters are added here.
            KTVFragment_ fragment_ = new KTVFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
