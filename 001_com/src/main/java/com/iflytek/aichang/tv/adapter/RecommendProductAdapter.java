/*
 * Shows recommended products as poster cards with a name and description, loading each poster at a
 * fixed size through FrescoHelper. The holder registers its root view with the base class using
 * the item_ll id. Focus changes arrive in onItemFocusChange, which swaps backgrounds between the
 * card and its lower area. Only the last card shows an extra spacer.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.RecommendProduct;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.List;

public final class RecommendProductAdapter extends BaseRecyclerAdapter {
    private List<RecommendProduct> productList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the adapter's context field, not the parent's, so it depends on the
        // context given to the constructor.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_recommendlist_item, parent, false);
        return new ViewHolder(itemView,R.id.item_ll);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        RecommendProduct product = null;
        // The position is range-checked before it is read; outside the list, product stays null.
        if (productList != null && productList.size() > position && position >= 0) {
            product = productList.get(position);
        }
        // Spaces in the poster URL become %20 before AppUtil.encodeMixed runs, and the image is
        // requested resized to the fhd_482 by fhd_266 dimensions.
        FrescoHelper.loadResized(holder.songlist_poster, AppUtil.encodeMixed(product.poster.replace(" ", "%20")),
                DeviceUtils.getDimensionPx(R.dimen.fhd_482), DeviceUtils.getDimensionPx(R.dimen.fhd_266));
        holder.songlist_title.setText(product.name);
        holder.songlist_description.setText(product.desc);
        // With 5 items, only position 4 shows the spacer and positions 0 to 3 hide it.
        if (position == getItemCount() - 1) {
            holder.songlist_item_space.setVisibility(View.VISIBLE);
        } else {
            holder.songlist_item_space.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productList == null ? 0 : productList.size();
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        RelativeLayout itemView2;
        SimpleDraweeView songlist_poster;
        TextView songlist_title;
        TextView songlist_description;
        Space songlist_item_space;
        View songlist_item;

        public ViewHolder(View view, int itemPadId) {
            super(view);
            // Registers the root view with the base holder together with the item_ll id.
            super.setRootViewListener(view, itemPadId);
            songlist_item = view.findViewById(R.id.songlist_item);
            songlist_poster = (SimpleDraweeView) view.findViewById(R.id.songlist_poster);
            songlist_title = (TextView) view.findViewById(R.id.songlist_title);
            songlist_description = (TextView) view.findViewById(R.id.songlist_description);
            songlist_item_space = (Space) view.findViewById(R.id.songlist_item_space);
            itemView2 = (RelativeLayout) view.findViewById(R.id.itemView2);

        }

        /**
         * When focused, the card turns transparent and the lower area gets the bottom background;
         * when unfocused, this is reversed. Only one of the two ever carries the decoration at a
         * time.
         */
        @Override
        public void onItemFocusChange(boolean isFocus) {
            if (isFocus) {
                songlist_item.setBackgroundResource(R.color.iflytek_alpha_zero);
                itemView2.setBackgroundResource(R.drawable.songlist_item_bottom_bg);
            } else {
                songlist_item.setBackgroundResource(R.drawable.songlist_item_bg);
                itemView2.setBackgroundResource(0);
            }
        }
    }

    protected RecommendProductAdapter() {
        super(null);
    }

    public RecommendProductAdapter(Context context, List<RecommendProduct> productList) {
        super(context);
        this.productList = productList;
    }
}
