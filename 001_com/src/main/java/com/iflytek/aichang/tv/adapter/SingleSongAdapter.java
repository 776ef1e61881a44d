/*
 * Lists songs fetched page by page, 30 per page, either as CMS content or through a music list
 * request, and starts playback from the row whose play button is clicked. setCallback must run
 * first: the controller's current source name becomes listType and decides which of the type,
 * subtype or tag IDs receives the source URL. release posts the request for pageIndex. The first
 * page replaces the list, stores the total and slideshow images, and posts a PageWidget on the
 * EventBus; later pages are appended. SongListRecyclerView's load-more listener calls release
 * while nothing is loading and fewer songs than the total are held.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.ClickableRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.MVListFragment;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.http.request.MusicListRequest;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通用音乐列表
 */
public final class SingleSongAdapter extends ClickableRecyclerAdapter {


    /**
     * setCallback sets only one of these three IDs, chosen by listType; the other two stay null.
     */
    private String musicTypeId;
    private String musicSubtypeId;
    private String musicTagId;

    private int pageIndex = 1;
    /**
     * totalCount stays 0 until the first page arrives, which keeps load-more from firing before
     * then.
     */
    private int totalCount;
    //是否还有更多选项
    private boolean hasMore = true;

    private boolean loading;
    private Context adapterContext;
    /**
     * contentType and contentId are read only when cmsMode is true, where they replace the three
     * music list IDs as request arguments.
     */
    public String contentType;
    public String contentId;
    public boolean cmsMode = false;
    /**
     * Taken from the first page response, copied into the MusicPlayer singleton on each play
     * click, and cleared from it in stopPlayback.
     */
    List<String> slideShowImages;

    public List<MusicBean> musicList;


    SongListRecyclerView songListView;


    public MVListFragment.LeftKeyListener leftKeyListener;

