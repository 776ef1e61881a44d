/*
 * Hooks SingerMVFragment into the fragment lifecycle. onCreate copies the type and id arguments
 * into mvType and mvId, and onCreateView keeps the root view for findViewById. onViewChanged binds
 * the views and then sets up a three-column grid with an MvAdapter directly, without an initViews
 * step. The builder wraps whatever arguments were put on it into a new instance.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MvAdapter;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingerMVFragment_
    extends SingerMVFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Routes view listeners registered during super.onCreate to this fragment's notifier, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field keeps its previous value when its key is missing.
            if (args_.containsKey("type")) {
                mvType = args_.getString("type");
            }
            if (args_.containsKey("id")) {
                mvId = args_.getString("id");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to fragment_search_album when the base class provides no view.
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
        // Calls onViewChanged with this fragment acting as the view finder.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        gridView = ((GridRecyclerView) finder.findViewById(R.id.grv));
        emptyTip = finder.findViewById(R.id.empty_tip);
        tipText = ((TextView) finder.findViewById(R.id.tip_text));
        loadingImage = ((LoadingImage) finder.findViewById(R.id.singer_li));
        // Shows the loading image as soon as it is bound, before the grid is set up.
        loadingImage.setVisibility(View.VISIBLE);
        // Three columns, matching the three-column spacing decoration added below.
        NextRowGridLayoutManager layoutManager = new NextRowGridLayoutManager(getActivity(), 3, DeviceUtils.getDimensionPx(R.dimen.fhd_440), DeviceUtils.getDimensionPx(R.dimen.fhd_10));
        gridView.addOnLayoutChangeListener(new SingerMVFragment.OnLayoutChangeListener(this));
        adapter = new MvAdapter(this.getActivity(), gridView);
        // This fragment receives the adapter's callbacks.
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new GridSpacingDecoration(3, DeviceUtils.getDimensionPx(R.dimen.fhd_18)));
        adapter.release();
        // Applies a left-focus listener only if one was set on the fragment before the views were
        // bound.
        if (leftFocusListener!= null) {
            gridView.setLeftFocusListener(leftFocusListener);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< SingerMVFragment_.FragmentBuilder_, SingerMVFragment >
    {


        public SingerMVFragment build() {
            SingerMVFragment_ fragment_ = new SingerMVFragment_();
            // The new fragment carries the arguments put on this builder; onCreate reads type and
            // id from them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
