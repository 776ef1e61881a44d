/*
 * Shows a fixed list of song-list columns as focusable cards in a RecyclerView. Each card has a
 * poster, a title, a formatted sing count, a description and a VIP flag. The list is supplied once
 * in the constructor, so this adapter does no paging. Its release, setCallback and stopPlayback
 * overrides are empty. Focus changes on a card restyle its title, count colour and bottom info
 * background.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.lang.NumberUtils;

import java.util.List;

public final class KtvSubAdapter extends FocusableRecyclerAdapter {
    /**
     * The base class's focus listener is attached to the songlist_item view, and that view is also
     * kept as rootView.
     */
    public final class KtvViewHolder extends FocusableRecyclerAdapter.FocusViewHolder {
        View vipFlag;
        View rootView;
        SimpleDraweeView posterView;
        View maskView;
        TextView countView;
        TextView titleView;
        TextView descView;
        LinearLayout infoLayout;

        public KtvViewHolder(final View rootView) {
            super(rootView);
            super.bindFocusListener(rootView, R.id.songlist_item);
            this.rootView = rootView.findViewById(R.id.songlist_item);
            posterView = (SimpleDraweeView) rootView.findViewById(R.id.songlist_poster);
            maskView = rootView.findViewById(R.id.songlist_mkf);
            countView = (TextView) rootView.findViewById(R.id.songlist_count);
            titleView = (TextView) rootView.findViewById(R.id.songlist_title);
            descView = (TextView) rootView.findViewById(R.id.songlist_description);
            infoLayout = (LinearLayout) rootView.findViewById(R.id.itemView2);
            vipFlag = rootView.findViewById(R.id.flag_charge);
        }

        /**
         * Focus turns the count text fully white and puts a background behind the info row. Losing
         * focus switches to the 25 percent white colour and removes that background.
         */
        @Override
        public void onFocusStateChanged(final boolean focused) {
            if (focused) {
                titleView.setSelected(true);
                countView.setTextColor(KtvSubAdapter.this.context.getResources().getColor(R.color.iflytek_white));
                infoLayout.setBackgroundResource(R.drawable.songlist_item_bottom_bg);
            } else {
                titleView.setSelected(false);
                countView.setTextColor(KtvSubAdapter.this.context.getResources().getColor(R.color.iflytek_white_25p));
                infoLayout.setBackgroundResource(0);
            }
        }
    }

    /**
     * Supplied by the caller and kept by reference. It may be null, in which case the adapter
     * reports no items.
     */
    private final List<ColumnEntity> columns;

    public KtvSubAdapter(final Context context, final List<ColumnEntity> columns) {
        // 1.1f is passed to the base constructor in place of the default one-argument form used by
        // the other adapters.
        super(context, 1.1f);
        this.columns = columns;
    }

    /**
     * Returns null when columns is null or pos is outside 0 to size minus 1.
     */
    public ColumnEntity getColumn(int pos) {
        if (columns != null && columns.size() > pos && pos >= 0) {
            return columns.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        KtvViewHolder ktvHolder = (KtvViewHolder) holder;
        // onBindViewHolder dereferences the result without a null check. It relies on the
        // RecyclerView only asking for positions below getItemCount.
        ColumnEntity column = getColumn(position);

        // Spaces in tvbigpic become %20 before encodeMixed, and the poster is loaded resized to
        // fhd_482 by fhd_266.
        FrescoHelper.loadResized(ktvHolder.posterView, AppUtil.encodeMixed(column.tvbigpic.replace(" ", "%20")),
                DeviceUtils.getDimensionPx(R.dimen.fhd_482),
                DeviceUtils.getDimensionPx(R.dimen.fhd_266));
        ktvHolder.titleView.setText(column.columnname);
        // singcount is turned into a string by concatenation before NumberUtils.formatCount
        // formats it.
        ktvHolder.countView.setText(NumberUtils.formatCount(""+column.singcount));
        ktvHolder.descView.setText(column.columndesc);
        // The flag is set both ways because holders are recycled across columns with different VIP
        // status.
        if (column.isVip()) {
            ktvHolder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            ktvHolder.vipFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View masklayer = LayoutInflater.from(context).inflate(R.layout.adapter_ktv_sub, parent, false);
        return new KtvViewHolder(masklayer);
    }

    /**
     * The columns arrive complete in the constructor, so there is nothing to load.
     */
    @Override
    public void release() {

    }

    @Override
    public void setCallback(final PlayerCallback callback) {

    }

    @Override
    public void stopPlayback() {

    }


}
