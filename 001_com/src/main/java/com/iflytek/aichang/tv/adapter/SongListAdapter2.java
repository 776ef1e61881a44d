/*
 * Shows the current play list as rows with an index, song and singer names, new, MV, score and
 * account flags, and two buttons. The set-top button calls moveToEnd and the delete button calls
 * removeSongById. The rows are a snapshot: notifyDataSetChanged refills songs and songIds from
 * PlayListManager before redrawing, so changes in the manager show only after that call. Buttons
 * act on the song id in their tag. The static focus field records which button (1 set-top, 2
 * delete) on which row should regain focus when rows are rebuilt. OnDataChangeListener is told
 * when that focus moves up from the last row.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.SongResourceUtil;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;

/**
 * 播放列表的适配器
 */
public final class SongListAdapter2 extends BaseAdapter {
    private final int maxCount = 8;
    private Context context;
    private int highlightColor;
    private ArrayList<SongEntity> songs;
    private ArrayList<Integer> songIds;
    /**
     * Static, so it is shared by every instance and survives a rebuild of the rows; getView reads
     * it to put focus back on the same button after the list redraws.
     */
    public static FocusState focus;

    public OnDataChangeListener listener;

    public SongListAdapter2(Context context) {
        this.context = context;
        songs = new ArrayList<SongEntity>();
        songIds = new ArrayList<Integer>();
        highlightColor = context.getResources().getColor(R.color.cbg);
    }


    /**
     * type: 1 置顶按钮, 2 删除按钮
     */
    public static final class FocusState {
        public int type;
        public int position;

        public FocusState(int type, int position) {
            this.type = type;
            this.position = position;
        }
    }

    public interface OnDataChangeListener {
        void onDataChanged();
    }

