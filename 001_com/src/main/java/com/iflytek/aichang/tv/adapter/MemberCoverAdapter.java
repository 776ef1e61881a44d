/*
 * Lists a member's covers as member_cover_list_item rows. Each row shows a two-digit rank, the
 * song name, a phone or TV source tag, DIY and activity flags, and the creation date. Each
 * notifyDataSetChanged empties the list and asks the CoverComponent to refill it with all covers
 * of its target account before the view refreshes, so the rows show what the component supplies at
 * that moment. getView reuses rows through the ViewHolder in each view's tag.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverComponent;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberCoverAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<CoverEntity> coverEntities;
    private CoverComponent coverComponent;

    public MemberCoverAdapter(Context context, CoverComponent coverComponent) {
        this.coverComponent = coverComponent;
        this.context = context;
        coverEntities = new ArrayList<>();
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is cleared before getAllCover fills it. With a null component, it stays empty
        // after the call.
        coverEntities.clear();
        if (coverComponent != null) {
            coverComponent.getAllCover(coverEntities, coverComponent.getTargerAccountID());
        }
        super.notifyDataSetChanged();
    }

    public void addList(List<CoverEntity> list) {
        coverEntities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null == coverEntities) ? 0 : coverEntities.size();
    }

    @Override
    public CoverEntity getItem(int index) {
        return coverEntities.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.member_cover_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (coverEntities != null) {
            CoverEntity entity = coverEntities.get(position);
            // Rank is one-based and padded to two digits, so position 0 shows "01".
            holder.id.setText(String.format("%02d", position + 1));
            holder.songNameTv.setText(entity.resourcename);
            // Source "1" shows the phone tag and "2" the TV tag. Any other value, null included,
            // hides the tag.
            if ("1".equals(entity.from)) {
                holder.tv_PhoneFlag.setVisibility(View.VISIBLE);
                holder.tv_PhoneFlag.setBackgroundResource(R.drawable.tag_icon_phone);
            } else if ("2".equals(entity.from)) {
                holder.tv_PhoneFlag.setVisibility(View.VISIBLE);
                holder.tv_PhoneFlag.setBackgroundResource(R.drawable.tag_icon_tv);
            } else {
                holder.tv_PhoneFlag.setVisibility(View.GONE);
            }

            // The divider is hidden only under the last row, for example position 4 of 5.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The DIY flag follows isPhoneMV, and the activity flag shows only for target type
            // "1".
            holder.diyFlag.setVisibility(entity.isPhoneMV() ? View.VISIBLE : View.GONE);
            holder.actFlag.setVisibility("1".equals(entity.targettype) ? View.VISIBLE : View.GONE);
            // createdtime is parsed with the pattern yyyyMMddHHmmss and shown as yyyy.MM.dd,
            // dropping the time of day.
            holder.date.setText(DateUtil.fmtDateToStr(DateUtil.fmtStrToDate(entity.createdtime, "yyyyMMddHHmmss"), "yyyy.MM.dd"));
        }
        return convertView;
    }

    public class ViewHolder {
        View divider;
        View all;
        TextView id;
        TextView songNameTv;
        View tv_PhoneFlag;

        View diyFlag;
        View actFlag;

        TextView date;

        ViewHolder(View root) {
            divider = root.findViewById(R.id.divider);
            all = root.findViewById(R.id.item_all);
            id = (TextView) root.findViewById(R.id.id);
            songNameTv = (TextView) root.findViewById(R.id.song_name);
            tv_PhoneFlag = root.findViewById(R.id.flag_phone_tv);

            diyFlag = root.findViewById(R.id.flag_diy);
            actFlag = root.findViewById(R.id.flag_active);

            date = (TextView) root.findViewById(R.id.cover_date_tv);

            root.setTag(this);
        }

    }
}
