/*
 * Subclass of SingerAlbumFragment that reads the type and id arguments, binds views from
 * fragment_search_album, and sets up a five-column album grid. onCreate makes this fragment's
 * notifier current around init_, so the listener registration and the argument copy both happen
 * before the parent onCreate. onViewCreated fires onViewChanged, which builds the layout manager,
 * the spacing decoration and an AlbumAdapter, and passes the left-focus listener to the grid if
 * one is set. The builder writes only the "id" argument.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AlbumAdapter;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingerAlbumFragment_ extends SingerAlbumFragment implements HasViews, OnViewChangedListener {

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
            rootView = inflater.inflate(R.layout.fragment_search_album, container, false);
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
            // Each key is copied only when present, so an absent "type" or "id" leaves the
            // corresponding field unchanged.
            if (args.containsKey("type")) {
                type = args.getString("type");
            }
            if (args.containsKey("id")) {
                id = args.getString("id");
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        gridView = (GridRecyclerView) hasViews.findViewById(R.id.grv);
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.singer_li);
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);
        // The loading image starts out visible before the adapter is created, so it shows while
        // the first data loads.
        loadingImage.setVisibility(View.VISIBLE);
        // The grid has 5 columns; the other two arguments are the fhd_261 and fhd_10 dimension
        // resources converted to pixels.
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261), DeviceUtils.getDimensionPx(R.dimen.fhd_10));
        gridView.addOnLayoutChangeListener(new GridMeasureListener(this));
        adapter = new AlbumAdapter<>(getActivity(), gridView);
        // The fragment is registered as the adapter's callback before the adapter is attached to
        // the grid and before release is called.
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        // The decoration uses the same column count, 5, as the layout manager.
        gridView.addItemDecoration(new GridSpacingDecoration(5, DeviceUtils.getDimensionPx(R.dimen.fhd_29)));
        adapter.release();
        // leftFocusListener reaches the grid only if it was set before the view was created; this
        // is the only point shown that passes it to the grid.
        if (leftFocusListener != null) {
            gridView.setLeftFocusListener(leftFocusListener);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SingerAlbumFragment> {

        public final SingerAlbumFragment build() {
            SingerAlbumFragment_ fragment_ = new SingerAlbumFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * singerId just calls setId, and both write "id"; no builder method writes "type", so type
         * is set only if the bundle already carries it.
         */
        public final FragmentBuilder_ setId(String id) {
            args.putString("id", id);
            return this;
        }

        public final FragmentBuilder_ singerId(String id) {
            return setId(id);
        }
    }
}
