/*
 * Lists song search results in a RecyclerView, one row per MusicBean, with a two-digit index, the
 * song name, the singer name, a play button and a VIP flag. Rows come from the adapter's own list.
 * setSongs replaces that list and appendSongs extends it, and both go through addSongs, which also
 * keeps the SongListRecyclerView's position, last total count and loading flag in step. When a
 * row's play button gains focus, the list view is told the row and view id and the row is
 * highlighted. Clicking the button saves the song name to search history, reports a search event
 * and plays the song by id.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音频列表Adapter
 */
public final class AudioSearchAdapter extends BaseRecyclerAdapter {

    /**
     * Receives selectPosition on focus and has its position, count and loading state updated by
     * addSongs; while it is null, addSongs changes nothing.
     */
    SongListRecyclerView songListView;

    private Context context3;

    /**
     * Created empty in the constructor and afterwards only cleared or appended to, so incoming
     * lists are copied in by addAll rather than kept.
     */
    private List<MusicBean> songs;

    /**
     * 当前选择第几首歌
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    private int defaultIndex = -1;

    public AudioSearchAdapter(Context context, SongListRecyclerView songListView) {
        super(context);
        this.context3 = context;
        this.songListView = songListView;
        songs = new ArrayList<MusicBean>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_audio_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        final ViewHolder holder = (ViewHolder) v;
        if (songs != null) {
            final MusicBean bean = songs.get(position);
            if (bean != null) {
                // The index is one-based and zero-padded to two digits: position 0 shows "01",
                // position 9 shows "10", and position 99 shows "100".
                holder.id.setText(String.format("%02d", position + 1));
                holder.songNameTv.setText(bean.songName);
                holder.singerNameTv.setText(bean.singerName);
                // The listener captures this bind's position and holder, so it is set again on
                // every bind to keep a recycled row's focus tied to its current song.
                holder.btPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The list view learns the focused row and the id of the focused view
                            // before the row's highlight changes.
                            songListView.selectPosition(position, v.getId());
                            holder.songNameTv.setSelected(true);
                            // Both branches set the same background; only a change of row records
                            // the new selectedPosition.
                            if (selectedPosition != position) {
                                holder.all.setBackgroundResource(R.drawable.song_list_selected);
                                selectedPosition = position;
                            } else {
                                holder.all.setBackgroundResource(R.drawable.song_list_selected);
                            }
                        } else {
                            // Losing focus clears the row background and the song name's selected
                            // state, whichever row had been recorded.
                            holder.all.setBackgroundResource(0);
                            holder.songNameTv.setSelected(false);
                        }
                    }
                });

                holder.btPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order on click: the song name goes to search history, then the event is
                        // reported, then playback starts.
                        SearchHistoryManager.getInstance().save(bean.songName);
                        EventReporter reporter = EventReporter.getInstance();
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Song name and id are sent as strings; the label and search type are
                        // fixed values for this list.
                        params.put("coll_name", bean.songName);
                        params.put("coll_id", String.valueOf(bean.id));
                        params.put("event_label", "b");
                        params.put("search_type", "2");
                        ReportAgent.onEvent(reporter.context, "event_search", params);
                        MusicPlayer.getInstance().playSongById(bean.id, false);

                    }
                });

                // Both branches set visibility so that a recycled row never keeps the previous
                // song's VIP flag.
                if (bean.isVip()) {
                    holder.flagVIP.setVisibility(View.VISIBLE);
                } else {
                    holder.flagVIP.setVisibility(View.GONE);
                }
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {

        View all;
        TextView id;
        TextView songNameTv;
        TextView singerNameTv;
        ImageButton btPlay;
        View flagVIP;


        public ViewHolder(View v) {
            super(v);
            all = v.findViewById(R.id.item_all);
            id = (TextView) v.findViewById(R.id.id);
            songNameTv = (TextView) v.findViewById(R.id.song_name);
            singerNameTv = (TextView) v.findViewById(R.id.singer_name);
            btPlay = (ImageButton) v.findViewById(R.id.bt_right);
            flagVIP = v.findViewById(R.id.flag_vip);

            // Focus and click on the whole row go to the holder itself, which BaseViewHolder must
            // accept as both listener types.
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so row 3 has id 3 whatever song it holds.
        return position;
    }

    /**
     * 向歌单追加歌曲，startPosition 为 0 时重置列表位置并整体刷新
     */
    private void addSongs(List<MusicBean> songs, int startPosition){
        // With no list view the incoming songs are not added at all, so the count stays as it was.
        if (songListView == null)
            return;
        this.songs.addAll(songs);
        // Example: with 20 songs shown, appendSongs of 10 calls addSongs(list, 20), which inserts
        // range 20 to 29 and updates the last total count. Start 0 means a full reset: position
        // reset, whole refresh, count set to the new size. appendSongs on an empty adapter also
        // passes 0 and so takes the reset path.
        if (startPosition != 0){
            songListView.updateLastTotalCount();
            notifyItemRangeInserted(startPosition, songs.size());
        }else {
            songListView.resetPosition();
            notifyDataSetChanged();
            songListView.setLastTotalCount(getItemCount());
        }
        // Loading is re-enabled after either path so the list view can ask for the next page.
        songListView.setCanLoading(true);
    }

    /**
     * 设置歌单，清空原有歌曲后重新加载
     */
    public final void setSongs(List<MusicBean> songs) {
        // Clearing first makes addSongs receive start 0 and take the full-refresh branch.
        this.songs.clear();
        addSongs(songs, 0);
    }

    public final void appendSongs(List<MusicBean> songs){
        addSongs(songs, getItemCount());
    }

}
