/*
 * Subclass of SingerFragment that reads integer gender, area and type arguments, binds views from
 * fragment_singer, and sets up a five-column vertical singer grid. onCreate makes this fragment's
 * notifier current around init_, which registers the listener and copies the arguments before the
 * parent onCreate runs. onViewCreated then fires onViewChanged to build the grid. The three filter
 * values are handed to SingerListAdapter when it is constructed, so they must be in the arguments
 * before the fragment is created. The builder has setters that store fixed default values, plus
 * alias methods for them.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerListAdapter;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingerFragment_ extends SingerFragment implements HasViews, OnViewChangedListener {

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
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_singer, container, false);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // getInt is called only for keys that exist, so an absent key leaves the field at its
            // initial value instead of replacing it with getInt's default of 0.
            if (args.containsKey("gender")) {
                gender = args.getInt("gender");
            }
            if (args.containsKey("area")) {
                area = args.getInt("area");
            }
            if (args.containsKey("type")) {
                type = args.getInt("type");
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.singer_li);
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        gridView = (GridRecyclerView) hasViews.findViewById(R.id.grv);
        loadingImage.setVisibility(View.VISIBLE);
        // The grid has 5 columns; the two size arguments come from the fhd_261 and fhd_10
        // dimension resources in pixels, and the orientation is then set to vertical explicitly.
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261), DeviceUtils.getDimensionPx(R.dimen.fhd_10));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.addItemDecoration(new GridSpacingDecoration(5, DeviceUtils.getDimensionPx(R.dimen.fhd_29)));
        // gender, area and type are read only here, at adapter construction; they were filled in
        // by init_ during onCreate, before the view existed.
        adapter = new SingerListAdapter<>(getContext(), gridView, gender, area, type);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        // Moving focus up from the grid goes to the view with id rg_kind.
        gridView.setNextFocusUpId(R.id.rg_kind);
        // This fragment becomes the adapter's loader, and release is called only after the
        // adapter, the layout manager and the loader are all in place.
        adapter.loader = this;
        adapter.release();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SingerFragment> {

        public final SingerFragment build() {
            SingerFragment_ fragment_ = new SingerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The defaults store gender 0, area 0 and type 1; calling only
         * setGenderDefault().setTypeDefault(), for example, leaves "area" absent, so init_ skips
         * it and area keeps its initial value.
         */
        public final FragmentBuilder_ setGenderDefault() {
            args.putInt("gender", 0);
            return this;
        }

        public final FragmentBuilder_ setAreaDefault() {
            args.putInt("area", 0);
            return this;
        }

        public final FragmentBuilder_ setTypeDefault() {
            args.putInt("type", 1);
            return this;
        }

        /**
         * The names the singer page gives the same defaults.
         */
        public final FragmentBuilder_ withDefaultMode() {
            // Each of the three with-methods only calls the matching set...Default setter and
            // returns the same builder.
            return setGenderDefault();
        }

        public final FragmentBuilder_ withDefaultCategory() {
            return setAreaDefault();
        }

        public final FragmentBuilder_ withDefaultType() {
            return setTypeDefault();
        }
    }
}
