/*
 * Lists the song history as history_list_item rows. Each row shows a two-digit rank, the song and
 * singer names, MV and score flags and, for songs tied to an account, that account's nickname and
 * head image. Pages of songs are appended with setSongList, where page 1 starts the list over, and
 * getView reuses row views through the ViewHolder stored in each view's tag.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.EntityUtil;
import com.iflytek.aichang.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<SongEntity> songEntities;
    LayoutInflater inflater;

    public HistoryListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        songEntities = new ArrayList<>();
    }

    /**
     * Page 1 clears the list before appending, so later pages add to what is already held. This
     * method does not call notifyDataSetChanged, so the caller has to call it for the list view to
     * refresh.
     */
    public void setSongList(List<SongEntity> songEntities, int pageNo) {
        if (1 == pageNo) {
            this.songEntities.clear();
        }
        this.songEntities.addAll(songEntities);
    }

    @Override
    public int getCount() {
        return songEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return songEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no view is offered for reuse. The ViewHolder constructor
        // stores itself as the view's tag, and the getTag cast in the other branch depends on
        // that.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (songEntities != null) {
            SongEntity item = songEntities.get(position);
            // Rank is one-based and zero-padded: position 0 shows "01" and position 11 shows "12".
            holder.id.setText(String.format("%02d", position + 1));
            holder.songName.setText(item.resourcename);
            holder.singerName.setText(item.singername);
            //标志
            if (item.isVideo()) {
                holder.flagMV.setVisibility(View.VISIBLE);
            } else {
                holder.flagMV.setVisibility(View.GONE);
            }
            // The score flag is shown only when EntityUtil reports score type "1" for the song.
            if ("1".equals(EntityUtil.getScoretype(item))) {
                holder.flagScore.setVisibility(View.VISIBLE);
            } else {
                holder.flagScore.setVisibility(View.GONE);
            }
            // Every visibility is set in both branches because a reused row may still show the
            // previous song's flags or account view. The head image is requested at fhd_75 on both
            // sides.
            if (item.isBindingAccount()) {
                holder.accountView.setVisibility(View.VISIBLE);
                holder.nickName.setText(item.nickName);
                FrescoHelper.loadResized(holder.headIcon, Util.encodeURL(item.headIcon)
                        , AppUtil.getDimen(R.dimen.fhd_75), +AppUtil.getDimen(R.dimen.fhd_75));
            } else {
                holder.accountView.setVisibility(View.GONE);

            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView id;
        TextView songName;
        TextView singerName;
        ImageView flagScore;
        ImageView flagMV;

        View accountView;
        SimpleDraweeView headIcon;
        TextView nickName;

        ViewHolder(View root) {
            id = (TextView) root.findViewById(R.id.id);
            songName = (TextView) root.findViewById(R.id.song_name);
            singerName = (TextView) root.findViewById(R.id.singer_name);
            flagScore = (ImageView) root.findViewById(R.id.flag_score);
            flagMV = (ImageView) root.findViewById(R.id.flag_mv);

            accountView = root.findViewById(R.id.account_view);
            headIcon = (SimpleDraweeView) root.findViewById(R.id.headicon);
            nickName = (TextView) root.findViewById(R.id.nickname);

            root.setTag(this);
        }
    }
}