    public SingleSongAdapter(Context context, SongListRecyclerView recyclerView) {
        super(context);
        adapterContext = context;
        songListView = recyclerView;
        musicList = new ArrayList<>();
        // Returns true only when it actually started a request. For example, with totalCount 75,
        // 60 songs held and nothing loading, release fetches page 3.
        songListView.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                boolean ret = false;
                if (!loading && totalCount != 0 && getItemCount() < totalCount) {
                    release();
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.singer_audio_list_item, parent, false);
        return new SongViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SongViewHolder songHolder = (SongViewHolder) holder;
        if (musicList != null) {
            final MusicBean item = musicList.get(position);
            final int needToPay = item.needToPay();
            if (item != null) {
                // The row number is 1-based and zero-padded to two digits: position 0 shows "01"
                // and position 11 shows "12".
                songHolder.indexText.setText(String.format("%02d", position + 1));
                songHolder.songNameText.setText(item.songName);
                songHolder.singerNameText.setText(item.singerName);

                if (item.hasHq) {
                    songHolder.hqFlag.setVisibility(View.VISIBLE);
                } else {
                    songHolder.hqFlag.setVisibility(View.GONE);
                }
                if (item.hasSq) {
                    songHolder.sqFlag.setVisibility(View.VISIBLE);
                } else {
                    songHolder.sqFlag.setVisibility(View.GONE);
                }
                // Sets a first visibility from needToPay; the free-flag block below can then
                // override both the visibility and the icon.
                if (needToPay == 1) {
                    songHolder.chargeFlag.setVisibility(View.VISIBLE);
                } else {
                    songHolder.chargeFlag.setVisibility(View.GONE);
                }
                // "1" shows the free icon, "2" shows the VIP icon, and any other value hides the
                // flag unless the song must be paid for, which shows the layout's charge icon.
                if ("1".equals(item.free)) {
                    songHolder.chargeFlag.setVisibility(View.VISIBLE);
                    songHolder.chargeFlag.setBackgroundResource(R.drawable.ico_free);
                } else if ("2".equals(item.free)) {
                    songHolder.chargeFlag.setVisibility(View.VISIBLE);
                    songHolder.chargeFlag.setBackgroundResource(R.drawable.tag_icon_vip);
                } else if (needToPay == 1) {
                    // chargeIcon is the layout's original background, saved in the holder, so a
                    // recycled row that last showed the free or VIP icon gets the charge icon
                    // back.
                    songHolder.chargeFlag.setBackgroundDrawable(songHolder.chargeIcon);
                } else {
                    songHolder.chargeFlag.setVisibility(View.GONE);
                }
                // The left-key handler is attached only if leftKeyListener is set at bind time.
                if (leftKeyListener != null) {
                    songHolder.playButton.setOnKeyListener(leftKeyHandler);
                }
                // Pressing left from the play button moves focus to the bt_play_all view.
                songHolder.playButton.setNextFocusLeftId(R.id.bt_play_all);
                songHolder.playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean isFocus) {
                        // On gaining focus, the row reports its position and the focused view's id
                        // to songListView, marks the song name selected, highlights the row and
                        // records lastFocusedPosition. Losing focus clears the background and the
                        // selected state.
                        if (isFocus) {
                            songListView.selectPosition(position, view.getId());
                            songHolder.songNameText.setSelected(true);
                            if (lastFocusedPosition != position) {
                                songHolder.rootView.setBackgroundResource(R.drawable.song_list_selected);;
                                lastFocusedPosition = position;
                            } else {
                                songHolder.rootView.setBackgroundResource(R.drawable.song_list_selected);
                            }
                        } else {
                            songHolder.rootView.setBackgroundResource(0);
                            songHolder.songNameText.setSelected(false);


                        }
                    }
                });
                songHolder.playButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The slideshow images are set on the player before playList. listType is
                        // parsed with Integer.valueOf, so a non-numeric source name throws a
                        // NumberFormatException on click.
                        MusicPlayer.getInstance().slideShowImages = slideShowImages;
                        MusicPlayer.getInstance().playList(musicList, position, controller.getCurrentSource().url, Integer.valueOf(listType));
                    }
                });

            }
        }
    }

    public final class SongViewHolder extends ClickableViewHolder {
        View rootView;
        TextView indexText;
        TextView songNameText;
        TextView singerNameText;
        ImageButton playButton;
        View hqFlag;
        View sqFlag;
        View chargeFlag;
        Drawable chargeIcon;


        public SongViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.item_all);
            indexText = (TextView) v.findViewById(R.id.id);
            songNameText = (TextView) v.findViewById(R.id.song_name);
            singerNameText = (TextView) v.findViewById(R.id.singer_name);
            playButton = (ImageButton) v.findViewById(R.id.bt_right);
            hqFlag = v.findViewById(R.id.flag_hq);
            sqFlag = v.findViewById(R.id.flag_sq);
            chargeFlag = v.findViewById(R.id.flag_charge);
            // Captured before any bind changes the flag's background, so it always holds the icon
            // from the layout.
            chargeIcon = chargeFlag.getBackground();
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }


    /**
     * Clears the list and goes through the position-0 path of addItems, which resets the list
     * view's position and rebinds everything.
     */
    public final void setItems(List<MusicBean> list) {
        musicList.clear();
        addItems(list, 0);
    }

    private void addItems(List<MusicBean> list, int positionStart) {
        // Nothing is added when songListView is null. A non-zero start updates the view's last
        // total and notifies only the inserted range. Start 0 resets the view's position, rebinds
        // all rows and records the new count. Loading is re-enabled on the view either way.
        if (songListView != null) {
            musicList.addAll(list);
            if (positionStart != 0) {
                songListView.updateLastTotalCount();
                notifyItemRangeInserted(positionStart, list.size());
            } else {
                songListView.resetPosition();
                notifyDataSetChanged();
                songListView.setLastTotalCount(getItemCount());
            }
            songListView.setCanLoading(true);
        }
    }

    public void appendItems(List<MusicBean> items) {
        // When the list is empty, getItemCount() is 0, so appending also takes the full-rebind
        // path.
        addItems(items, getItemCount());
    }


    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position, so ids shift if items are ever inserted before existing
        // ones.
        return position;
    }
    JsonRequest request;
    @Override
    public void release() {
        // Only the first page signals buffering start.
        if (pageIndex == 1) {
            controller.onBufferingStart();
        }
        DefaultResponseDelivery1.ResponseListener listener = new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object error, boolean shouldRetry) {
                // Buffering end and a play error are reported only for the first page; a failed
                // later page only clears loading.
                if (pageIndex == 1) {
                    controller.onBufferingEnd();
                    controller.onPlayError();
                }
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity<MusicListResult> data = (ResponseEntity<MusicListResult>) result;
                if (data.Result != null && data.Result.page != null) {
                    List<MusicBean> list = data.Result.page.getList();

                    // The list is accepted if it is non-empty or the total is already known. An
                    // empty first page, with totalCount still 0, reports completion. An empty
                    // later page is appended as nothing, and pageIndex still advances.
                    if (list != null && (list.size() != 0 || totalCount != 0)) {
                        if (pageIndex == 1) {
                            controller.onBufferUpdate(data.Result.page.getTotal());
                            setItems(list);
                            // totalCount is set after setItems; the controller has already
                            // received the same total through onBufferUpdate.
                            totalCount = data.Result.page.getTotal();
                            slideShowImages = data.Result.slideShow;
                            PageWidget widget = PageWidget.fromContent(data.Result.widget);
                            EventBus.getDefault().post(widget);
                        } else {
                            appendItems(list);
                        }
                        // For example, with a total of 75: page 2 gives 60 < 75; page 3 gives 90
                        // >= 75, so hasMore becomes false.
                        if (totalCount <= pageIndex * 30) {
                            hasMore = false;
                        }
                        pageIndex++;
                    } else {
                        controller.onPlayCompleted();
                    }

                }
                // On success, buffering end is signalled on every page, unlike the failure paths.
                controller.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(VolleyError error) {
                if (pageIndex == 1) {
                    controller.onBufferingEnd();
                    controller.onPlayError();
                }
                loading = false;
            }
        };


        // The CMS request takes the listener directly, while the music list request wraps it in a
        // DefaultResponseDelivery1; both ask for 30 items of page pageIndex.
        if (cmsMode) {
            request = new GetCMSContentRequest(contentId, contentType, pageIndex, 30, listener);
        } else {
            request = new MusicListRequest(musicTypeId, musicSubtypeId, musicTagId, listType, pageIndex, 30, new DefaultResponseDelivery1<MusicListResult>(listener));
        }
        loading = true;
        request.postRequest();

    }


    @Override
    public void stopPlayback() {
        // Cancels only the last posted request and also clears the slideshow images held by the
        // player.
        if (request != null) {
            request.cancelRequest();
        }
        MusicPlayer.getInstance().slideShowImages = null;
    }

    String listType;

    @Override
    public void setCallback(PlayerCallback controller) {
        this.controller = controller;
        listType = controller.getCurrentSource().name;
        String typeId = controller.getCurrentSource().url;
        // Only the names "0", "1" and "2" assign an ID; any other name leaves all three null. A
        // null name throws a NullPointerException from the string switch.
        switch (listType) {
            case "0":
                musicTypeId = typeId;
                break;
            case "1":
                musicSubtypeId = typeId;
                break;
            case "2":
                musicTagId = typeId;
        }
    }

    /**
     * lastFocusedPosition is the position of the row that last gained focus, updated from the play
     * button's focus listener.
     */
    int lastFocusedPosition = -1;
    private int selectedPosition = -1;

    PlayerCallback controller;



    /**
     * Consumes only DPAD_LEFT down events and forwards them to leftKeyListener. Every other key,
     * and every up event, is returned unconsumed.
     */
    private View.OnKeyListener leftKeyHandler = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        consumed = true;
                        leftKeyListener.onLeftKey();
                }
            }
            return consumed;
        }
    };

}
