/*
 * Completes H5ListFragment by filling in its arguments and views around the fragment lifecycle.
 * onCreate copies the "url" and "id" arguments and registers this fragment with its own notifier.
 * onCreateView keeps the root view, and onViewCreated makes the notifier call onViewChanged. That
 * method looks up the four views, shows the loading image and builds the grid with its adapter.
 * FragmentBuilder_ creates instances and stores the "id" argument they later read.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.H5ListAdapter;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class H5ListFragment_
    extends H5ListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes the registration below land in this instance's
        // injectionState; the previous one is put back afterwards so later fragments register
        // elsewhere.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injectionState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate so the fields already hold them for anything
        // it does.
        injectDataFromArguments(getArguments());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to inflating the layout without attaching it, because the container adds
            // the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_h5_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so onViewChanged finds the view already in place.
        injectionState.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectDataFromArguments(Bundle args) {
        if (args!= null) {
            // Only keys that are present overwrite a field; a missing key leaves its current
            // value, null by default.
            if (args.containsKey("url")) {
                dataUrl = args.getString("url");
            }
            if (args.containsKey("id")) {
                dataId = args.getString("id");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tipText = ((TextView) finder.findViewById(R.id.tip_text));
        gridView = ((HorizontalGridRecyclerView2) finder.findViewById(R.id.grv));
        loadingView = ((LoadingImage) finder.findViewById(R.id.singer_li));
        emptyTip = finder.findViewById(R.id.empty_tip);
        // The loading image stays up until the adapter's first onBufferUpdate swaps in the grid.
        loadingView.setVisibility(View.VISIBLE);
        // Two rows scrolling sideways, matching SpaceItemDecoration's rule that odd positions sit
        // in the lower row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        gridView.addItemDecoration(new HorizontalMVFragment.SpaceItemDecoration(DeviceUtils.getDimensionPx(R.dimen.fhd_n_36), DeviceUtils.getDimensionPx(R.dimen.fhd_n_36)));
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        adapter = new H5ListAdapter(getActivity(), gridView);
        // From here on the adapter reports to the PlayerCallback methods of H5ListFragment.
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(layoutManager);
        // Pressing up from the grid moves focus to the view with id ftl_title.
        gridView.setNextFocusUpId(R.id.ftl_title);
        adapter.release();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, H5ListFragment>
    {


        @Override
        public H5ListFragment build() {
            // args is filled by the builder's setters before build, and the fragment reads it back
            // in onCreate.
            H5ListFragment_ fragment_ = new H5ListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withId(String id) {
            args.putString("id", id);
            return this;
        }

        /**
         * Another name for withId; both store the value under "id".
         */
        public FragmentBuilder_ columnId(String id) {
            return withId(id);
        }
    }
}
