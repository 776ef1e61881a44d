/*
 * Binds RecommendApp items, fetched through the base class's getItem, into RecyclerView cards
 * showing a poster and a name. The holder class is passed to the base constructor, and its layout,
 * root id and child view ids are declared through annotations on that class. The installed marker
 * shows only for TYPE_TV apps whose package is installed on the device.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.RecommendApp;
import com.iflytek.aichang.util.DeviceUtils;

public final class AppRecommendAdapter extends AnnotatedRecyclerAdapter {

    public AppRecommendAdapter(Context context) {
        super(context, ViewHolder.class, 1.2f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        // Assumes every item in the base adapter's data is a RecommendApp; anything else throws
        // ClassCastException.
        RecommendApp recommendApp = (RecommendApp) getItem(position);
        FrescoHelper.loadResized(holder.app, recommendApp.poster,
                DeviceUtils.getDimensionPx(R.dimen.fhd_330), DeviceUtils.getDimensionPx(R.dimen.fhd_470));
        holder.appTitle.setText(recommendApp.name);

        // The installed check runs on every bind, so it follows installs and removals when rows
        // are rebound. Every other type and every uninstalled package hides the marker, which also
        // resets recycled holders.
        if (recommendApp.type == RecommendApp.TYPE_TV) {
            if (DeviceUtils.isPackageInstalled(recommendApp.packageName)) {
                holder.installed.setVisibility(View.VISIBLE);
            } else {
                holder.installed.setVisibility(View.GONE);
            }
        } else {
            holder.installed.setVisibility(View.GONE);
        }
    }

    /**
     * Layout and root id come from this annotation instead of explicit inflation in the adapter.
     */
    @HolderLayout(value = R.layout.app_recommend_item, rootId = R.id.recommend_root)
    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @HolderViewId(R.id.recommend_img)
        SimpleDraweeView app;
        @HolderViewId(R.id.recommend_tv)
        TextView appTitle;
        @HolderViewId(R.id.recommend_installed)
        ImageView installed;

        /**
         * No view lookups happen here; the fields carry HolderViewId annotations that name their
         * view ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
