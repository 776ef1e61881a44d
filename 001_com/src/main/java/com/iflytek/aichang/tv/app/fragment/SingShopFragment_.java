/*
 * Subclass of SingShopFragment that reads the shop id argument, binds the grid, tip and loading
 * views from fragment_sing_shop, and connects a RecommendProductAdapter2 and key handling to the
 * grid. onCreate makes this fragment's notifier current around init_, which registers the listener
 * and copies the "id" argument into singerId before the parent onCreate runs; onViewCreated then
 * fires onViewChanged. The grid's listeners read the hosting SingShopActivity's pager adapter and
 * view pager, so first-load focus and left/right paging act only for the fragment that the adapter
 * reports as currentFragment. The builder stores the id under "id".
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RecommendProductAdapter2;
import com.iflytek.aichang.tv.app.SingShopActivity;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellLayoutManager;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingShopFragment_ extends SingShopFragment implements HasViews, OnViewChangedListener {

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
            rootView = inflater.inflate(R.layout.fragment_sing_shop, container, false);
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
        // If there is no arguments bundle, or no "id" key in it, singerId keeps its existing
        // value, which is null for a new instance.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("id")) {
                singerId = args.getString("id");
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        gridView = (CellRecyclerView) hasViews.findViewById(R.id.grv);
        tipText = (TextView) hasViews.findViewById(R.id.tip_text);
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.singer_li);
        // The loading image starts out visible; the PlayerCallback methods hide it when buffering
        // ends, when loading completes or fails, and on the first buffer update.
        loadingImage.setVisibility(View.VISIBLE);
        // Once the first items are laid out, focus the grid if this is the current page on first load
        gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Layout passes that produce no children are ignored; at the first pass that has
                // items, the listener removes itself, so this focus decision is made at most once
                // per view.
                if (gridView.getChildCount() > 0) {
                    gridView.removeOnLayoutChangeListener(this);
                    // Without a SingShopActivity host there is no pager state to consult, so the
                    // listener, already removed, does nothing more.
                    if (getContext() == null || !(getContext() instanceof SingShopActivity)) {
                        return;
                    }
                    SingShopActivity context = (SingShopActivity) getContext();
                    // Only the fragment that the activity's pager adapter reports as current, and
                    // only while the activity's firstLoad flag is set, takes focus; clearing the
                    // flag keeps later pages that fill in afterwards from taking focus.
                    boolean shouldFocus = SingShopFragment_.this == context.adapter.currentFragment && context.firstLoad;
                    if (shouldFocus) {
                        context.firstLoad = false;
                    }
                    if (shouldFocus) {
                        gridView.requestFocus();
                    }
                }
            }
        });
        // The adapter is bound to this grid and reports loading state back through this fragment's
        // PlayerCallback methods.
        adapter = new RecommendProductAdapter2<>(getActivity(), gridView);
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(new CellLayoutManager());
        adapter.release();
        gridView.setKeyListener(new CellRecyclerView.KeyListener() {
            @Override
            public final boolean handleKey(final int keyCode) {
                // Left and right move the host's view pager one page, but never past either end;
                // with 3 pages, LEFT on page 2 goes to page 1, LEFT on page 0 returns false, and
                // RIGHT on page 2 (getCount() - 1) returns false, so the grid handles those keys
                // itself.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (getContext() == null || !(getContext() instanceof SingShopActivity)) {
                        return false;
                    }
                    SingShopActivity context = (SingShopActivity) getContext();
                    // Paging happens only for the current fragment, so a page that is kept off
                    // screen but still receives key events cannot move the pager.
                    if (SingShopFragment_.this == context.adapter.currentFragment
                            && context.viewPager.getCurrentItem() != 0) {
                        context.viewPager.setCurrentItem(context.viewPager.getCurrentItem() - 1);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (getContext() == null || !(getContext() instanceof SingShopActivity)) {
                        return false;
                    }
                    SingShopActivity context = (SingShopActivity) getContext();
                    if (SingShopFragment_.this == context.adapter.currentFragment
                            && context.viewPager.getCurrentItem() != context.adapter.getCount() - 1) {
                        context.viewPager.setCurrentItem(context.viewPager.getCurrentItem() + 1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SingShopFragment> {

        public final SingShopFragment build() {
            SingShopFragment_ fragment_ = new SingShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Both setters write the "id" key that init_ copies into singerId; shopId just calls
         * setId.
         */
        public final FragmentBuilder_ setId(String id) {
            args.putString("id", id);
            return this;
        }

        public final FragmentBuilder_ shopId(String id) {
            return setId(id);
        }
    }
}
