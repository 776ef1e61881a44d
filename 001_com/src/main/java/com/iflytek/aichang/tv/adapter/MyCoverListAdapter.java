/*
 * Lists the user's covers through a BaseAdapter whose data comes from a RemoteCoverComponent
 * rather than from callers. Each notifyDataSetChanged call clears the held list and passes it to
 * getAllCover, so rows appear only after that call. getView then draws each entry's index,
 * formatted date, song name, and source and type badges. Rows are reused through a ViewHolder
 * stored in the row's tag.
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
import com.iflytek.aichang.tv.componet.RemoteCoverComponent;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;

public class MyCoverListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and refilled in place, never reassigned, so the list handed to
     * getAllCover is the same one getView reads.
     */
    private ArrayList<CoverEntity> coverEntities;
    private RemoteCoverComponent coverCollection;
    private Context mContext;

    public MyCoverListAdapter(Context context, RemoteCoverComponent coverCollection) {
        mContext = context;
        coverEntities = new ArrayList<>();
        this.coverCollection = coverCollection;
    }


    @Override
    public int getCount() {
        return coverEntities.size();
    }

    @Override
    public CoverEntity getItem(int position) {
        return coverEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first keeps a refresh from adding a second copy of the covers to the old ones.
        // With no component, the adapter simply becomes empty. The base notify runs last so
        // attached views read the refilled list.
        coverEntities.clear();
        if (coverCollection != null) {
            coverCollection.getAllCover(coverEntities, null);
            Logger.log().d("数据大小" + coverEntities.size());
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycover_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (coverEntities != null) {
            CoverEntity entity = coverEntities.get(position);
            Logger.log().d("entity:" + entity.resourcename);
            // Positions are 1-based and zero-padded to two digits: position 0 shows 01 and
            // position 11 shows 12.
            holder.indexTv.setText(String.format("%02d", position + 1));
            String createdtime = entity.createdtime;
            // createdtime arrives as a yyyyMMddHHmmss string and is reparsed into a day-only
            // yyyy.MM.dd form for display.
            createdtime = DateUtil.fmtDateToStr(DateUtil.fmtStrToDate(createdtime, "yyyyMMddHHmmss"), "yyyy.MM.dd");
            holder.covertime.setText(createdtime);
            holder.songNameTv.setText(entity.resourcename);
            // Each branch sets the badge visibility because a recycled row may still show the
            // previous entry's icon. A from value of 1 picks the phone icon, 2 picks the TV icon,
            // and any other value hides the badge.
            if ("1".equals(entity.from)) {
                holder.fromTVorPhone.setVisibility(View.VISIBLE);
                holder.fromTVorPhone.setImageResource(R.drawable.tag_icon_phone);
            } else if ("2".equals(entity.from)) {
                holder.fromTVorPhone.setVisibility(View.VISIBLE);
                holder.fromTVorPhone.setImageResource(R.drawable.tag_icon_tv);
            } else  {
                holder.fromTVorPhone.setVisibility(View.GONE);
            }
            holder.ivIsmv.setVisibility(entity.isPhoneMV()?View.VISIBLE :View.GONE);
            holder.ivIsAct.setVisibility("1".equals(entity.targettype)?View.VISIBLE :View.GONE);
        }

        holder.songNameTv.requestLayout();
        return convertView;
    }


    class ViewHolder {
        TextView indexTv;
        TextView songNameTv;
        ImageView ivIsmv;
        ImageView ivIsAct;
        TextView covertime;
        ImageView fromTVorPhone;
        LinearLayout item_bg;

        ViewHolder(View v) {
            indexTv = (TextView) v.findViewById(R.id.indexTV);
            songNameTv = (TextView) v.findViewById(R.id.songNameTV);
            ivIsmv = (ImageView) v.findViewById(R.id.iv_is_mv);
            ivIsAct = (ImageView) v.findViewById(R.id.iv_is_act);
            item_bg = (LinearLayout) v.findViewById(R.id.play_list_item_bg);
            covertime = (TextView) v.findViewById(R.id.text_time);
            fromTVorPhone = (ImageView) v.findViewById(R.id.iv_flag_from);
            // Storing the holder as the tag lets getView recover it from a recycled convertView
            // instead of repeating the view lookups.
            v.setTag(this);
        }
    }

}
