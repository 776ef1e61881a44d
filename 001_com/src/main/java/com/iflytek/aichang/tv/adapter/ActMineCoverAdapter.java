/*
 * Binds a list of CoverEntity records to rows of act_my_cover_list_item, reusing inflated rows
 * through a ViewHolder kept in each row view's tag. refreshSelect stores a selected row index and
 * focus flag and triggers a redraw, and getView reads them back to enable at most one of the play
 * and delete buttons on that row. Each row shows the resource name, a phone or TV source icon, two
 * counts and a rank padded to two digits.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.ActListView.FocusFlag;

import java.util.List;

public class ActMineCoverAdapter extends BaseAdapter {
    private Context mContext;
    private List<CoverEntity> coverEntities;
    private int sIndex = 0;
    private FocusFlag tag;

    public ActMineCoverAdapter(Context context, List<CoverEntity> list) {
        mContext = context;
        // The list is kept by reference, so edits made to it by the caller appear after
        // notifyDataSetChanged.
        coverEntities = list;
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
        // The row id is simply the position, so ids follow the order of the list.
        return position;
    }

    /**
     * Marks one row as selected. FocusFlag.PLAY on that row enables only play, and any other flag
     * except NONE enables only delete. A null or NONE flag leaves every button disabled. Because
     * tag starts as null, the initial sIndex of 0 has no effect.
     */
    public void refreshSelect(int index, FocusFlag tag) {
        sIndex = index;
        this.tag = tag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_my_cover_list_item, null);
            // The holder constructor stores itself in the view tag, which the else branch reads
            // back when a recycled view is passed in.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (coverEntities != null) {
            CoverEntity entity = coverEntities.get(position);
            holder.songNameTv.setText(entity.resourcename);

            // A source of "1" shows the phone icon and "2" shows the TV icon; any other value,
            // including null, hides the icon, which also clears an icon left on a recycled row.
            if ("1".equals(entity.from)) {
                holder.fromTVorPhone.setVisibility(View.VISIBLE);
                holder.fromTVorPhone.setImageResource(R.drawable.tag_icon_phone);
            } else if ("2".equals(entity.from)) {
                holder.fromTVorPhone.setVisibility(View.VISIBLE);
                holder.fromTVorPhone.setImageResource(R.drawable.tag_icon_tv);
            } else {
                holder.fromTVorPhone.setVisibility(View.GONE);
            }
            holder.txtSongHua.setText(entity.playcount);
            holder.txtPingLun.setText(entity.flowercount);

            holder.ranking.setText(mContext.getString(R.string.ranking, getRank(entity.targetrank)));
            // Both buttons are set on every row, not only the selected one, so a recycled row
            // never keeps enabled state from the row it showed before.
            if (position == sIndex && tag != null && tag != FocusFlag.NONE) {
                if (tag == FocusFlag.PLAY) {
                    holder.btnDel.setEnabled(false);
                    holder.btnPlay.setEnabled(true);
                } else {
                    holder.btnDel.setEnabled(true);
                    holder.btnPlay.setEnabled(false);
                }
            } else {
                holder.btnDel.setEnabled(false);
                holder.btnPlay.setEnabled(false);
            }
        }
        holder.songNameTv.requestLayout();
        return convertView;
    }

    private String getRank(String targetRank) {
        // The string is parsed only for the comparison, so "7" becomes "07" while "12" stays "12";
        // a value that is not an integer throws NumberFormatException.
        return Integer.parseInt(targetRank) < 10 ? ("0" + targetRank) : targetRank;
    }

    class ViewHolder {
        TextView ranking, songNameTv, txtSongHua, txtPingLun;
        ImageView fromTVorPhone, btnDel, btnPlay;

        ViewHolder(View v) {
            songNameTv = (TextView) v.findViewById(R.id.song_name);
            txtSongHua = (TextView) v.findViewById(R.id.txt_songhua);
            txtPingLun = (TextView) v.findViewById(R.id.txt_pinglun);
            ranking = (TextView) v.findViewById(R.id.ranking);
            fromTVorPhone = (ImageView) v.findViewById(R.id.iv_flag_from);
            btnDel = (ImageView) v.findViewById(R.id.btn_del);
            btnPlay = (ImageView) v.findViewById(R.id.btn_play);
            v.setTag(this);
        }
    }

}
