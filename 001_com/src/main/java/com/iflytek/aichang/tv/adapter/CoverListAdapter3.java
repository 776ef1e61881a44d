/*
 * Backs a list view of cover entries whose contents come entirely from the CoverManager passed to
 * the constructor. Calling notifyDataSetChanged empties the internal list, asks the manager to
 * refill it through fillCovers, and only then lets the base class redraw. Data therefore changes
 * only through that call. getView binds one entry per row through a CoverHolder cached on the
 * row's tag, showing a two-digit index, the reformatted creation time, the name and optional flag
 * icons.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverManager;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public final class CoverListAdapter3 extends BaseAdapter {

    /**
     * This adapter owns the list and the listener refills it in place. It starts empty, so
     * getCount is zero until notifyDataSetChanged runs with a non-null listener.
     */
    private ArrayList<CoverEntity> covers;
    private Context context;
    private CoverManager listener;

    public CoverListAdapter3(Context context, CoverManager listener) {
        super();
        this.context = context;
        this.covers = new ArrayList<>();
        this.listener = listener;
    }

    public final int getCount() {
        return covers.size();
    }

    public final Object getItem(int position) {
        return getCover(position);
    }

    /**
     * Reads straight from the list, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public final CoverEntity getCover(int position) {
        return covers.get(position);
    }

    /**
     * The row position doubles as the id, so an id names a slot rather than a particular cover
     * across refills.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Clearing first means the listener fills an empty list instead of appending to the previous
     * entries. With a null listener the list stays empty and no rows are shown.
     */
    @Override
    public final void notifyDataSetChanged() {
        covers.clear();
        if (listener != null) {
            listener.fillCovers(covers);
            Logger.getInstance().log("数据大小" + covers.size());
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CoverHolder viewHolder;
        // New rows are inflated with a null parent and register their holder in the CoverHolder
        // constructor. Recycled rows read that holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycover_list_item, null);
            viewHolder = new CoverHolder(convertView);
        } else {
            viewHolder = (CoverHolder) convertView.getTag();
        }
        if (covers != null) {
            CoverEntity coverEntity = covers.get(position);
            Logger.getInstance().log("entity:" + coverEntity.resourcename);
            // The index is one-based and zero-padded to at least two digits, e.g. position 4 shows
            // "05" and position 99 shows "100".
            viewHolder.indexText.setText(String.format("%02d", position + 1));

            String targetTime;
            // createdtime is parsed with the 14-digit yyyyMMddHHmmss pattern and shown as
            // year.month.day, dropping the time of day.
            Date orginal = DateUtil.parse(coverEntity.createdtime, "yyyyMMddHHmmss");
            targetTime = DateUtil.format(orginal, "yyyy.MM.dd");
            viewHolder.timeText.setText(targetTime);

            viewHolder.nameText.setText(coverEntity.resourcename);

            // Only "1" and "2" show a source icon, with the tag_icon_phone and tag_icon_tv
            // drawables; any other value, null included, hides it. Every branch sets visibility
            // because the holder may come from a recycled row that showed an icon.
            if ("1".equals(coverEntity.from)) {
                viewHolder.fromIcon.setVisibility(View.VISIBLE);
                viewHolder.fromIcon.setImageResource(R.drawable.tag_icon_phone);
            } else if ("2".equals(coverEntity.from)) {
                viewHolder.fromIcon.setVisibility(View.VISIBLE);
                viewHolder.fromIcon.setImageResource(R.drawable.tag_icon_tv);
            } else {
                viewHolder.fromIcon.setVisibility(View.GONE);
            }

            // Both flags are set on every bind for the same recycling reason: the MV flag follows
            // isPhoneMV, and the other shows only when targettype is "1".
            viewHolder.mvIcon.setVisibility(coverEntity.isPhoneMV() ? View.VISIBLE : View.GONE);
            viewHolder.actIcon.setVisibility("1".equals(coverEntity.targettype) ? View.VISIBLE : View.GONE);
        }
        viewHolder.nameText.requestLayout();
        return convertView;
    }

    /**
     * Looks up the row's child views once when the row is inflated and stores itself as the row's
     * tag, where getView finds it on reuse.
     */
    final class CoverHolder {
        LinearLayout itemBg;
        TextView timeText;
        TextView nameText;
        TextView indexText;
        ImageView fromIcon;
        ImageView mvIcon;
        ImageView actIcon;

        CoverHolder(View convertView) {
            indexText = (TextView) convertView.findViewById(R.id.indexTV);
            nameText = (TextView) convertView.findViewById(R.id.songNameTV);
            mvIcon = (ImageView) convertView.findViewById(R.id.iv_is_mv);
            actIcon = (ImageView) convertView.findViewById(R.id.iv_is_act);
            itemBg = (LinearLayout) convertView.findViewById(R.id.play_list_item_bg);
            timeText = (TextView) convertView.findViewById(R.id.text_time);
            fromIcon = (ImageView) convertView.findViewById(R.id.iv_flag_from);
            convertView.setTag(this);
        }
    }
}
