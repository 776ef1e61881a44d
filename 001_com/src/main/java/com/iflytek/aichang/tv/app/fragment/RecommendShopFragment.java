/*
 * Lists recommended products for productCategory in a horizontal two-row grid, with a loading
 * image and a tip area for empty or failed results. RecommendProductListener turns the response
 * into one of three states. A failure or a Volley error hides the loading image and the grid and
 * shows the network-error text. A missing or empty list shows a no-products tip, and any other
 * result shows the grid bound to a RecommendProductAdapter. pendingRequest, when set, is cancelled
 * on detach. consumeKey always returns false, so key handling passes on.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RecommendProductAdapter;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.RecommendProductResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recommend_shop)
public class RecommendShopFragment extends BaseFragment implements IKeyConsumer {
    @ViewById(R.id.li_loading)
    LoadingImage loadingView;

    @ViewById(R.id.grv)
    HorizontalGridRecyclerView2 gridView;

    @ViewById(R.id.tip_text)
    TextView tipTextView;

    @ViewById(R.id.empty_tip)
    View emptyTipView;

    @FragmentArg
    String productCategory;


    @Override
    public final boolean consumeKey() {
        return false;
    }

    /**
     * Null until a request is stored; onDetach skips the cancel while it is null.
     */
    JsonRequest pendingRequest;

    @Override
    public void onDetach() {
        super.onDetach();
        if (pendingRequest != null) {
            pendingRequest.cancelRequest();
        }
    }

    class RecommendProductListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<RecommendProductResult>> {

        @Override
        public void onResponseFailed(ResponseEntity<RecommendProductResult> response, boolean cache) {
            loadingView.setVisibility(View.GONE);
            tipTextView.setText(R.string.network_error);
            emptyTipView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        @Override
        public void onResponseSuccess(ResponseEntity<RecommendProductResult> recommendProductResultResponseEntity) {
            // A null Result, a null list and an empty list all count as empty; checking them in
            // this order avoids dereferencing null.
            if (recommendProductResultResponseEntity.Result == null || recommendProductResultResponseEntity.Result.list == null || recommendProductResultResponseEntity.Result.list.size() == 0) {
                loadingView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.VISIBLE);
                tipTextView.setText("没有相关商品");
            } else {
                loadingView.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // With a span count of 2 and HORIZONTAL orientation the grid has two rows and
                // scrolls sideways. A new layout manager and adapter are set on every successful
                // response.
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
                gridView.setAdapter(new RecommendProductAdapter(getActivity(), recommendProductResultResponseEntity.Result.list));
            }
        }

        @Override
        public void onResponseError(VolleyError error) {
            loadingView.setVisibility(View.GONE);
            tipTextView.setText(R.string.network_error);
            emptyTipView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }
}
