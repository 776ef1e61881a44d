/*
 * Completes HorizontalMVFragment by filling in its arguments and views around the fragment
 * lifecycle, in the same order as H5ListFragment_. onCreate copies the five arguments and
 * registers this fragment with its own notifier, and onViewCreated makes that notifier call
 * onViewChanged. That method looks up the four views, shows the loading image, picks the adapter
 * class from the type argument, and sets it up with a CellLayoutManager. FragmentBuilder_ writes
 * the arguments under the keys onCreate reads, and offers several alternative names for the same
 * setters.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MvSubjectAdapter;
import com.iflytek.aichang.tv.adapter.ShortVideoAdapter;
import com.iflytek.aichang.tv.adapter.MvSelectAdapter;
import com.iflytek.aichang.tv.adapter.MvAdapter2;
import com.iflytek.aichang.tv.adapter.MvSubjectAdapter2;
import com.iflytek.aichang.tv.adapter.SubjectAdapter;
import com.iflytek.aichang.tv.adapter.MusicSubjectAdapter;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.tv.widget.cell.CellLayoutManager;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalMVFragment_
    extends HorizontalMVFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration below land in this instance's
        // injectionState; restoring it afterwards keeps other fragments from registering here.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injectionState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate so the fields hold them for anything it does.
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
            // Inflated without attaching because the container adds the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_horizontal_mv, container, false);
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
        // onViewChanged runs after super.onViewCreated, with the view already in place.
        injectionState.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectDataFromArguments(Bundle args) {
        if (args!= null) {
            // A missing key leaves the field's default: position 0, rightAble true, and null for
            // the strings.
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
            if (args.containsKey("rightAble")) {
                rightAble = args.getBoolean("rightAble");
            }
            if (args.containsKey("type")) {
                type = args.getString("type");
            }
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            // The "id" key fills dataId, which getCurrentSource turns into a NamedUrl.
            if (args.containsKey("id")) {
                dataId = args.getString("id");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        emptyTip = finder.findViewById(R.id.empty_tip);
        gridView = ((CellRecyclerView) finder.findViewById(R.id.grv));
        loadingView = ((LoadingImage) finder.findViewById(R.id.singer_li));
        tipText = ((TextView) finder.findViewById(R.id.tip_text));
        // Visible until the adapter's first onBufferUpdate swaps in the grid.
        loadingView.setVisibility(View.VISIBLE);
        // A null or empty type takes the same adapter as "0".
        if (TextUtils.isEmpty(type)) {
            adapter = new MvSubjectAdapter2(getContext(), gridView);
        } else {
            switch (type) {
                case "0":
                    adapter = new MvSubjectAdapter2(getContext(), gridView);
                    break;
                case "1":
                    adapter = new MvAdapter2(getContext(), gridView);
                    break;
                case "2":
                    // Type "2" also gives the grid top and bottom margins of fhd_100 by changing
                    // its existing layout params, which are cast to RelativeLayout.LayoutParams.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                    params.setMargins(0, DeviceUtils.getDimensionPx(R.dimen.fhd_100), 0, DeviceUtils.getDimensionPx(R.dimen.fhd_100));
                    adapter = new SubjectAdapter(getContext(), gridView);
                    break;
                case "3":
                    adapter = new MusicSubjectAdapter(getContext(), gridView);
                    break;
                case "4":
                    adapter = new MvSelectAdapter(getContext(), gridView);
                    break;
                case "5":
                    adapter = new MvSubjectAdapter(getContext(), gridView);
                    break;
                case "6":
                    adapter = new ShortVideoAdapter(getContext(), gridView);
                    break;
            }
        }

        // The adapter is attached before its callback is set and before release is called.
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(new CellLayoutManager());
        adapter.setCallback(this);
        adapter.release();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HorizontalMVFragment>
    {


        @Override
        public HorizontalMVFragment build() {
            // args is filled by the builder's setters, and onCreate reads it back.
            HorizontalMVFragment_ fragment_ = new HorizontalMVFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withPosition(int position) {
            args.putInt("position", position);
            return this;
        }

        /**
         * Stores false; leaving this call out keeps the field's default of true.
         */
        public FragmentBuilder_ disableRightAble() {
            args.putBoolean("rightAble", false);
            return this;
        }

        /**
         * Example: type("1") then category("3") both write "type", so the later "3" wins and
         * MusicSubjectAdapter is chosen.
         */
        public FragmentBuilder_ withType(String type) {
            args.putString("type", type);
            return this;
        }

        public FragmentBuilder_ withTitle(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * Stored under "id", which onCreate copies into dataId.
         */
        public FragmentBuilder_ withId(String id) {
            args.putString("id", id);
            return this;
        }

        /**
         * The names the MV pages give the same arguments: a category pair's first is its title,
         * its second its id, and the page's category the type.
         */
        public FragmentBuilder_ position(int position) {
            return withPosition(position);
        }

        public FragmentBuilder_ type(String type) {
            return withType(type);
        }

        public FragmentBuilder_ category(String category) {
            return withType(category);
        }

        public FragmentBuilder_ title(String title) {
            return withTitle(title);
        }

        public FragmentBuilder_ first(String title) {
            return withTitle(title);
        }

        public FragmentBuilder_ id(String id) {
            return withId(id);
        }

        public FragmentBuilder_ second(String id) {
            return withId(id);
        }

        /** Leaves the arguments not given at the fragment's defaults (position 0, right key on). */
        public FragmentBuilder_ withDefaults() {
            return this;
        }
    }
}
