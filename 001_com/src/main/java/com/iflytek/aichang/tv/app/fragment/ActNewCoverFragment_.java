package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

/**
 * Subclass that reads the fragment arguments, binds the views and starts the first cover load.
 */
public final class ActNewCoverFragment_ extends ActNewCoverFragment implements a_2, b_2 {
    private View rootView;

    private final c_2 annotationHelper = new c_2();

    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back at the end, so the earlier state is restored
        // after super.onCreate.
        c_2 previousNotifier = c_2.a(this.annotationHelper);
        c_2.a((b_2) this);
        // Arguments are read before super.onCreate, so uuid and hotCover are already set during
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys leave the field defaults: uuid stays null and hotCover stays false.
            if (args.containsKey("uuid")) {
                this.uuid = args.getString("uuid");
            }
            if (args.containsKey("hotCover")) {
                this.hotCover = args.getBoolean("hotCover");
            }
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because lookups go through
     * rootView.
     */
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns no view, the annotated layout is inflated here.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.act_new_cover_fragment, container, false);
        }
        return this.rootView;
    }

    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding runs after rootView is set, so findViewById can resolve the ids.
        this.annotationHelper.a((a_2) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Order matters. The adapter must exist before loadCovers, because a successful response calls
     * notifyDataSetChanged. coverController must exist before onItemSelected can fire.
     */
    public final void a(a_2 hasViews) {
        this.highlightLayout = (FocusHighlightLayout) hasViews.findViewById(R.id.focus_highlight_new_cover);
        this.coverListView = (ListView) hasViews.findViewById(R.id.coverListview);
        this.emptyTipLayout = (RelativeLayout) hasViews.findViewById(R.id.empty_tip);
        this.loadingView = hasViews.findViewById(R.id.ll_loading);
        this.tipText = (TextView) hasViews.findViewById(R.id.tip_text);

        coverController = new ListViewFocusHelper(this.coverListView, this.highlightLayout);
        this.coverController.init();
        this.coverController.setOnItemClickListener(this);
        this.coverController.itemSelectedListener = this;
        this.adapter = new ActFocusRecyclerViewAdapter.CoverListAdapter2(getActivity(), this.coverEntities);
        coverListView.setAdapter(this.adapter);
        super.loadCovers();
    }

    public static class FragmentBuilder_ extends org.androidannotations.a.a.c_2<FragmentBuilder_, ActNewCoverFragment> {
        public final ActNewCoverFragment a() {
            ActNewCoverFragment_ fragment_ = new ActNewCoverFragment_();
            fragment_.setArguments(this.a);
            return fragment_;
        }

        public final FragmentBuilder_ withUuid(String value) {
            this.a.putString("uuid", value);
            return this;
        }

        public final FragmentBuilder_ withHotCover() {
            this.a.putBoolean("hotCover", false);
            return this;
        }
    }
}
