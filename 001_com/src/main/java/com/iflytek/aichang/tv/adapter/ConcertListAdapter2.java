/*
 * Shows ConcertBanner items as focusable concert cards in a RecyclerView, each with a poster, a
 * name, a start date and a free or VIP badge. onCreateViewHolder inflates concert_item, and
 * ConcertViewHolder looks up its views and registers focus on the card root. onBindViewHolder then
 * fills them from getBanner. As a CellSelectionListener, the adapter changes the poster's corner
 * radii when a card is selected or deselected. The banner list is kept as passed in and is not
 * changed here.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.cell.CellSelectionListener;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.Date;
import java.util.List;

public final class ConcertListAdapter2 extends FocusableRecyclerAdapter implements CellSelectionListener {

    /**
     * May be null, which getItemCount and getBanner both treat as an empty list.
     */
    public final List<ConcertBanner> banners;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.concert_item,parent,false);
        return new ConcertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ConcertViewHolder concertViewHolder = (ConcertViewHolder)holder;
        // getBanner returns null outside 0..size-1, but binding only happens for positions below
        // getItemCount, which is banners.size().
        final ConcertBanner banner = getBanner(position);

        // A blank poster clears the image with a null URI. Otherwise spaces become %20 and the
        // image is resized to fhd_400 by fhd_550.
        if(StringUtils2.isNotBlank((CharSequence) banner.poster)){
            FrescoHelper.loadResized(concertViewHolder.poster, AppUtil.encodeMixed(banner.poster.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_400),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_550));
        }else{
            concertViewHolder.poster.setImageURI((Uri) null);
        }
        concertViewHolder.nameText.setText(banner.activityName);
        // start_time is in seconds. Multiplying by 1000L does the math in long, so 1500000000 s
        // becomes 1500000000000 ms, a value too large for an int.
        concertViewHolder.dateText.setText(DateUtil.formatDate(new Date(banner.start_time*1000L)));
        // The badge background is set in both branches, so a reused holder never keeps the
        // previous card's badge.
        if(banner.notFree_new){
            concertViewHolder.chargeFlag.setBackgroundResource(R.drawable.concert_vip);
        }else{
            concertViewHolder.chargeFlag.setBackgroundResource(R.drawable.concert_free);
        }
    }

    public ConcertListAdapter2(Context context,List<ConcertBanner> banners) {
        super(context, 1.2f);
        this.banners = banners;
    }

    /**
     * Bounds-checked lookup: it returns null for a null list, a negative index, or an index at or
     * past the size, such as index 3 on a three-item list.
     */
    public ConcertBanner getBanner(int index){
        if(banners !=null && banners.size()>index && index >=0){
            return banners.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView binds nothing.
        return banners==null?0:banners.size();
    }

    @Override
    public void release() {

    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void setCallback(PlayerCallback controller) {

    }

    /**
     * Selected card: the first two radii passed are fhd_9 and the last two are 0, so only part of
     * the poster stays rounded.
     */
    @Override
    public void onSelected(View view) {
        FrescoHelper.setCornerRadii((SimpleDraweeView)(view.findViewById(R.id.sdv_concert)),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9),0,0);
    }

    /**
     * Deselected card: all four radii are fhd_9, undoing the zeroed corners from onSelected. Both
     * methods look up sdv_concert inside the given view, so they expect a concert_item card.
     */
    @Override
    public void onDeselected(View view) {
        FrescoHelper.setCornerRadii((SimpleDraweeView)view.findViewById(R.id.sdv_concert),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9),
                AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9));
    }

    public final class ConcertViewHolder extends FocusViewHolder{

        SimpleDraweeView poster;
        TextView nameText;
        RelativeLayout bottomLayout;
        TextView dateText;
        View chargeFlag;

        public ConcertViewHolder(View itemView) {
            super(itemView);
            // Focus is tracked on concert_item_root inside the inflated card, not on an arbitrary
            // child view.
            super.bindFocusListener(itemView,R.id.concert_item_root);
            poster = (SimpleDraweeView)itemView.findViewById(R.id.sdv_concert);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            bottomLayout = (RelativeLayout)itemView.findViewById(R.id.rl_bottom_layout);
            dateText = (TextView)itemView.findViewById(R.id.tv_date);
            chargeFlag = itemView.findViewById(R.id.flag_charge);
        }

        /**
         * Focus changes need no extra work in the holder; the corner changes come from onSelected
         * and onDeselected.
         */
        @Override
        public final void onFocusStateChanged(boolean isFocused) {
        }
    }
}
