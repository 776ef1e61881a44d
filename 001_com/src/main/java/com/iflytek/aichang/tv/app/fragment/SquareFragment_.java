/*
 * Adds view binding to SquareFragment. In onCreate, this object is registered with its own
 * notifier. onCreateView keeps the root view, inflating fragment_square_main when the superclass
 * returns none. onViewCreated then triggers onViewChanged, which fills the four tile fields by id.
 * findViewById searches only the root view, so it returns null before the view exists and after
 * onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareFragment_ extends SquareFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // viewHelper is made current only during super.onCreate, so the registration reaches it;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_square_main, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this object, which assigns the tiles after the superclass has
        // handled onViewCreated.
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // A missing id leaves the matching tile null, and selectTab would then fail when it uses
        // that tile.
        this.globalCovers = ((SimpleDraweeView) finder.findViewById(R.id.global_covers));
        this.listenToTheHeart = ((SimpleDraweeView) finder.findViewById(R.id.listen_to_the_heart));
        this.newWorks = ((SimpleDraweeView) finder.findViewById(R.id.new_works));
        this.recommendCover = ((SimpleDraweeView) finder.findViewById(R.id.recommend_cover));
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, SquareFragment> {

        /**
         * Creates the subclass so that the binding above runs for fragments made through the
         * builder.
         */
        public final SquareFragment build() {
            SquareFragment_ fragment_ = new SquareFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
