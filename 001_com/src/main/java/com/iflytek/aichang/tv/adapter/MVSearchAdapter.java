/*
 * Shows MV search results as a numbered, focusable list and starts playback of the chosen MV.
 * replaceData and appendData pass results through addItems, which updates the adapter and the
 * owning SongListRecyclerView's paging counters, then re-enables loading. Each bound row sets up
 * its play button. Gaining focus highlights the row and reports it to listView. A click saves the
 * name to search history, reports a search event, resets the shared MVPlayController queue to that
 * single MV, opens the play screen and requests the play URL.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.entity.response.SearchMV;
import com.iflytek.aichang.tv.http.request.GetMVUrlRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MVSearchAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list, created empty in the constructor and afterwards only cleared or appended to,
     * so getItemCount can read it without a null check.
     */
    private List<SearchMV> mvList;
    private int selectedPosition = -1;
    SongListRecyclerView listView;
    /**
     * Last row whose play button gained focus. Both branches of the focus handler set the same
     * highlight, so this value only records the position.
     */
    int focusedPosition2 = -1;
    private int listType;
    private Context context4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_audio_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        if (mvList == null) {
            return;
        }
        final SearchMV mv = mvList.get(position);
        if (mv == null) {
            return;
        }

        // Two-digit ordinal starting at 1: position 0 shows "01" and position 11 shows "12". From
        // position 99 on, the text grows to three digits ("100").
        holder.id.setText(String.format("%02d", position + 1));
        holder.songNameTv.setText(mv.getMvName());
        holder.singerNameTv.setText(mv.getActorName());

        holder.btPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Reports the focused row and the id of the focused button to the list before
                    // the row's look changes.
                    listView.selectPosition(position, view.getId());

                    // The title's selected state follows focus and is cleared on blur, so any
                    // styling or marquee tied to selection appears only on the focused row.
                    holder.songNameTv.setSelected(true);
                    if (focusedPosition2 != position) {
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                        focusedPosition2 = position;
                    }else{
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    holder.all.setBackgroundResource(0);
                    holder.songNameTv.setSelected(false);
                }
            }
        });

        holder.btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The MV name is recorded in search history on every click, before the event is
                // reported or playback starts.
                SearchHistoryManager.getInstance().save(mv.getMvName());

                // 上报搜索事件
                EventReporter eventReporter = EventReporter.getInstance();
                String mvName = mv.getMvName();
                String mvId = String.valueOf(mv.getId());
                // The name and id identify the MV. The label and search type are fixed codes sent
                // with every click from this list.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("coll_name", mvName);
                params.put("coll_id", mvId);
                params.put("event_label", "b");
                params.put("search_type", "6");
                ReportAgent.onEvent(eventReporter.context, "event_search", params);

                // 以搜索到的MV为播放列表开始播放
                MVPlayController controller = MVPlayController.getInstance();
                String contentId = mv.getContentId();
                String copyrightId = mv.getCopyrightId();
                String actorName = mv.getActorName();
                String playMvName = mv.getMvName();
                // The shared queue is cleared and refilled with this single MV, so currentIndex 0
                // below refers to it.
                controller.outJump = false;
                controller.mvList.clear();
                MV playMv = new MV("10001", playMvName, actorName, "1");
                controller.mvList.add(playMv);
                MusicPlayer.getInstance().stop();
                controller.playIntent.putExtra("outJump", false);
                // With a current activity, the play screen starts from it. Otherwise it starts
                // from the application context, which requires FLAG_ACTIVITY_NEW_TASK because a
                // non-activity context has no task to join.
                if (BaseActivity.currentActivity != null) {
                    BaseActivity.currentActivity.startActivity(controller.playIntent);
                } else {
                    controller.playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getInstance().startActivity(controller.playIntent);
                }
                // These fields are set right after startActivity returns. Android launches the
                // activity later on the main thread, so they are already in place when it runs.
                controller.currentIndex = 0;
                controller.isRequesting = true;
                // getUser() must return a user here, or the click throws. The URL result is
                // delivered to controller.urlDelivery.
                controller.urlRequest = new GetMVUrlRequest("", contentId, copyrightId,
                        LoginManager.getInstance().getUser().getUcid(), controller.urlDelivery);
                controller.urlRequest.postRequest();
            }
        });

        // The badge is set in both branches because a recycled holder keeps whatever state the row
        // it last showed left behind.
        if (mv.isVip()) {
            holder.flagVIP.setVisibility(View.VISIBLE);
        } else {
            holder.flagVIP.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mvList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MVSearchAdapter(Context context, SongListRecyclerView listView, int listType) {
        super(context);
        this.context4 = context;
        this.listView = listView;
        mvList = new ArrayList<SearchMV>();
        this.listType = listType;
    }


    /**
     * offset is the item count before appending. With 0, the list is treated as new: listView's
     * position is reset, a full refresh is posted and the new total is recorded. Otherwise only
     * the appended range is announced; for example, 20 existing rows plus 10 new ones give
     * notifyItemRangeInserted(20, 10). Loading is re-enabled in both cases. When listView is null,
     * nothing is added at all.
     */
    private void addItems(List<SearchMV> searchMVList, int offset) {
        if (listView == null) {
            return;
        }
        mvList.addAll(searchMVList);
        if (offset != 0) {
            listView.updateLastTotalCount();
            notifyItemRangeInserted(offset, searchMVList.size());
        } else {
            listView.resetPosition();
            notifyDataSetChanged();
            listView.setLastTotalCount(getItemCount());
        }

        listView.setCanLoading(true);
    }

    /**
     * Holds the row's views. The row root sends its focus and click events to the base holder,
     * while the play button gets its own listeners in onBindViewHolder.
     */
    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView id;
        TextView singerNameTv;
        TextView songNameTv;
        View all;
        ImageButton btPlay;
        View flagVIP;

        public ViewHolder(final View view) {
            super(view);
            all = view.findViewById(R.id.item_all);

            id = (TextView) view.findViewById(R.id.id);
            songNameTv = (TextView) view.findViewById(R.id.song_name);
            singerNameTv = (TextView) view.findViewById(R.id.singer_name);
            btPlay = (ImageButton) view.findViewById(R.id.bt_right);
            flagVIP = view.findViewById(R.id.flag_vip);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Clearing first means addItems receives offset 0 and does a full refresh rather than a range
     * insert.
     */
    public void replaceData(List<SearchMV> data) {
        mvList.clear();
        addItems(data,0);
    }

    /**
     * Passes the current count, which is the index where the new rows begin.
     */
    public void appendData(List<SearchMV> data) {
        addItems(data,getItemCount());
    }
}
