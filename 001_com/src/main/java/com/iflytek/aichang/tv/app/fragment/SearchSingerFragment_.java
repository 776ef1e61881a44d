/*
 * Binds the views and drives the lifecycle of SearchSingerFragment through the AndroidAnnotations
 * view-change notifier. onCreate registers this instance on its own notifier, and onCreateView
 * inflates fragment_search_album when the base class returns no view. onViewCreated then fires
 * onViewChanged, which fills the view fields, builds the five-column grid and its adapter with a
 * load-more callback, and starts the first search if the hosting SearchActivity already holds
 * search text. FragmentBuilder_ creates instances of this subclass and attaches the builder's
 * arguments.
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
import com.iflytek.aichang.tv.adapter.SingerSearchAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSingerFragment_
    extends SearchSingerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public SearchSingerFragment_() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the duration of super.onCreate, so this listener
        // registers on this instance's notifier. The previous notifier is restored afterwards for
        // other objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_album, container, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the reference makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        emptyView = hasViews.findViewById(R.id.empty_tip);
        gridView = (GridRecyclerView) hasViews.findViewById(R.id.grv);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.singer_li);
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);

        // The loading indicator stays visible until the first response hides it.
        loadingView.setVisibility(View.VISIBLE);
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261), DeviceUtils.getDimensionPx(R.dimen.fhd_10));
        // The listener waits until the grid has laid out at least one child before computing the
        // metrics, and it removes itself so this happens only once.
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (gridView.getChildCount() > 0) {
                    gridView.removeOnLayoutChangeListener(this);
                    hasScrolled = gridView.computeLayoutMetrics();
                    gridView.removeOnLayoutChangeListener(this);
                }
            }
        });
        adapter = new SingerSearchAdapter(getActivity(), gridView);
        // The adapter asks hasMore before calling loadMore. loadMore requests the next page with
        // the current keyword, because pageNo was already advanced after the previous page.
        adapter.loadMoreCallback = new LoadMoreCallback() {
            @Override
            public final void loadMore() {
                loadPage(keyword);
            }

            @Override
            public final boolean hasMore() {
                return !loading && hasMore;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new GridSpacingDecoration(5, DeviceUtils.getDimensionPx(R.dimen.fhd_29)));
        gridView.setNextFocusUpId(R.id.rg_kind);
        // The keyword comes from the activity's current search text, so a query typed before this
        // fragment existed still gets results.
        if (getActivity() instanceof SearchActivity) {
            keyword = ((SearchActivity) getActivity()).searchText;
        }
        // With no keyword no request is sent, and the grid stays hidden behind the loading
        // indicator.
        if (!TextUtils.isEmpty(keyword)) {
            super.loadPage(keyword);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchSingerFragment>
    {

        @Override
        public SearchSingerFragment build() {
            // The builder returns this subclass, so the view binding above takes place for
            // fragments it creates.
            SearchSingerFragment_ fragment_ = new SearchSingerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
