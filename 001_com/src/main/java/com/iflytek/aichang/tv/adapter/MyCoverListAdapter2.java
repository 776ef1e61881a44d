/*
 * Lists the user's covers as numbered rows, each with a play and a delete button, and passes those
 * actions by position to outside listeners. Both buttons share one row highlight. Gaining focus
 * sets it and reports the row to listView, and losing focus clears it only when the sibling button
 * does not hold focus, so moving between the two keeps the row lit. A delete click records the row
 * in positionToRestore. When FocusRestoreTask runs, it puts focus back on that index, or on the
 * row above if the list is now too short, then clears the record.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.componet.CoverManager;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.ArrayList;

/**
 * 功 能: 我的翻唱列表
 */
public final class MyCoverListAdapter2 extends BaseRecyclerAdapter {

    /**
     * Receives the entity (null when coverList is null) together with the position the row was
     * bound at.
     */
    public interface OnDeleteListener {
        void onDelete(CoverEntity coverEntity, int position);
    }

    public interface OnPlayListener {
        void onPlay(int position);
    }

    public OnDeleteListener onDeleteListener;

    public OnPlayListener onPlayListener;

    /**
     * Public, and created in the constructor; getItemCount reads its size directly.
     */
    public ArrayList<CoverEntity> coverList;
    public SongListRecyclerView listView;

    int focusedPosition = -1;

    /**
     * Position of the row last deleted through the delete button; -1 when none.
     * FocusRestoreTask reads it and resets it.
     */
    public int positionToRestore = -1;

    public CoverManager controller;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cover_list_item, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (coverList == null) {
            return;
        }
        CoverEntity entity = coverList.get(position);

        // 显示在列表中的序号,从1开始
        holder.id.setText(String.format("%02d", position + 1));
        holder.songNameTv.setText(entity.resourcename);
        // Source tag: "1" shows the phone icon, "2" the TV icon, and any other value, including
        // null, hides it. Calling equals on the literal tolerates a null field.
        if ("1".equals(entity.from)) {
            holder.tv_PhoneFlag.setVisibility(View.VISIBLE);
            holder.tv_PhoneFlag.setBackgroundResource(R.drawable.tag_icon_phone);
        } else if ("2".equals(entity.from)) {
            holder.tv_PhoneFlag.setVisibility(View.VISIBLE);
            holder.tv_PhoneFlag.setBackgroundResource(R.drawable.tag_icon_tv);
        } else {
            holder.tv_PhoneFlag.setVisibility(View.GONE);
        }

        holder.diyFlag.setVisibility(entity.isPhoneMV() ? View.VISIBLE : View.GONE);
        // The activity flag shows only when targettype is exactly "1".
        holder.actFlag.setVisibility("1".equals(entity.targettype) ? View.VISIBLE : View.GONE);

        // A rebind clears the highlight only when neither button holds focus, so rebinding the
        // focused row keeps it lit.
        if (!holder.deleteBt.hasFocus() && !holder.playBt.hasFocus()) {
            holder.all.setBackgroundResource(0);
        }

        holder.deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    // position is the value captured at bind time. The listener runs before
                    // positionToRestore is set, so anything it does synchronously still sees the
                    // previous value.
                    onDeleteListener.onDelete(coverList != null ? coverList.get(position) : null, position);
                    positionToRestore = position;
                }
            }
        });

        holder.deleteBt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    listView.selectPosition(position, view.getId());

                    if (focusedPosition != position) {
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                        focusedPosition = position;
                    }else{
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    // Focus that moved to this row's play button keeps the highlight; any other
                    // move clears it.
                    if (!holder.playBt.hasFocus()) {
                        holder.all.setBackgroundResource(0);
                    }
                }
            }
        });

        holder.playBt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    listView.selectPosition(position, view.getId());

                    // As with the delete button, refocusing the same row's play button sets the
                    // background again.
                    if (focusedPosition != position) {
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                        focusedPosition = position;
                    } else {
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    // Mirrors the delete button: the highlight survives only if focus went to this
                    // row's delete button.
                    if (!holder.deleteBt.hasFocus()) {
                        holder.all.setBackgroundResource(0);
                    }
                }
            }
        });


        holder.playBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPlayListener != null) {
                    onPlayListener.onPlay(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coverList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MyCoverListAdapter2(Context context, SongListRecyclerView listView, CoverManager controller) {
        super(context);
        this.listView = listView;
        coverList = new ArrayList<CoverEntity>();
        this.controller = controller;
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView id;
        TextView songNameTv;
        View all;
        ImageButton playBt;
        ImageButton deleteBt;
        View tv_PhoneFlag;
        View diyFlag;
        View actFlag;

        public ViewHolder(final View view) {
            super(view);
            all = view.findViewById(R.id.item_all);

            id = (TextView) view.findViewById(R.id.id);
            songNameTv = (TextView) view.findViewById(R.id.song_name);
            tv_PhoneFlag = view.findViewById(R.id.flag_phone_tv);
            diyFlag = view.findViewById(R.id.flag_diy);
            actFlag = view.findViewById(R.id.flag_active);
            playBt = (ImageButton) view.findViewById(R.id.bt_left);
            deleteBt = (ImageButton) view.findViewById(R.id.bt_right);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Restores list focus after a deletion. Example: with 5 rows, deleting row 4 (the last) leaves
     * 4 rows; 4 > 4 is false, so position 3 is set and focused. Deleting row 2 instead leaves 4
     * rows; 4 > 2, so focusCurrentItem runs without moving the position.
     */
    public static final class FocusRestoreTask implements Runnable {
        final MyCoverListAdapter2 adapter;

        public FocusRestoreTask(MyCoverListAdapter2 adapter) {
            this.adapter = adapter;
        }

        public final void run() {
            if (this.adapter.coverList.size() > this.adapter.positionToRestore) {
                this.adapter.listView.focusCurrentItem();
            } else {
                this.adapter.listView.setPosition(this.adapter.positionToRestore - 1);
                this.adapter.listView.focusCurrentItem();
            }
            // -1 marks that no deletion is waiting to be restored.
            this.adapter.positionToRestore = -1;
        }
    }
}
