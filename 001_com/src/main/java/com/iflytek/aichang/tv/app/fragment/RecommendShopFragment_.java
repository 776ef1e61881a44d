/*
 * Subclass that binds the recommended-products screen to its layout and starts the first product
 * request once the view exists. onCreate copies the "shopId" argument into productCategory and
 * registers this object on its own notifier while super.onCreate runs. onCreateView keeps the
 * parent's view or inflates fragment_recommend_shop. onViewCreated then fires the notifier, which
 * calls onViewChanged to look up the views and post the request. findViewById searches only the
 * current content view, so it returns null before onCreateView and after onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.RecommendProductRequest;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendShopFragment_
        extends RecommendShopFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only around super.onCreate, so any listener
        // registration in that call lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("shopId")) {
                // Copied before super.onCreate runs, so productCategory is already set during that
                // call; with no arguments or no "shopId" key the field keeps its prior value.
                this.productCategory = bundle.getString("shopId");
            }
        }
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
            contentView_ = inflater.inflate(R.layout.fragment_recommend_shop, container, false);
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
        // Runs after the parent's onViewCreated, so onViewChanged sees the finished view tree.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RecommendShopFragment> {

        @Override
        public RecommendShopFragment build() {
            RecommendShopFragment_ fragment_ = new RecommendShopFragment_();
            // The builder's args become the fragment arguments that onCreate reads "shopId" from.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = (HorizontalGridRecyclerView2) hasViews.findViewById(R.id.grv);
        emptyTipView = hasViews.findViewById(R.id.empty_tip);
        loadingView = (LoadingImage) hasViews.findViewById(R.id.li_loading);
        tipTextView = (TextView) hasViews.findViewById(R.id.tip_text);
        loadingView.setVisibility(View.VISIBLE);
        // The request is kept in pendingRequest, and its response is passed through
        // DefaultResponseDelivery1 to a new RecommendProductListener.
        pendingRequest = new RecommendProductRequest("1", "20", productCategory, new DefaultResponseDelivery1<>(new RecommendProductListener()));
        pendingRequest.postRequest();
    }
}
