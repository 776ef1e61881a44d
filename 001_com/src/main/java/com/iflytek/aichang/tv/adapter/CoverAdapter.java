/*
 * Shows a presenter's member covers as numbered list rows. Each notifyDataSetChanged empties the
 * adapter's own list and lets the presenter's playerController fill that same list before the view
 * refreshes. getView inflates a row once and keeps a CoverViewHolder in the view's tag, so reused
 * rows skip the findViewById lookups. Each row shows a two-digit index, the resource name, a phone
 * or TV source icon, DIY and active flags, and the creation time reformatted as a date.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverPresenter;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public final class CoverAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The same instance is created once and refilled in place, because fillCovers writes into the
     * list it is handed.
     */
    private ArrayList<CoverEntity> covers;
    private CoverPresenter callback;

    public CoverAdapter(Context context, CoverPresenter callback) {
        this.callback = callback;
        this.context = context;
        covers = new ArrayList<>();
    }

    /**
     * Clears the list and has the presenter's cover manager fill it before notifying the view. With a null callback
     * the list stays empty.
     */
    @Override
    public void notifyDataSetChanged() {

        // Clearing first means fillCovers adds to an empty list; otherwise each refresh would
        // append the same covers again.
        covers.clear();
        if (this.callback != null) {
            CoverPresenter presenter = this.callback;
            ArrayList<CoverEntity> list = covers;
            presenter.playerController.fillCovers(list);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (covers == null) {
            return 0;
        }
        return covers.size();
    }

    @Override
    public Object getItem(int position) {
        return getCover(position);
    }


    public CoverEntity getCover(int position) {
        // ArrayList.get throws IndexOutOfBoundsException outside 0..getCount()-1.
        return covers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across refills that reorder covers.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CoverViewHolder holder;

        if (convertView == null) {
            // With a null parent, LayoutInflater ignores the layout params on the row layout's
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.member_cover_list_item, null);
            // The holder constructor stores itself as the view's tag, which the reuse branch reads
            // back.
            holder = new CoverViewHolder(convertView);
        } else {
            holder = (CoverViewHolder) convertView.getTag();
        }

        if (covers == null) {
            return convertView;
        }

        CoverEntity mv = covers.get(position);

        // Positions are 0-based, so position 0 shows "01" and position 11 shows "12"; from
        // position 99 on, the text grows to three digits ("100").
        holder.idText.setText(String.format("%02d", position + 1));
        holder.nameText.setText(mv.resourcename);

        // The literal is compared first, so a null from hides the icon rather than throwing; "1"
        // gets the phone icon and "2" the TV icon.
        if ("1".equals(mv.from)) {
            holder.phoneTvFlag.setVisibility(View.VISIBLE);
            holder.phoneTvFlag.setBackgroundResource(R.drawable.tag_icon_phone);

        } else if ("2".equals(mv.from)) {
            holder.phoneTvFlag.setVisibility(View.VISIBLE);
            holder.phoneTvFlag.setBackgroundResource(R.drawable.tag_icon_tv);

        } else {
            holder.phoneTvFlag.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; with 5 covers that is position 4.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (mv.isPhoneMV()) {
            holder.diyFlag.setVisibility(View.VISIBLE);
        } else {
            holder.diyFlag.setVisibility(View.GONE);
        }

        // The active flag appears only when targettype is exactly "1"; null or any other value
        // hides it.
        if (!"1".equals(mv.targettype)) {
            holder.activeFlag.setVisibility(View.GONE);
        } else {
            holder.activeFlag.setVisibility(View.VISIBLE);
        }

        // createdtime is parsed as a 14-digit yyyyMMddHHmmss stamp and shown as year.month.day.
        Date date = DateUtil.parse(mv.createdtime, "yyyyMMddHHmmss");
        String time = DateUtil.format(date, "yyyy.MM.dd");
        holder.dateText.setText(time);


        return convertView;
    }

    public final class CoverViewHolder {
        View divider;
        View itemAllView;
        TextView idText;
        TextView nameText;
        View phoneTvFlag;
        View diyFlag;
        View activeFlag;
        TextView dateText;

        CoverViewHolder(View convertView) {
            divider = convertView.findViewById(R.id.divider);
            itemAllView = convertView.findViewById(R.id.item_all);
            idText = (TextView) convertView.findViewById(R.id.id);
            nameText = (TextView) convertView.findViewById(R.id.song_name);
            phoneTvFlag = convertView.findViewById(R.id.flag_phone_tv);
            diyFlag = convertView.findViewById(R.id.flag_diy);
            activeFlag = convertView.findViewById(R.id.flag_active);
            dateText = (TextView) convertView.findViewById(R.id.cover_date_tv);
            convertView.setTag(this);
        }


    }

}
