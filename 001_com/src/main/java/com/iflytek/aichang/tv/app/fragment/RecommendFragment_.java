/*
 * Extends RecommendFragment by supplying its layout and assigning its @ViewById fields. onCreate
 * registers the fragment with a private OnViewChangedNotifier only while super.onCreate runs.
 * onCreateView inflates fragment_recommend_main when the base returns no view. onViewCreated then
 * fires that notifier, which calls onViewChanged to look each field up through findViewById on
 * contentView_. FragmentBuilder_ builds instances that carry the builder's arguments.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.RoundCornerFrameLayout;
import com.iflytek.aichang.tv.widget.VideoRelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendFragment_
    extends RecommendFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier so the registration below lands on it, then
        // restores the previous notifier after super.onCreate so other registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view takes priority; the layout is inflated only when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommend_main, container, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so later lookups return null instead of views from a destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are assigned only after super.onViewCreated returns, so the base class's
        // onViewCreated cannot rely on them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        rightImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_right));
        rightDownImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_right_down));
        topVideoLayout = ((VideoRelativeLayout) hasViews.findViewById(R.id.sdv_top));
        bottomLeftImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_bottom_left));
        bottomRightImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_bottom_right));
        leftImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_left));
        rightUpImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_right_up));
        videoFrame = ((RoundCornerFrameLayout) hasViews.findViewById(R.id.rfl_video));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecommendFragment_.FragmentBuilder_, RecommendFragment>
    {


        @Override
        public RecommendFragment build() {
            RecommendFragment_ fragment_ = new RecommendFragment_();
            // Hands the Bundle collected by the builder to the fragment as its arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

	}

}
