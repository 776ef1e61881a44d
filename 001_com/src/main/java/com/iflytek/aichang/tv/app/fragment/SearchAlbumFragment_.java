/*
 * Subclass that binds the album-search screen to its layout and sets up its grid once the view
 * exists. onCreate registers this object on its own notifier. onCreateView keeps the parent's view
 * or inflates fragment_search_album. onViewCreated fires the notifier, which calls onViewChanged
 * to look up the views, configure the grid and adapter, and start a search when the hosting
 * SearchActivity has search text. findViewById searches only the current content view, so it
 * returns null before onCreateView and after onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AlbumSearchAdapter;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchAlbumFragment_
        extends SearchAlbumFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only while super.onCreate runs, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority; the default layout is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_album, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes findViewById return null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after the parent's onViewCreated so the views exist when onViewChanged looks
        // them up.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tipTextView = (TextView) hasViews.findViewById(R.id.tip_text);
        gridView = (GridRecyclerView) hasViews.findViewById(R.id.grv);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.singer_li);
        emptyTipView = hasViews.findViewById(R.id.empty_tip);

        // The loading image is shown before any search starts. If the search text is empty,
        // nothing here hides it again.
        loadingView.setVisibility(View.VISIBLE);
        // The layout manager and the GridSpacingDecoration below both take 5 as their first
        // argument, so change the two together.
        NextRowGridLayoutManager layoutManage = new NextRowGridLayoutManager(getActivity(), 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261), DeviceUtils.getDimensionPx(R.dimen.fhd_10));

        // The layout listener and the load-more callback both receive this fragment, so they act
        // on its fields.
        gridView.addOnLayoutChangeListener(new SearchAlbumLayoutChangeListener(SearchAlbumFragment_.this));

        albumAdapter = new AlbumSearchAdapter<>(getActivity(), gridView);
        albumAdapter.loadMoreCallback = new SearchAlbumLoadMoreCallback(SearchAlbumFragment_.this);
        gridView.setAdapter(albumAdapter);
        gridView.setLayoutManager(layoutManage);
        gridView.addItemDecoration(new GridSpacingDecoration(5, DeviceUtils.getDimensionPx(R.dimen.fhd_29)));
        // Pressing up from the grid moves focus to the rg_kind view.
        gridView.setNextFocusUpId(R.id.rg_kind);

        if (getActivity() instanceof SearchActivity) {
            // searchText is taken only from a SearchActivity host. Under any other host the field
            // keeps whatever value it already had.
            searchText = ((SearchActivity) getActivity()).searchText;
        }
        // A null or empty searchText starts no search.
        if (!TextUtils.isEmpty(searchText)) {
            searchAlbums(searchText);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchAlbumFragment> {

        @Override
        public SearchAlbumFragment build() {
            SearchAlbumFragment_ fragment_ = new SearchAlbumFragment_();
            // The builder's args become the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
