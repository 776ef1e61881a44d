/*
 * Adds view binding and argument handling to SongListFragment. In onCreate, the itemId, maxHeight
 * and listWidth arguments are copied into the inherited fields, and this object is registered with
 * its own notifier. When onViewCreated runs, the notifier calls onViewChanged. That method looks
 * up the child views by id, attaches the action button's click handler and then calls initViews.
 * FragmentBuilder_ writes the same three keys that onCreate reads, so a fragment made with the
 * builder receives its layout and size settings before super.onCreate runs.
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

public final class SongListFragment_ extends SongListFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper the current notifier so the registration on the next
        // line lands in it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the inherited field at its existing value; for example, a
            // builder that only called listWidth leaves layoutResId and maxHeight untouched.
            if (args_.containsKey("itemId")) {
                layoutResId = args_.getInt("itemId");
            }
            if (args_.containsKey("maxHeight")) {
                maxHeight = args_.getInt("maxHeight");
            }
            if (args_.containsKey("listWidth")) {
                listWidth = args_.getInt("listWidth");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Searches only this fragment's root, so the lookup gives null before onCreateView and
        // after onDestroyView.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; fragment_song_list is inflated only when it
        // returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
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
        // The notifier calls onViewChanged on this object, which is registered in onCreate, so the
        // view fields are filled only after super.onViewCreated has finished.
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Each call returns a new builder with its own argument bundle; builder() is the same call.
     */
    public static FragmentBuilder_ ensureAdapter() {
        return new FragmentBuilder_();
    }

    public static FragmentBuilder_ builder() {
        return ensureAdapter();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Any id missing from the inflated layout leaves its field null.
        this.hintText = ((TextView) finder.findViewById(R.id.tv_choose));
        this.loadingImage = ((LoadingImage) finder.findViewById(R.id.loading));
        this.actionButton = ((Button) finder.findViewById(R.id.act_action));
        this.actionLayout = ((LinearLayout) finder.findViewById(R.id.llyt_choose));
        this.emptyLayout = ((RelativeLayout) finder.findViewById(R.id.empty_tip));
        this.songList = ((SongListRecyclerView) finder.findViewById(R.id.songListview));
        this.tipText = ((TextView) finder.findViewById(R.id.tip_text));
        // If the layout has no act_action view, no click handler is attached.
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseSongActivity_.intentBuilder(SongListFragment_.this.getActivity()).flag(false).startForResult(-1);
                }
            });
        }
        // Runs last, so initViews sees every field assigned above.
        initViews();
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, SongListFragment> {

        /**
         * Builds the subclass rather than SongListFragment itself, so the argument copying and
         * view binding above take effect.
         */
        public final SongListFragment build() {
            SongListFragment_ fragment_ = new SongListFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public final FragmentBuilder_ setItemId(int itemId) {
            this.args.putInt("itemId", itemId);
            return this;
        }

        public final FragmentBuilder_ setMaxHeight(int maxHeight) {
            this.args.putInt("maxHeight", maxHeight);
            return this;
        }

        public final FragmentBuilder_ listWidth(int listWidth) {
            this.args.putInt("listWidth", listWidth);
            return this;
        }

        /**
         * The names the song-list hosts give the item layout.
         */
        public final FragmentBuilder_ itemLayoutId(int layoutResId) {
            // itemLayoutId, itemLayout and itemId all write the "itemId" key, so if several are
            // chained, the last value wins.
            return setItemId(layoutResId);
        }

        public final FragmentBuilder_ itemLayout(int layoutResId) {
            return setItemId(layoutResId);
        }

        public final FragmentBuilder_ itemId(int layoutResId) {
            return setItemId(layoutResId);
        }

    }
}
