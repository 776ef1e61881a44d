/*
 * Lists the songs of an album search in a RecyclerView and loads them from the server one page at
 * a time. setCallback must run first, because it stores the PlayerCallback and takes the search
 * keyword from that callback's current source. Each release call then requests the next page of
 * 20. The first page replaces the list and reports the total, slideshow and album picture, and
 * later pages are appended. Focusing a row's button highlights the row, and clicking it plays the
 * whole list from that row through MusicPlayer.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.ClickableRecyclerAdapter;
import com.iflytek.aichang.tv.app.events.GetAlbumEvent;
import com.iflytek.aichang.tv.app.fragment.MVListFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetSearchAlbumResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSearchAlbumRequest;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicRate;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表适配器
 */
public final class SongListAdapter3 extends ClickableRecyclerAdapter implements ClickableRecyclerAdapter.FocusListener {

    private Context context6;
    List<MusicBean> songs;
    SongListRecyclerView listView;
    private PlayerCallback musicController;
    /**
     * True while a page request is outstanding; set false when any response arrives.
     */
    private boolean loading;
    /**
     * Total song count reported with the first page, used to tell when the last page has arrived.
     */
    private int totalCount;
    /**
     * Latest page request, kept so stopPlayback can cancel it.
     */
    JsonRequest request;
    String searchKeyword;
    /**
     * Row whose button last gained focus; -1 before any row has had focus.
     */
    int selectedPosition = -1;
    private int lastPosition = -1;
    /**
     * Slideshow image URLs from the first page, handed to MusicPlayer on each click.
     */
    List<String> slideShowUrls;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.singer_audio_list_item, viewGroup, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SongViewHolder songHolder = (SongViewHolder) viewHolder;
        if (songs==null){
            return;
        }
        final MusicBean song = songs.get(position);
        if(song==null){
            return;
        }
        // One-based number, padded to two digits: position 0 shows "01", position 11 shows "12"
        // and position 99 shows "100".
        songHolder.idText.setText(String.format("%02d", (position + 1)));
        songHolder.songNameText.setText(song.songName);
        songHolder.singerNameText.setText(song.singerName);

        if (isRateAvailable(song.hq)) {
            songHolder.hqFlag.setVisibility(View.VISIBLE);
        } else {
            songHolder.hqFlag.setVisibility(View.GONE);
        }
        // The sq flag stands for both the sq and zq rates. Each flag shows only when its rate has
        // a non-empty url.
        if (isRateAvailable(song.sq) || isRateAvailable(song.zq)) {
            songHolder.sqFlag.setVisibility(View.VISIBLE);
        } else {
            songHolder.sqFlag.setVisibility(View.GONE);
        }

        // A free value of "1" shows the free tag and "2" the VIP tag; any other value, or null,
        // hides the tag.
        if ("1".equals(song.free)) {
            songHolder.chargeFlag.setVisibility(View.VISIBLE);
            songHolder.chargeFlag.setBackgroundResource(R.drawable.ico_free);
        } else if ("2".equals(song.free)) {
            songHolder.chargeFlag.setVisibility(View.VISIBLE);
            songHolder.chargeFlag.setBackgroundResource(R.drawable.tag_icon_vip);
        } else {
            songHolder.chargeFlag.setVisibility(View.GONE);
        }


        // keyListener calls leftKeyListener without a null check, so it is attached only when that
        // listener exists.
        if (leftKeyListener != null)
            songHolder.rightButton.setOnKeyListener(keyListener);

