/*
 * Binds a list of RingDetail entries into rows that show a two-digit index, a name and a singer,
 * plus delete, add and an optional more button. Each bind creates new button listeners that
 * capture that bind's position or detail. Clicks go to the public deleteListener, addListener and
 * moreListener fields, which callers assign directly; a click is skipped while its field is null.
 * When any of the three buttons gains focus, the row is reported to songListView and highlighted.
 * The highlight is cleared only once none of the three buttons still holds focus.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.List;

/**
 * @des  铃兰歌曲功能列表.
 */
public final class RingListAdapter extends BaseRecyclerAdapter {

    /**
     * Receives the row position and the focused button's view id each time a button in a row gains
     * focus.
     */
    SongListRecyclerView songListView;
    /**
     * The caller's list is kept as the data source with no copy, so changes to it need a notify
     * call before the rows show them.
     */
    public List<RingDetail> ringDetails;

    public RingListAdapter(Context context , SongListRecyclerView songListView, List<RingDetail> dataList) {
        super(context);
        this.songListView = songListView;
        this.ringDetails = dataList;
    }

    @Override
    public int getItemCount() {
        return ringDetails.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    public RingDetail getItem(int position) {
        return ringDetails == null ? null : ringDetails.get(position);
    }

    /**
     * Shared by all rows: selectedPosition is the last row whose button gained focus and
     * deletedPosition is the last row passed to deleteListener; both start at -1 for none.
     */
    int selectedPosition = -1;
    int deletedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ring_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        final ViewHolder holder = (ViewHolder) vHolder;
        if (ringDetails != null) {
            final RingDetail detail = ringDetails.get(position);
            // The index is one-based and zero-padded to two digits: position 0 shows 01, position
            // 11 shows 12, and position 99 shows 100.
            holder.id.setText(String.format("%02d", position + 1));
            holder.songNameTv.setText(detail.name);
            holder.tvSinger.setText(detail.singerName);
            // A recycled holder may still carry the highlight from an earlier row, so it is
            // cleared unless one of its buttons is focused right now.
            if (!holder.deleteBt.hasFocus() && !holder.addBt.hasFocus() && !holder.btMore.hasFocus()) {
                holder.all.setBackgroundResource(0);
            }
            holder.deleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(position);
                        // Recorded only after the listener has run, and only when a listener is
                        // set.
                        deletedPosition = position;
                    }
                }
            });
            // State 4 or an in-use ring shows the tick icon and every other entry shows the plus
            // icon; the icon is set on each bind so recycled rows do not keep the wrong one.
            if (detail.getState() == 4 || detail.isUsed) {
                holder.addBt.setImageResource(R.drawable.ico_right);
            } else {
                holder.addBt.setImageResource(R.drawable.ico_plus);
            }
            holder.deleteBt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The delete handler sets the highlight in both branches, while the add and
                    // more handlers set it only when focus arrives from a different row.
                    if (hasFocus) {
                        songListView.selectPosition(position, view.getId());
                        if (selectedPosition != position) {
                            holder.all.setBackgroundResource(R.drawable.song_list_selected);
                            selectedPosition = position;
                        }
                        else {
                            holder.all.setBackgroundResource(R.drawable.song_list_selected);
                        }
                    } else{
                        // On blur the highlight is kept when focus has moved to another button in
                        // the same row.
                        if (!holder.addBt.hasFocus() && !holder.btMore.hasFocus()) {
                           holder.all.setBackgroundResource(0);
                        }
                    }
                }
            });
            holder.addBt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        songListView.selectPosition(position, view.getId());
                        if (selectedPosition != position) {
                            holder.all.setBackgroundResource(R.drawable.song_list_selected);
                            selectedPosition = position;
                        }
                    } else {
                        if (!holder.deleteBt.hasFocus() && !holder.btMore.hasFocus()) {
                            holder.all.setBackgroundResource(0);
                        }
                    }
                }
            });
            holder.addBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddClick(position);
                    }
                }
            });
            // With no further options the more button is set to GONE, so it takes no space in the
            // row.
            holder.btMore.setVisibility(detail.hasMore ? View.VISIBLE : View.GONE);
            holder.btMore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        songListView.selectPosition(position, view.getId());
                        if (selectedPosition != position) {
                            holder.all.setBackgroundResource(R.drawable.song_list_selected);
                            selectedPosition = position;
                        }
                    } else {
                        if (!holder.deleteBt.hasFocus() && !holder.addBt.hasFocus()) {
                            holder.all.setBackgroundResource(0);
                        }
                    }

                }
            });
            holder.btMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onMoreClick(detail);
                    }
                }
            });
            holder.btMore.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consuming right-key presses on the more button keeps focus from moving right
                    // out of the row; other keys and key-up events pass through.
                    return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
            });
        }
    }

    /**
     * Looks up each child view once and sends the item view's focus and click events to the
     * holder's own BaseViewHolder handlers.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView id;
        TextView songNameTv;
        TextView tvSinger;
        ImageButton deleteBt;
        ImageButton addBt;
        ImageButton btMore;
        View all;

        public ViewHolder(View itemView) {
            super(itemView);
            all = itemView.findViewById(R.id.item_all);
            id = (TextView)itemView.findViewById(R.id.id);
            songNameTv = (TextView) itemView.findViewById(R.id.song_name);
            tvSinger = (TextView) itemView.findViewById(R.id.tv_singer);
            // The add button is the layout's left button and the more button its right one.
            addBt = (ImageButton)  itemView.findViewById(R.id.bt_left);
            btMore = (ImageButton) itemView.findViewById(R.id.bt_right);
            deleteBt = (ImageButton) itemView.findViewById(R.id.bt_delete);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
    public OnDeleteClickListener deleteListener;

    public interface OnAddClickListener {
        void onAddClick(int position);
    }
    public OnAddClickListener addListener;

    public interface OnMoreClickListener {
        void onMoreClick(RingDetail detail);
    }
    public OnMoreClickListener moreListener;

}
