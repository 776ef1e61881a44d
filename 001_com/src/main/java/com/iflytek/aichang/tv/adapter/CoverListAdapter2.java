/*
 * Binds a list of cover entries to row views for a ListView, reusing each row through a holder
 * kept in the view's tag. getView fills in the song name, a source icon, the play and flower
 * counts and a zero-padded rank. It then enables or disables the delete and play buttons from the
 * row index and action last passed to setPlayState. setPlayState stores both values and calls
 * notifyDataSetChanged, so every visible row is bound again. The list is stored by the constructor
 * as given, so changes made to it elsewhere show on the next refresh.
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
import com.iflytek.aichang.tv.widget.ActListView;

import java.util.List;

public final class CoverListAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Looks up each child view once and attaches itself as the root view's tag, so a recycled
     * convertView gives the same holder back through getTag instead of repeating the findViewById
     * calls.
     */
    final class CoverViewHolder {
        CoverViewHolder(View rootView) {
            songName = (TextView) rootView.findViewById(R.id.song_name);
            playCount = (TextView) rootView.findViewById(R.id.txt_songhua);
            flowerCount = (TextView) rootView.findViewById(R.id.txt_pinglun);
            rankingText = (TextView) rootView.findViewById(R.id.ranking);

            fromIcon = (ImageView) rootView.findViewById(R.id.iv_flag_from);

            deleteButton = (ImageView) rootView.findViewById(R.id.btn_del);
            playButton = (ImageView) rootView.findViewById(R.id.btn_play);
            rootView.setTag(this);
        }

        TextView songName;
        ImageView fromIcon;

        TextView playCount;
        TextView flowerCount;

        TextView rankingText;

        ImageView deleteButton;
        ImageView playButton;
    }

    private List<CoverEntity> covers;

    private ActListView.FocusFlag action;
    /**
     * Row whose buttons may be enabled; it starts at 0 but has no effect until an action other
     * than NONE is set.
     */
    private int playingIndex = 0;

    public CoverListAdapter2(Context context, List<CoverEntity> covers) {
        this.context = context;
        this.covers = covers;
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public Object getItem(int position) {
        return getCover(position);
    }

    public CoverEntity getCover(int position) {
        return covers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPlayState(int playingIndex, ActListView.FocusFlag action) {
        this.playingIndex = playingIndex;
        this.action = action;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;

        CoverViewHolder rootHolder;

        // A null convertView means there is no row to reuse, so a new one is inflated without a
        // parent; otherwise the holder saved by the CoverViewHolder constructor is taken back from
        // the tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.act_my_cover_list_item, null);

            rootHolder = new CoverViewHolder(itemView);
        } else {
            itemView = convertView;

            rootHolder = (CoverViewHolder) itemView.getTag();
        }

        if (covers != null) {
            CoverEntity item = covers.get(position);

            rootHolder.songName.setText(item.resourcename);
            // Source "1" shows the phone tag and "2" the TV tag; any other value hides the icon
            // with GONE, which also clears a tag left on a recycled row.
            if ("1".equals(item.from)) {
                rootHolder.fromIcon.setVisibility(View.VISIBLE);
                rootHolder.fromIcon.setImageResource(R.drawable.tag_icon_phone);
            } else if ("2".equals(item.from)) {
                rootHolder.fromIcon.setVisibility(View.VISIBLE);
                rootHolder.fromIcon.setImageResource(R.drawable.tag_icon_tv);
            } else {
                rootHolder.fromIcon.setVisibility(View.GONE);
            }

            rootHolder.playCount.setText(item.playcount);
            rootHolder.flowerCount.setText(item.flowercount);
            // targetrank must parse as an int; below 10 it gets a leading zero, so "7" becomes
            // "07" while "12" stays as is, before it goes into the ranking string resource.
            rootHolder.rankingText.setText(context.getString(R.string.ranking, Integer.parseInt(item.targetrank) < 10 ? "0" + item.targetrank : item.targetrank));

            // Only the playing row can get an enabled button: PLAY enables play, and any other
            // non-NONE action enables delete. With a null or NONE action, and on every other row,
            // both are disabled, which also resets recycled rows.
            if (position == playingIndex&&action!=null&&action!=ActListView.FocusFlag.NONE) {
                if (action == ActListView.FocusFlag.PLAY) {
                    rootHolder.deleteButton.setEnabled(false);
                    rootHolder.playButton.setEnabled(true);
                } else {
                    rootHolder.deleteButton.setEnabled(true);
                    rootHolder.playButton.setEnabled(false);
                }
            } else {
                rootHolder.deleteButton.setEnabled(false);
                rootHolder.playButton.setEnabled(false);
            }
        }

        rootHolder.songName.requestLayout();
        return itemView;
    }
}
