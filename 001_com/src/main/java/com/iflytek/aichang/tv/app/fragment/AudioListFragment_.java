/*
 * Completes AudioListFragment through the Android Annotations view-notifier pattern. onCreate
 * reads the arguments, onCreateView supplies the root view, and onViewCreated triggers
 * onViewChanged, which looks every field up in that root. The superclass therefore only sees bound
 * views and arguments from setupViews onward.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of AudioListFragment: inflates fragment_search_list, binds its views, reads the
 * fragmentType and sourceId arguments and runs setupViews once the views are bound.
 */
public final class AudioListFragment_ extends AudioListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The root returned by onCreateView. It is null before the view exists and again after
     * onDestroyView, and findViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so that the listener registered in init_ is
        // attached to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Before onCreateView, or after onDestroyView, every lookup returns null instead of failing.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from the superclass takes priority; the layout is inflated only when the
        // superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_search_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so view lookups keep working during the superclass's
        // teardown.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied into the fields before super.onCreate, so they are already set when
        // the superclass's onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, when contentView_ is set, so each lookup in
        // onViewChanged resolves against the new root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup casts the view, and a field stays null if the layout has no view with that
        // id.
        loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loading));
        songListView = ((SongListRecyclerView) hasViews.findViewById(R.id.songListview));
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        emptyText = ((TextView) hasViews.findViewById(R.id.tip_text));
        historyLayout = ((LinearLayout) hasViews.findViewById(R.id.llyt_choose));
        historyButton = ((Button) hasViews.findViewById(R.id.act_action));
        hintText = ((TextView) hasViews.findViewById(R.id.tv_choose));
        // The history button is wired up only if the layout contains it.
        if (historyButton != null) {
            historyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseSongActivity_.intent(getActivity())
                            .autoPlay(false)
                            .startForResult(-1);
                }
            });
        }
        // Called last, when every view field has been assigned.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present overwrite their fields. With no arguments, or a missing key,
        // fragmentType and sourceId keep their current values.
        if (args_ != null) {
            if (args_.containsKey("fragmentType")) {
                fragmentType = args_.getInt("fragmentType");
            }
            if (args_.containsKey("sourceId")) {
                sourceId = args_.getInt("sourceId");
            }
        }
    }
}
