/*
 * Shows a paged list of recommended songs in a RecyclerView, loading the pages with a CMS content
 * request for the source the player callback reports. The load-more callback set in the
 * constructor calls release, which posts the request for the current page. A successful response
 * appends the songs through appendMusic, reports the total to the player on the first page, and
 * advances page until the total is covered. The player must be set through setCallback before
 * release runs, since release reads its current source and reports buffering, errors and
 * completion to it. hasMore reports false while loading is set, so the load-more path asks for no
 * further page while one is in flight.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class MusicRecommendAdapter extends FocusableRecyclerAdapter {

    /**
     * Receives buffering, error, total and completion events; set through setCallback.
     */
    public PlayerCallback player;

    private RecyclerView recyclerView;
    /**
     * page is the next page to request, counting from 1; each request asks for pageSize songs.
     */
    private int page = 1, pageSize = 20;
    private boolean loading, hasMore = true;
    private JsonRequest request;
    /**
     * Rows in display order; item positions index straight into this list.
     */
    public final ArrayList<MusicBean> musicList = new ArrayList<>();

    /**
     * Holds the row's views; focus and click events of the item view go to the holder itself, and
     * bindFocusListener wires the item_all child. chargeIcon keeps the layout's own background of
     * the charge flag, because binding may replace it with the free or VIP icon.
     */
    public final class MusicViewHolder extends FocusViewHolder {
        SimpleDraweeView posterImg;
        TextView idText;
        TextView songNameText;
        TextView singerNameText;
        ImageButton chooseButton;
        View hqFlag;
        View sqFlag;
        View chargeFlag;
        Drawable chargeIcon;

        public MusicViewHolder(View view) {
            super(view);
            super.bindFocusListener(view, R.id.item_all);
            posterImg = (SimpleDraweeView) view.findViewById(R.id.posterImg);
            idText = (TextView) view.findViewById(R.id.id);
            songNameText = (TextView) view.findViewById(R.id.song_name);
            singerNameText = (TextView) view.findViewById(R.id.singer_name);
            chooseButton = (ImageButton) view.findViewById(R.id.bt_right);
            hqFlag = view.findViewById(R.id.flag_hq);
            sqFlag = view.findViewById(R.id.flag_sq);
            chargeFlag = view.findViewById(R.id.flag_charge);
            chargeIcon = chargeFlag.getBackground();
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_music_recommend_item, parent, false);
        return new MusicViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder vh = (MusicViewHolder) holder;
        MusicBean bean = musicList.get(position);
        int pay = bean.needToPay();
        if (bean != null) {
            FrescoHelper.loadResized(vh.posterImg, bean.pic, DeviceUtils.getDimensionPx(R.dimen.fhd_80), DeviceUtils.getDimensionPx(R.dimen.fhd_80));
            // Rows are numbered from 1 and padded to two digits: position 0 shows "01" and
            // position 11 shows "12".
            vh.idText.setText(String.format("%02d", (position + 1)));
            vh.songNameText.setText(bean.songName);
            vh.singerNameText.setText(bean.singerName);
            if (bean.hasHq) {
                vh.hqFlag.setVisibility(View.VISIBLE);
            } else {
                vh.hqFlag.setVisibility(View.GONE);
            }

            if (bean.hasSq) {
                vh.sqFlag.setVisibility(View.VISIBLE);
            } else {
                vh.sqFlag.setVisibility(View.GONE);
            }
            // "1" shows the free icon, "2" the VIP icon, and anything else hides the flag unless
            // the song must be paid for, which shows the layout's charge icon.
            if (pay == 1) {
                vh.chargeFlag.setVisibility(View.VISIBLE);
            } else {
                vh.chargeFlag.setVisibility(View.GONE);
            }

            // This chain decides the flag's final state and overrides the visibility set just
            // above; in the paid case the saved chargeIcon is put back because a recycled holder
            // may still carry the free or VIP background.
            if ("1".equals(bean.free)) {
                vh.chargeFlag.setVisibility(View.VISIBLE);
                vh.chargeFlag.setBackgroundResource(R.drawable.ico_free);
            } else if ("2".equals(bean.free)) {
                vh.chargeFlag.setVisibility(View.VISIBLE);
                vh.chargeFlag.setBackgroundResource(R.drawable.tag_icon_vip);
            } else if (pay == 1) {
                vh.chargeFlag.setBackgroundDrawable(vh.chargeIcon);
            } else {
                vh.chargeFlag.setVisibility(View.GONE);
            }
        }
    }

    public MusicRecommendAdapter(Context context, final RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;

        // The list's load-more trigger goes to release, and no more is asked for while a request
        // is pending or after the last page has been seen.
        this.loadMoreCallback = new LoadMoreCallback() {

            @Override
            public void loadMore() {
                release();
            }

            @Override
            public boolean hasMore() {
                return !loading && hasMore;
            }
        };
    }

    /**
     * start 0 marks a first page: the whole list is redrawn and scrolled to the top. Any other
     * start is inserted as a range after the old count; for example, 20 rows plus 20 new ones give
     * an insert at positions 20 to 39.
     */
    public void appendMusic(List<MusicBean> ms, int start) {
        int oldsize = getItemCount();
        musicList.addAll(ms);
        if (start == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(oldsize, ms.size());
        }
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    // Requests the next page of songs for the player's current source
    @Override
    public void release() {

        // Only the first page shows the player's buffering state; later pages load behind the rows
        // already shown.
        if (page == 1) {
            player.onBufferingStart();
        }
        loading = true;
        // Each page is requested for the source that is current at the time of the call, with the
        // same page size.
        final NamedUrl namedUrl = player.getCurrentSource();
        request = new GetCMSContentRequest
                (
                        namedUrl.url,
                        namedUrl.name, page, pageSize,
                        new DefaultResponseDelivery1<GetCMSContentResult>(
                                new DefaultResponseDelivery1.ResponseListener() {

                                    @Override
                                    public void onResponseFailed(Object failmsg, boolean isReLogin) {
                                        // A failure always ends buffering but counts as a play
                                        // error only on the first page, when no rows are shown
                                        // yet; loading is cleared so that another attempt can
                                        // start.
                                        player.onBufferingEnd();

                                        if (page == 1) {
                                            player.onPlayError();
                                        }
                                        loading = false;
                                    }

                                    @Override
                                    public void onResponseSuccess(Object data) {
                                        ResponseEntity<GetCMSContentResult> res = (ResponseEntity<GetCMSContentResult>) data;
                                        player.onBufferingEnd();
                                        if (res.Result != null) {
                                            List<MusicBean> ms = res.Result.songPage == null ? null : res.Result.songPage.list;
                                            // An empty or missing song list tells the player that
                                            // playback is complete; page and hasMore stay as they
                                            // were.
                                            if (ms == null || ms.isEmpty()) {
                                                player.onPlayCompleted();
                                            } else {
                                                int total = res.Result.songPage.total;
                                                if (page == 1) {
                                                    player.onBufferUpdate(total);
                                                    MusicRecommendAdapter.this.appendMusic(ms, 0);
                                                } else {
                                                    MusicRecommendAdapter.this.appendMusic(ms, musicList.size());
                                                }
                                                // Paging stops once the fetched pages cover the
                                                // total: with total 45 and pageSize 20, page 1 (20)
                                                // and page 2 (40) keep going, and page 3 (60) sets
                                                // hasMore to false.
                                                if (total <= page * pageSize) {
                                                    MusicRecommendAdapter.this.hasMore = false;
                                                }
                                                page++;
                                            }
                                        }
                                        // A response whose Result is null leaves page unchanged
                                        // and only clears loading.
                                        loading = false;
                                    }

                                    // Handled like a failed response: buffering ends, a play error
                                    // is reported only for the first page, and loading is cleared.
                                    @Override
                                    public void onResponseError(VolleyError error) {
                                        player.onBufferingEnd();

                                        if (page == 1) {
                                            player.onPlayError();
                                        }
                                        loading = false;
                                    }
                                }));
        loading = true;
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Cancels the last posted page request, if one was made.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.player = callback;
    }
}
