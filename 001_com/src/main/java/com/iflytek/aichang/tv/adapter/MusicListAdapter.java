/*
 * Turns a list of MusicBean entries into selectable rows for a RecyclerView, using the holder and
 * listener fields inherited from SelectableListAdapter. Each bound row shows a 1-based index, the
 * song and singer names and a VIP icon. It also shows an animated MusicView, but only on the row
 * whose position equals MusicPlayer's currentIndex. When that index changes, the rows must be
 * rebound before the indicator moves.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.util.List;

public final class MusicListAdapter extends SelectableListAdapter {

    /**
     * Kept by reference from the constructor, so a caller that changes this list must also call a
     * notify method.
     */
    public List<MusicBean> musicList;
    LayoutInflater inflater;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_mp3, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position) {
        ItemViewHolder holder = viewHolder;
        MusicBean musicBean = musicList.get(position);
        holder.titleView.setText(musicBean.songName);
        // Index is shown 1-based: position 0 displays "1".
        holder.indexView.setText(String.valueOf(position + 1));
        holder.singerNameView.setText(musicBean.singerName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the row's layout the same on every row, and resetting
        // the animation stops a recycled holder from carrying over a running indicator.
        if (MusicPlayer.getInstance().currentIndex == position) {
            holder.musicView.setVisibility(View.VISIBLE);
            holder.musicView.animator.start();
        } else {
            holder.musicView.setVisibility(View.INVISIBLE);
            holder.musicView.resetAnimation();
        }

        if (musicBean.isVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    public MusicListAdapter(Context context, List<MusicBean> musicList) {
        inflater = LayoutInflater.from(context);
        this.musicList = musicList;
    }

    /**
     * Forgets the focused row and the scroll listener, before the list is emptied.
     */
    public void resetState() {
        selectedPosition = 0;
        // After this, a row gaining focus still updates selectedPosition but triggers no onFocused
        // call.
        clearFocusListener();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return musicList == null ? 0 : musicList.size();
    }

}
