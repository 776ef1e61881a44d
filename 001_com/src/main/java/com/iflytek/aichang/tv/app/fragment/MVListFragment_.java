/*
 * Subclass of MVListFragment that copies its arguments into fields, binds its views and builds new
 * instances. onCreate installs its own OnViewChangedNotifier, registers itself, injects the
 * arguments and then puts back the previous notifier; onViewCreated later fires that notifier,
 * which leads to onViewChanged binding the views and calling setupViews. FragmentBuilder_ collects
 * arguments in a Bundle that build() attaches to a fresh MVListFragment_.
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

public final class MVListFragment_ extends MVListFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, which is restored once super.onCreate
        // returns so other view-injected classes keep their own.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the fields already hold their argument values when the
        // base class runs.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    /**
     * Each field is copied only when its key is present, so defaults such as itemId -2 survive a
     * missing key; "mode" and "tip" are read by setupViews straight from getArguments.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("type")) {
                type = args_.getString("type");
            }
            if (args_.containsKey("id")) {
                id = args_.getString("id");
            }
            if (args_.containsKey("cmsCategoryType")) {
                cmsCategoryType = args_.getString("cmsCategoryType");
            }
            if (args_.containsKey("maxHeight")) {
                maxHeight = args_.getInt("maxHeight");
            }
            if (args_.containsKey("sourceType")) {
                sourceType = args_.getString("sourceType");
            }
            if (args_.containsKey("itemId")) {
                itemId = args_.getInt("itemId");
            }
        }
    }

    /**
     * Looks only inside this fragment's root view, and returns null before onCreateView or after
     * onDestroyView.
     */
    @Override
    public final View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_audio_list itself when the base class returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audio_list, container, false);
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
        // The base call reads the saved position and view id first; the notifier then binds views
        // and calls setupViews through onViewChanged.
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged(this);
    }

    /**
     * All views are looked up before setupViews runs, since setupViews uses them at once.
     */
    @Override
    public final void onViewChanged(HasViews finder) {
        chooseLayout = (LinearLayout) finder.findViewById(R.id.llyt_choose);
        actionButton = (Button) finder.findViewById(R.id.act_action);
        songList = (SongListRecyclerView) finder.findViewById(R.id.songListview);
        loadingView = (LoadingImage) finder.findViewById(R.id.loading);
        chooseText = (TextView) finder.findViewById(R.id.tv_choose);
        emptyTipLayout = (RelativeLayout) finder.findViewById(R.id.empty_tip);
        tipText = (TextView) finder.findViewById(R.id.tip_text);
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Opens ChooseSongActivity_ with its flag set to false.
                    ChooseSongActivity_.intent(MVListFragment_.this.getActivity()).withFlag(false).startForResult(-1);
                }
            });
        }
        setupViews();
    }

    /**
     * The name the song-list screen gives the builder.
     */
    public static MVListFragment_.FragmentBuilder_ ensureLayoutManager() {
        return builder();
    }

    public static MVListFragment_.FragmentBuilder_ builder() {
        return new MVListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MVListFragment_.FragmentBuilder_, MVListFragment>
    {


        /**
         * The returned fragment is the subclass, so argument injection and view binding happen on
         * it.
         */
        public MVListFragment build() {
            MVListFragment_ fragment_ = new MVListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each key written here matches one that injectFragmentArguments_ reads back.
         */
        public MVListFragment_.FragmentBuilder_ withType(String type) {
            args.putString("type", type);
            return this;
        }

        public MVListFragment_.FragmentBuilder_ withId(String id) {
            args.putString("id", id);
            return this;
        }

        public MVListFragment_.FragmentBuilder_ withCmsCategoryType(String cmsCategoryType) {
            args.putString("cmsCategoryType", cmsCategoryType);
            return this;
        }


        public MVListFragment_.FragmentBuilder_ withSourceType(String sourceType) {
            args.putString("sourceType", sourceType);
            return this;
        }

        /**
         * The names the list pages give the same arguments.
         */
        public MVListFragment_.FragmentBuilder_ type(String type) {
            return withType(type);
        }

        public MVListFragment_.FragmentBuilder_ id(String id) {
            return withId(id);
        }

        public MVListFragment_.FragmentBuilder_ cmsCategoryType(String cmsCategoryType) {
            return withCmsCategoryType(cmsCategoryType);
        }

        public MVListFragment_.FragmentBuilder_ sourceType(String sourceType) {
            return withSourceType(sourceType);
        }

        /**
         * The digital album page's state of its album: sale ended, album off line, and the list's
         * mode.
         */
        public MVListFragment_.FragmentBuilder_ isSaleEnded(boolean isSaleEnded) {
            // These keys are not among those injectFragmentArguments_ copies, so they reach the
            // fragment only through getArguments().
            args.putBoolean("isSaleEnded", isSaleEnded);
            return this;
        }

        public MVListFragment_.FragmentBuilder_ isOutLine(boolean isOutLine) {
            args.putBoolean("isOutLine", isOutLine);
            return this;
        }

        public MVListFragment_.FragmentBuilder_ listMode(String listMode) {
            args.putString("listMode", listMode);
            return this;
        }

    }

}
