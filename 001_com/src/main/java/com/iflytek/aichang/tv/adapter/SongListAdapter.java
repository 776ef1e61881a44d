/*
 * Lists the songs of the shared play list, taken from PlayListManager, with an index, a new badge,
 * and top and delete buttons on the selected row. notifyDataSetChanged is overridden to refill
 * songs and songIds from the manager before the usual refresh. Every refresh therefore reads the
 * play list again, including the one that setSelection triggers. Until the first refresh both
 * lists are empty and the adapter shows no rows.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;

public final class SongListAdapter extends BaseAdapter {

    /**
     * Caches the row's child views and attaches itself as the root's tag, so recycled rows skip
     * the lookups.
     */
    public final class SongViewHolder
    {
        SongViewHolder(View rootView)
        {
            indexText = (TextView) rootView.findViewById(R.id.tv_index);
            songText = (TextView) rootView.findViewById(R.id.tv_song);
            topButton = (ImageView) rootView.findViewById(R.id.btn_top);
            deleteButton = (ImageView) rootView.findViewById(R.id.btn_del);
            contentView = rootView.findViewById(R.id.content);
            newIcon = (ImageView) rootView.findViewById(R.id.icon_new);
            rootView.setTag(this);
        }

        TextView indexText;
        TextView songText;
        ImageView topButton;
        ImageView deleteButton;
        ImageView newIcon;
        View contentView;

    }

    private Context context;

    private ArrayList<SongEntity> songs;
    /**
     * Refilled together with songs on each refresh; public so callers can read the ids of the
     * current play list.
     */
    public ArrayList<Integer> songIds;

    public SongListAdapter(Context context)
    {
        this.context = context;
        songs = new ArrayList<SongEntity>();
        songIds = new ArrayList<Integer>();
    }

    /**
     * Row that shows the buttons and the highlight; showButtons chooses which of the two buttons
     * is enabled.
     */
    private int selectedPosition = 0;
    private boolean showButtons = true;

    public void setSelection(int position, boolean showButtons)
    {
        selectedPosition = position;
        this.showButtons = showButtons;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged()
    {
        songs.clear();
        songIds.clear();
        PlayListManager.getInstance().fillPlayList(songs, songIds);

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return (SongResourceEntity) songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;

        SongViewHolder rootHolder;

        if(convertView == null)
        {
            itemView = View.inflate(context, R.layout.adapter_play_item, null);

            rootHolder = new SongViewHolder(itemView);
        }
        else
        {
            itemView = convertView;

            rootHolder = (SongViewHolder) itemView.getTag();
        }

        SongResourceEntity song = songs.get(position);
        if(song != null)
        {
            rootHolder.indexText.setText(String.format("%02d", position+1));
            rootHolder.songText.setText(song.resourcename);

            // The new badge shows until the song's oldTime has expired against the server time
            // kept in RequestController.
            if (DateUtil.isExpired(RequestController.serverTime, song.oldTime)) {
                rootHolder.newIcon.setVisibility(View.GONE);
            } else {
                rootHolder.newIcon.setVisibility(View.VISIBLE);
            }

            // Only the selected row shows its buttons: showButtons true enables top and disables
            // delete, and false does the reverse. Other rows use INVISIBLE, which keeps their
            // space so the row layouts stay aligned.
            if(position == selectedPosition)
            {
                rootHolder.deleteButton.setVisibility(View.VISIBLE);
                rootHolder.topButton.setVisibility(View.VISIBLE);

                rootHolder.topButton.setEnabled(showButtons);
                rootHolder.deleteButton.setEnabled(!showButtons);
            }
            else
            {
                rootHolder.deleteButton.setVisibility(View.INVISIBLE);
                rootHolder.topButton.setVisibility(View.INVISIBLE);
            }

            // Resource 0 removes the background, which clears the highlight from a recycled row.
            rootHolder.contentView.setBackgroundResource(selectedPosition == position ? R.drawable.yidian_listitem_bg : 0);
        }

        return itemView;
    }
}
