/*
 * Shows concert banners as grid cells whose layout and views are declared by annotations:
 * HolderLayout names the cell layout and its root, and HolderViewId ties each holder field to a
 * view id. The base class receives the holder class and a 1.1f value. Binding loads a resized
 * poster and fills in the activity name, the start date and a VIP or free tag. On focus, the
 * poster's last two corner radii drop to 0 and the bottom strip gets a background; on losing
 * focus, all four radii are fhd_9 and the strip's background is cleared.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.Date;

public final class ConcertListAdapter extends AnnotatedRecyclerAdapter {

    @HolderLayout(rootId = R.id.concert_item_root, value = R.layout.concert_item)
    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @HolderViewId(R.id.sdv_concert)
        SimpleDraweeView sdvConcert;

        @HolderViewId(R.id.rl_bottom_layout)
        RelativeLayout rlBottom;

        @HolderViewId(R.id.tv_name)
        TextView tvName;

        @HolderViewId(R.id.tv_date)
        TextView tvDate;

        @HolderViewId(R.id.flag_charge)
        View tagVip;

        public ViewHolder(View v) {
            super(v);
        }

        @Override
        public void onItemFocusChange(boolean hasFocus) {
            if(hasFocus){
                // The first two radii are fhd_9 and the last two 0, so the corners next to the
                // highlighted bottom strip are square.
                FrescoHelper.setCornerRadii(sdvConcert, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), 0, 0);
                tvName.setSelected(true);
                rlBottom.setBackgroundResource(R.drawable.singer_item_text_bg);
            }else{
                tvName.setSelected(false);
                FrescoHelper.setCornerRadii(sdvConcert, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9));
                rlBottom.setBackgroundResource(0);
            }
        }
    }

    public ConcertListAdapter(Context context) {
        super(context, ViewHolder.class, 1.1f);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        final ViewHolder holder = (ViewHolder) v;
        // The items must be ConcertBanner objects; any other type makes this cast throw
        // ClassCastException.
        ConcertBanner dataObj = (ConcertBanner) getItem(position);
        // A blank poster makes no image request, so a reused view has its previous image cleared.
        if(StringUtils2.isNotBlank(dataObj.poster)){
            // Spaces become %20 before encodeMixed, so "a b.jpg" is passed on as "a%20b.jpg"; the
            // image is requested at fhd_400 by fhd_550 pixels.
            FrescoHelper.loadResized(holder.sdvConcert, AppUtil.encodeMixed(dataObj.poster.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_400), DeviceUtils.getDimensionPx(R.dimen.fhd_550));
        }else{
            holder.sdvConcert.setController(null);
        }
        holder.tvName.setText(dataObj.activityName);
        // start_time holds seconds; the 1000L literal makes the multiplication long, so
        // 2,000,000,000 seconds becomes 2,000,000,000,000 ms without wrapping at int range.
        holder.tvDate.setText(DateUtil.formatDate(new Date(dataObj.start_time*1000L)));

        // Each branch sets a drawable, so a recycled cell never shows the previous banner's tag.
        if(dataObj.notFree_new){
            holder.tagVip.setBackgroundResource(R.drawable.concert_vip);
        }else {
            holder.tagVip.setBackgroundResource(R.drawable.concert_free);
        }
    }

}
