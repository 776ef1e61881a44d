/*
 * Completes ConcertListFragment: it copies the title, type and position arguments into its fields,
 * supplies and binds the fragment_concert_list views, and then calls initViews. FragmentBuilder_
 * writes those arguments under the same keys that injectFragmentArguments_ reads. The onCreate,
 * onCreateView, onViewCreated and onViewChanged steps must run in that order for initViews to find
 * its views.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellLayoutManager;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Instances come from builder() so that the arguments are set before onCreate reads them.
 */
public final class ConcertListFragment_
    extends ConcertListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view. findViewById searches it and returns null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration on the next line goes to this fragment's notifier. The one
        // that was current before is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent arguments or missing keys leave title null and type and position at 0.
        if (args_ != null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("type")) {
                type = args_.getInt("type");
            }
            if (args_.containsKey("position")) {
                position = args_.getInt("position");
            }
        }
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplies no root. It is not attached,
        // because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_concert_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during the superclass's teardown
        // already return null.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs binding after the root is set, which calls onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentView = ((CellRecyclerView) hasViews.findViewById(R.id.grv));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.singer_li));
        emptyView = hasViews.findViewById(R.id.empty_tip);
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        // The grid gets its layout manager before initViews gives it an adapter and starts
        // loading.
        contentView.setLayoutManager(new CellLayoutManager());
        // Runs only after all four views are assigned, because initViews and the request callbacks
        // use each of them.
        initViews();
    }

    public static ConcertListFragment_.FragmentBuilder_ builder() {
        return new ConcertListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConcertListFragment_.FragmentBuilder_, ConcertListFragment>
    {

        /**
         * Building this subclass, rather than ConcertListFragment itself, is what gets the
         * arguments injected and the views bound.
         */
        @Override
        public ConcertListFragment build() {
            ConcertListFragment_ fragment_ = new ConcertListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The keys written by these setters must match the ones read in injectFragmentArguments_;
         * otherwise the field keeps its default. Example:
         * builder().title("Live").type(2).position(1).build().
         */
        public ConcertListFragment_.FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        public ConcertListFragment_.FragmentBuilder_ type(int type) {
            args.putInt("type", type);
            return this;
        }

        public ConcertListFragment_.FragmentBuilder_ position(int position) {
            args.putInt("position", position);
            return this;
        }
    }
}