    /**
     * Clears and refills both lists from PlayListManager so songs and songIds stay index-aligned,
     * then redraws.
     */
    @Override
    public final void notifyDataSetChanged() {
        songs.clear();
        songIds.clear();
        PlayListManager.getInstance().fillPlayList(songs, songIds);
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SongViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.song_list_item, null);
            holder = new SongViewHolder(convertView);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }

        if(songs != null) {
            SongEntity song = songs.get(position);
            // The index is 1-based and zero-padded to two digits, e.g. position 4 shows 05 and
            // position 99 shows 100.
            holder.indexText.setText(String.format("%02d", position + 1));
            holder.songNameText.setText(song.resourcename);
            // The new badge shows until the song's oldTime counts as expired against the server
            // time held by RequestController.
            if(DateUtil.isExpired(RequestController.serverTime, song.oldTime)) {
                holder.newIcon.setVisibility(View.GONE);
            } else {
                holder.newIcon.setVisibility(View.VISIBLE);
            }
            holder.singerNameText.setText(song.singername);
            if (song.isVideo()) {
                holder.mvFlag.setVisibility(View.VISIBLE);
            } else {
                holder.mvFlag.setVisibility(View.GONE);
            }

            // The score flag shows only when the score type is the string "1".
            if ("1".equals(SongResourceUtil.getScoreType(song))) {
                holder.scoreFlag.setVisibility(View.VISIBLE);
            } else {
                holder.scoreFlag.setVisibility(View.GONE);
            }

            if (song.isBindingAccount()) {
                holder.accountView.setVisibility(View.VISIBLE);
                holder.nicknameText.setText(song.nickName);
                FrescoHelper.loadResized(holder.headIcon, AppUtil.encodeMixed(song.headIcon),
                        DeviceUtils.getDimensionPx(R.dimen.fhd_68),
                        DeviceUtils.getDimensionPx(R.dimen.fhd_68));
            } else {
                holder.accountView.setVisibility(View.GONE);
            }

            // The song id, not the position, goes into each button tag, so the click handlers act
            // on the right song even if rows shift.
            Integer id = songIds.get(position);
            holder.setTopButton.setTag(id);
            holder.deleteButton.setTag(id);

            // Binding the row recorded in focus requests focus on the matching button, which
            // restores focus after the list is refilled.
            if (SongListAdapter2.focus != null) {
                if (SongListAdapter2.focus.position == position) {
                    if (SongListAdapter2.focus.type == 2) {
                        holder.deleteButton.requestFocus();
                    } else if (SongListAdapter2.focus.type == 1) {
                        holder.setTopButton.requestFocus();
                    }
                }
            }

            // Even positions (shown as 01, 03, ...) get the highlight color and odd ones get color
            // 0, which is transparent.
            if ((position % 2) == 0) {
                convertView.setBackgroundColor(highlightColor);
            } else {
                convertView.setBackgroundColor(0);
            }
        }
        return convertView;
    }

    final class SongViewHolder {
        TextView indexText;
        TextView songNameText;   //歌曲名
        TextView singerNameText; //歌手名
        View alreadyPointFlag;   //已经点过
        View mvFlag;
        View scoreFlag;
        View accountView;
        SimpleDraweeView headIcon;
        TextView nicknameText; //昵称
        ImageView newIcon;
        Button setTopButton;        //置顶
        Button deleteButton; //删除

        SongViewHolder(View view) {
            indexText = (TextView) view.findViewById(R.id.id);
            songNameText = (TextView) view.findViewById(R.id.song_name);
            singerNameText = (TextView) view.findViewById(R.id.singer_name);
            alreadyPointFlag = view.findViewById(R.id.already_point_flag);
            // This flag is hidden for every play-list row, and the adapter never shows it.
            alreadyPointFlag.setVisibility(View.GONE);
            scoreFlag = view.findViewById(R.id.flag_score);
            mvFlag = view.findViewById(R.id.flag_mv);
            accountView = view.findViewById(R.id.account_view);
            headIcon = (SimpleDraweeView) view.findViewById(R.id.headicon);
            nicknameText = (TextView) view.findViewById(R.id.nickname);
            newIcon = (ImageView) view.findViewById(R.id.icon_new);

            // Shows the play-list part of the shared row layout, which holds the two buttons.
            view.findViewById(R.id.play_list_view).setVisibility(View.VISIBLE);
            deleteButton = (Button) view.findViewById(R.id.btn_delete);
            setTopButton = (Button) view.findViewById(R.id.btn_settop);

            setTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer songId = (Integer) v.getTag();
                    if (songId != null) {
                        // Applies only when the snapshot is at least as long as the manager's list
                        // and holds two or more songs. If focus is on the last row, the listener
                        // is notified and focus moves to the row above as a set-top focus, e.g.
                        // with 5 rows, position 4 becomes 3.
                        if (getCount() >= PlayListManager.getInstance().getSize() && getCount() >= 2) {
                            if (focus != null) {
                                if (focus.position == getCount() - 1) {
                                    if (listener != null) {
                                        listener.onDataChanged();
                                    }
                                    focus.position = getCount() - 2;
                                    focus.type = 1;
                                }
                            }
                        }
                        // Reorders by id in PlayListManager, then calls ActivityJump.playCurrent.
                        PlayListManager.getInstance().moveToEnd(songId);
                        ActivityJump.playCurrent();
                    }
                }
            });
            setTopButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Integer songId = (Integer) view.getTag();
                    if (hasFocus) {
                        int i = songIds.indexOf(songId);
                        if (focus != null) {
                            // If the stored position differs from the new index by exactly the row
                            // count, only the position is updated and the stored type is kept,
                            // e.g. with 5 rows a stored 7 and a new index of 2. Otherwise focus
                            // becomes a new set-top state at this index.
                            if ((focus.position + getCount() == i) || (focus.position - getCount() == i)) {
                                focus.position = i;
                            } else {
                                focus = new FocusState(1, i);
                            }
                        } else {
                            focus = new FocusState(1, i);
                        }
                    }
                }
            });

            deleteButton = (Button) view.findViewById(R.id.btn_delete);


            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer songId = (Integer) v.getTag();
                    // Focus is set to this row's delete button before anything else, so a click
                    // always leaves a type-2 state; indexOf gives -1 for an id missing from the
                    // snapshot.
                    SongListAdapter2.focus = new FocusState(2, songIds.indexOf(songId));
                    if (songId != null) {
                        // Deleting the last of at least two rows moves focus to the row that
                        // becomes last, e.g. 5 rows with focus at 4 becomes 3, and the listener is
                        // notified before the removal.
                        if (getCount() >= PlayListManager.getInstance().getSize() && getCount() >= 2) {
                            if (focus != null) {
                                if (focus.position == getCount() - 1) {
                                    if (listener != null) {
                                        listener.onDataChanged();
                                    }
                                    focus.position = getCount() - 2;
                                    focus.type = 2;
                                }
                            }
                        }

                        PlayListManager.getInstance().removeSongById(songId);
                    }
                }
            });
            deleteButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Integer id = (Integer) view.getTag();

                    if (hasFocus) {
                        // Delete focus always replaces the state, with none of the set-top
                        // handler's row-count check.
                        focus = new FocusState(2, songIds.indexOf(id));
                    }
                }
            });
            // The tag lets getView reuse this holder when the row view is recycled.
            view.setTag(this);
        }

    }

}
