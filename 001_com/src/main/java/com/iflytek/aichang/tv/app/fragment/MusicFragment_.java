/*
 * Subclass of MusicFragment that performs the view binding its annotations request and can be
 * built through FragmentBuilder_. onCreate installs this instance's notifier while the parent
 * runs. onCreateView inflates fragment_music_main when the parent returns no view. onViewCreated
 * triggers onViewChanged, which looks up the six tiles in the root view. findViewById reads from
 * the stored rootView until onDestroyView clears it.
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

public final class MusicFragment_
        extends MusicFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // bindingHelper is swapped in around super.onCreate so that listeners registered during
        // creation attach to this fragment. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups only succeed while
        // the view exists.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise the annotated layout is
        // inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_music_main, container, false) ;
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
        // Binding runs after super.onViewCreated, so the parent's onViewCreated does not yet see
        // the tiles of this view.
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        musicSqView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_music_sq));
        radioView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_radio));
        recommendView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_music_recommend));
        singerView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_music_singer));
        rankView = ((SimpleDraweeView) hasViews.findViewById(R.id.iv_music_rank));
        hotSingerView = ((SimpleDraweeView) hasViews.findViewById(R.id.iv_hot_singer));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MusicFragment>
    {


        /**
         * Puts the builder's collected args onto a new MusicFragment_, so binding happens when the
         * returned fragment is added.
         */
        public MusicFragment build() {
            MusicFragment_ fragment_ = new MusicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
