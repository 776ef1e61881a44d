/*
 * Does the AndroidAnnotations wiring for ActNewCoverFragment. It copies the uuid and hotCover
 * arguments into fields, inflates the layout, binds the views and starts the first cover load.
 * onCreate installs this instance's notifier around super.onCreate, so the fragment is registered
 * as the view-changed listener. onViewCreated later fires that notifier, which calls onViewChanged
 * with the finished view tree. FragmentBuilder_ collects arguments into a Bundle, and build
 * returns a new instance carrying them.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActNewCoverFragment_ extends ActNewCoverFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during this call land on annotationHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so the fields are already set when base-class
        // setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Keys absent from the bundle keep the field defaults: null uuid and false hotCover.
            if (args.containsKey("uuid")) {
                this.uuid = args.getString("uuid");
            }
            if (args.containsKey("hotCover")) {
                this.hotCover = args.getBoolean("hotCover");
            }
        }
    }

    public final View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed, since rootView is
        // held only between onCreateView and onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class returns no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.act_new_cover_fragment, container, false);
        }
        return this.rootView;
    }

    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public final void onViewChanged(HasViews hasViews) {
        this.highlightLayout = (FocusHighlightLayout) hasViews.findViewById(R.id.focus_highlight_new_cover);
        this.coverListView = (ListView) hasViews.findViewById(R.id.coverListview);
        this.emptyTipLayout = (RelativeLayout) hasViews.findViewById(R.id.empty_tip);
        this.loadingView = hasViews.findViewById(R.id.ll_loading);
        this.tipText = (TextView) hasViews.findViewById(R.id.tip_text);

        // The focus helper and adapter must exist before loadCovers runs, because its callbacks
        // use the adapter, loadingView and the empty-tip views.
        coverController = new ListViewFocusHelper(this.coverListView, this.highlightLayout);
        this.coverController.init();
        this.coverController.setItemClickListener(this);
        this.coverController.itemSelectedListener = this;
        this.adapter = new ActFocusRecyclerViewAdapter.CoverListAdapter2(getActivity(), this.coverEntities);
        coverListView.setAdapter(this.adapter);
        super.loadCovers();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ActNewCoverFragment> {
        @Override
        public final ActNewCoverFragment build() {
            ActNewCoverFragment_ fragment_ = new ActNewCoverFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public final FragmentBuilder_ withUuid(String value) {
            args.putString("uuid", value);
            return this;
        }

        /**
         * Only ever stores true; leaving it out keeps hotCover false.
         */
        public final FragmentBuilder_ withHotCover() {
            args.putBoolean("hotCover", true);
            return this;
        }

        /**
         * The name the campaign page gives the uuid argument.
         */
        public final FragmentBuilder_ newInstance(String uuid) {
            return withUuid(uuid);
        }
    }
}