        // The listener captures the bound position and is replaced on every bind, so it follows
        // whatever row the holder shows now.
        songHolder.rightButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reports the focused position and view id to the list view. Marking
                    // songNameText selected is what lets a marquee TextView scroll.
                    listView.selectPosition(position,v.getId());
                    songHolder.songNameText.setSelected(true);
                    // Both branches set the same highlight; the only difference is that a new
                    // position is recorded in selectedPosition.
                    if(selectedPosition != position) {
                        songHolder.itemAll.setBackgroundResource(R.drawable.song_list_selected);
                        selectedPosition = position;
                    } else {
                        songHolder.itemAll.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    // Resource 0 removes the highlight background.
                    songHolder.itemAll.setBackgroundResource(0);
                    songHolder.songNameText.setSelected(false);
                }
            }
        });

        songHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slideshow list is set on the shared player before playList, so it is in
                // place when this list starts; stopPlayback clears it again.
                MusicPlayer.getInstance().slideShowImages = slideShowUrls;
                MusicPlayer.getInstance().playList(songs, position, searchKeyword, 1);
            }
        });
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down of DPAD_LEFT is consumed and reported; key-up and all other keys
            // return false, so normal focus movement still happens.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                    leftKeyListener.onLeftKey();
                    return true;
                }
            return false;
        }
    };

    public SongListAdapter3(Context context, SongListRecyclerView listView) {
        super(context);
        this.context6 = context;
        this.listView = listView;
        songs = new ArrayList<>();
        // Registers the adapter as its own focus listener through the base class's
        // selectionCallback.
        selectionCallback = this;
    }

    /**
     * A startIndex of 0 means a full reset; any other value means an append at that index. A null
     * listView returns before adding anything, so setSongs then leaves the list empty.
     */
    private void addSongs(List<MusicBean> songInfos, int startIndex) {
        if (listView == null) {
            return;
        }
        songs.addAll(songInfos);
        if (startIndex != 0) {
            listView.updateLastTotalCount();
            // Append case: with 20 rows shown and 20 new songs, 20 rows are inserted starting at
            // index 20.
            notifyItemRangeInserted(startIndex, songInfos.size());
        } else {
            // Reset case: the list view's position is reset, everything is redrawn, and the new
            // item count is recorded as the last total.
            listView.resetPosition();
            final int itemCount = getItemCount();
            notifyDataSetChanged();
            listView.setLastTotalCount(itemCount);
        }
        // Loading of further pages is re-enabled after every add.
        listView.setCanLoading(true);
    }

    public void setSongs(List<MusicBean> songs) {
        this.songs.clear();
        addSongs(songs, 0);
    }

    public void appendSongs(List<MusicBean> songs) {
        // Appends at the current end. On an empty list the index is 0, so the reset path runs
        // instead.
        addSongs(songs, getItemCount());
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions. Because new songs are only appended at the end, existing rows keep
        // their ids.
        return position;
    }

    public final class SongViewHolder extends ClickableViewHolder {
        View itemAll, hqFlag, sqFlag, chargeFlag;
        TextView idText, songNameText, singerNameText;
        ImageButton rightButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            itemAll = itemView.findViewById(R.id.item_all);
            idText = (TextView) itemView.findViewById(R.id.id);
            songNameText = (TextView) itemView.findViewById(R.id.song_name);
            singerNameText = (TextView) itemView.findViewById(R.id.singer_name);
            rightButton = (ImageButton) itemView.findViewById(R.id.bt_right);
            hqFlag = itemView.findViewById(R.id.flag_hq);
            sqFlag = itemView.findViewById(R.id.flag_sq);
            chargeFlag =  itemView.findViewById(R.id.flag_charge);
            // The holder itself handles focus and clicks for the whole row, through
            // ClickableViewHolder.
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * A rate counts only when it exists and has a non-empty url.
     */
    private static boolean isRateAvailable(MusicRate rate) {
        return (rate != null && !TextUtils.isEmpty(rate.url));
    }

    private MVListFragment.LeftKeyListener leftKeyListener;

    /**
     * Next page to request, starting at 1; it advances after each non-empty page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set false once the total fits within the pages already loaded.
     */
    private boolean hasMore = true;

    @Override
    public void release() {

        // musicController comes from setCallback. Buffering starts before the request and ends in
        // the success handler or on a first-page failure.
        musicController.onBufferingStart();
        request = new GetSearchAlbumRequest(searchKeyword, page, pageSize, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {

            @Override
            public void onResponseSuccess(Object responseData) {
                ResponseEntity entity = (ResponseEntity) responseData;
                GetSearchAlbumResult result = (GetSearchAlbumResult) entity.Result;
                if (result != null && result.page != null) {
                    List<MusicBean> songs = result.page.getList();
                    if (songs != null && songs.size() != 0) {
                        // First page only: report the total, replace the list, and keep the total
                        // and slideshow. The album picture is posted on EventBus.
                        if (page == 1) {
                            musicController.onBufferUpdate(result.page.getTotal());
                            setSongs(songs);
                            totalCount = result.page.getTotal();
                            slideShowUrls = result.slideShow;
                            EventBus.getDefault().post(new GetAlbumEvent(result.albumPic));
                        } else {
                            appendSongs(songs);
                        }

                        // With a total of 45 and a pageSize of 20: after page 2, 45 <= 40 is
                        // false; after page 3, 45 <= 60 is true, so hasMore becomes false.
                        if (totalCount <= page * pageSize) {
                            hasMore = false;
                        }
                        page++;
                    } else {
                        // An empty page is reported to the controller as playback completed.
                        musicController.onPlayCompleted();
                    }
                }
                // Reached for every success response, including one whose result or page is null,
                // so buffering always ends.
                musicController.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseFailed(Object message, boolean responseDelieved) {
                // A failure on a later page only clears loading. A failing first page also ends
                // buffering and reports a play error.
                if (page == 1) {
                    musicController.onBufferingEnd();
                    musicController.onPlayError();
                }
                loading = false;
            }

            @Override
            public void onResponseError(VolleyError error) {
                if (page == 1) {
                    musicController.onBufferingEnd();
                    musicController.onPlayError();
                }
                loading = false;
            }
        }));
        // loading is set before posting, so it stays true while the request is in flight.
        loading = true;
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Cancels the in-flight page request, if any, before clearing the slideshow images from
        // the shared player.
        if (request != null) {
            request.cancelRequest();
        }

        MusicPlayer.getInstance().slideShowImages = null;
    }

    @Override
    public void setCallback(PlayerCallback controller) {
        musicController = controller;
        // The current source's url becomes the search keyword for every page request.
        this.searchKeyword = controller.getCurrentSource().url;
    }
}
