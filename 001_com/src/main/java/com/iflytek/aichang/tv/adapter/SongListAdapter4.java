/*
 * Lists the MVs for the player's current source as numbered rows in a SongListRecyclerView, with
 * HD and free/VIP tags. release() fetches them with GetMVListByIDRequest. replaceData swaps in the
 * results and resets the list view's position and loading state. Focus on a row's right button
 * tells the list view which row is selected and highlights it. Clicking that button plays the
 * whole list from that row. setCallback must precede release, and stopPlayback cancels the pending
 * request.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.ClickableRecyclerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetMVByIDResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMVListByIDRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class SongListAdapter4 extends ClickableRecyclerAdapter {

    private Context hostContext;
    /**
     * When this is null, replaceData only empties the list.
     */
    SongListRecyclerView songListView;

    List<MV> mvList;

    public SongListAdapter4(Context context, SongListRecyclerView songListRecyclerView) {
        super(context);
        hostContext = context;
        songListView = songListRecyclerView;
        mvList = new ArrayList<>();
    }

    /**
     * Unlike an append, this clears first, so the list holds only newDatas afterwards.
     */
    public void replaceData(List<MV> newDatas) {
        mvList.clear();
        if (songListView != null) {
            mvList.addAll(newDatas);
            songListView.resetPosition();
            notifyDataSetChanged();
            // The list view is given the new size only after the adapter is notified, then
            // re-enabled for loading.
            songListView.setLastTotalCount(getItemCount());
            songListView.setCanLoading(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());

        // Inflation uses the parent's context rather than the one stored at construction.
        return new SongViewHolder(inflater.inflate(R.layout.mv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        SongViewHolder holder = (SongViewHolder) viewHolder;


        if (mvList == null) {
            return;
        }

        MV mv = mvList.get(position);
        if (mv == null) {
            return;
        }
        // Positions are 0-based, so position 0 shows "01" and position 9 shows "10".
        holder.idText.setText(String.format("%02d", position + 1));
        holder.songNameText.setText(mv.getMvName());
        // INVISIBLE hides the singer name but keeps its space in the row layout.
        holder.singerNameText.setVisibility(View.INVISIBLE);
        if ("1".equals(mv.getDefinition())) {
            holder.hdFlag.setVisibility(View.VISIBLE);
        } else {
            holder.hdFlag.setVisibility(View.GONE);
        }

        // Free "1" shows the free icon and "2" the VIP icon; any other value, including null,
        // hides the tag.
        if ("1".equals(mv.getFree())) {
            holder.chargeFlag.setVisibility(View.VISIBLE);
            holder.chargeFlag.setBackgroundResource(R.drawable.ico_free);
        } else if ("2".equals(mv.getFree())) {
            holder.chargeFlag.setVisibility(View.VISIBLE);
            holder.chargeFlag.setBackgroundResource(R.drawable.tag_icon_vip);
        } else {
            holder.chargeFlag.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture the bound position, so a recycled row
        // always acts for its current item.
        holder.rightButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The focused view's id is passed along so the list view knows which child in
                    // the row took focus.
                    songListView.selectPosition(position, v.getId());
                    holder.songNameText.setSelected(true);
                    // Both branches set the same background; the only difference is that
                    // focusedPosition is updated to remember the row.
                    if (focusedPosition != position) {
                        holder.itemAllView.setBackgroundResource(R.drawable.song_list_selected);
                        focusedPosition = position;
                    } else {
                        holder.itemAllView.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    holder.itemAllView.setBackgroundResource(0);
                    holder.songNameText.setSelected(false);
                }
            }
        });

        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MVPlayController.getInstance().playList(mvList, position, "");
            }
        });


    }

    /**
     * -1 means no row has taken focus yet.
     */
    int focusedPosition = -1;

    public final class SongViewHolder extends ClickableViewHolder {

        TextView idText;
        TextView songNameText;
        TextView singerNameText;
        ImageButton rightButton;

        View hdFlag;
        View chargeFlag;
        View itemAllView;

        public SongViewHolder(View itemView) {
            super(itemView);
            itemAllView =  itemView.findViewById(R.id.item_all);
            idText = (TextView) itemView.findViewById(R.id.id);
            songNameText = (TextView) itemView.findViewById(R.id.song_name);
            singerNameText = (TextView) itemView.findViewById(R.id.singer_name);
            rightButton = (ImageButton) itemView.findViewById(R.id.bt_right);
            hdFlag = itemView.findViewById(R.id.flag_hd);
            chargeFlag = itemView.findViewById(R.id.flag_charge);
            // The holder handles focus and clicks on the whole item view, separate from the right
            // button's listeners.
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);

        }

    }

    JsonRequest request;
    private boolean loading;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void release() {
        // player must already be set through setCallback, since it is used before the request is
        // built.
        player.onBufferingStart();
        request = new GetMVListByIDRequest(player.getCurrentSource().url, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        ResponseEntity res = (ResponseEntity) response;
                        loading = false;
                        // Success needs a non-empty mvList. For example, 8 MVs replace the list
                        // and are reported as onBufferUpdate(8); otherwise onPlayCompleted is
                        // sent.
                        if (res.Result != null && ((GetMVByIDResult) res.Result).mvList != null && ((GetMVByIDResult) res.Result).mvList.size() > 0) {
                            replaceData(((GetMVByIDResult) res.Result).mvList);
                            player.onBufferUpdate(((GetMVByIDResult) res.Result).mvList.size());
                        } else {
                            player.onPlayCompleted();
                        }

                    }

                    @Override
                    public void onResponseFailed(Object reason, boolean isParseError) {
                        player.onPlayError();
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        player.onPlayError();
                    }
                }));
        // loading is raised after the request is built and before it is posted.
        loading = true;
        request.postRequest();
    }


    @Override
    public void stopPlayback() {
        if (request != null) {
            request.cancelRequest();
        }
    }

    private PlayerCallback player;

    @Override
    public void setCallback(PlayerCallback callback) {
        player = callback;
    }


    @Override
    public int getItemCount() {
        // mvList is created in the constructor, so this needs no null check.
        return mvList.size();
    }


    private int lastPosition = -1;

}
