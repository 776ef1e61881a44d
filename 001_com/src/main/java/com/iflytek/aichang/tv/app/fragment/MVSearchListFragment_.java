/*
 * Binds MVSearchListFragment to its layout and arguments. onCreate makes this instance's notifier
 * current while the arguments are read and super.onCreate runs, then restores the previous
 * notifier. onViewCreated fires that notifier, and onViewChanged looks up the annotated views by
 * id, hooks the action button and finally calls setupViews. findViewById answers from rootView,
 * which only exists between onCreateView and onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ChooseSongActivity_;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MVSearchListFragment_ extends MVSearchListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The fragment _like_ view that holds the views of this fragment. Typically, the
     * `rootView` is an
     * instance of
     * `ViewGroup` but can be any `View` subclass.
     * We
     * set the
     * `rootView` in
     * `onCreateView`
     * and set it to `null` in `onDestroyView`.
     * Some methods, like `findViewById`, will
     * delegate their calls to the `rootView`'s `findViewById` method.
     */
    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced; registering in between attaches this
        // fragment to viewInjector, and restoring afterwards keeps later registrations from
        // landing on it.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // maxHeight and itemId are copied from the arguments before super.onCreate runs.
        injectFragmentArguments_();

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier
                .replaceNotifier(previousInjector);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups then find
        // nothing.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to inflating the layout, unattached, when the superclass supplies no
            // view.
            rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on this instance, which was registered in
        // onCreate.
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        chooseLayout = ((LinearLayout) hasViews.findViewById(R.id.llyt_choose));
        actionButton = ((Button) hasViews.findViewById(R.id.act_action));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading));
        songList = ((SongListRecyclerView) hasViews.findViewById(R.id.songListview));
        emptyTip = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        chooseText = ((TextView) hasViews.findViewById(R.id.tv_choose));
        // The click listener is only attached when the layout has an action button.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseSongActivity_.intent(getActivity())
                            .autoPlay(false)
                            .startForResult(-1);
                }
            });
        }
        // Runs last, so setupViews sees every view field already assigned.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field's default: maxHeight 0, itemId -2.
            if (args_.containsKey("maxHeight")) {
                maxHeight =
                        args_.getInt("maxHeight");
            }
            if (args_.containsKey("itemId")) {
                itemId =
                        args_.getInt("itemId");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MVSearchListFragment> {


        @Override
        public MVSearchListFragment build() {
            // Building this subclass, not the base class, is what makes the view and argument
            // binding above apply; the builder's collected arguments are attached to it.
            MVSearchListFragment_ fragment_ = new MVSearchListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
