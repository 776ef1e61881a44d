/*
 * Drives a focusable grid of music subjects that loads itself page by page, using MusicSubRequest
 * with the URL of the PlayerCallback's current source. setCallback must run before release is
 * first called, because release reads the source from the callback and reports buffering, errors
 * and completion back to it. Each successful response appends its page, advances the page counter
 * and stops further loading once the server total is covered. Focus near the end of the loaded
 * items and loadMore both start the next fetch. A click checks VIP access, plays a single-item
 * subject directly or opens an audio list screen.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.AudioListActivity_;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MusicSubRequest;
import com.iflytek.aichang.tv.model.MusicSubject;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐库专辑适配器
 */
public final class MusicSubjectAdapter extends FocusableRecyclerAdapter implements FocusableRecyclerAdapter.ItemClickCallback, LoadMoreCallback {

    /**
     * Next page to request, starting at 1. It advances only after a success with a non-null list,
     * so after a failure the same page is requested again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Item total reported with the first page; it decides when hasMore turns false.
     */
    private int total;
    /**
     * True while a request is in flight. hasMore() returns false meanwhile, so repeated focus
     * events do not start overlapping requests.
     */
    private boolean loading;
    private boolean hasMore = true;
    private RecyclerView recyclerView;
    /**
     * Backs every position. This class only appends to it, through appendSubjects.
     */
    final ArrayList<MusicSubject> subjects = new ArrayList<>();
    public PlayerCallback musicView;
    private JsonRequest request;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mv_sub, viewGroup, false);
        return new MusicSubjectHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicSubjectHolder holder = (MusicSubjectHolder) viewHolder;
        MusicSubject subject = subjects.get(position);
        // A blank image sets an empty URI so a recycled holder drops its previous picture.
        // Otherwise spaces become %20 before encoding, and the image loads resized to fhd_455 by
        // fhd_236.
        if (StringUtils2.isNotBlank(subject.img)) {
            String encode = AppUtil.encodeMixed(subject.img.replace(" ", "%20"));
            FrescoHelper.loadResized(holder.imageView, encode, DeviceUtils.getDimensionPx(R.dimen.fhd_455), DeviceUtils.getDimensionPx(R.dimen.fhd_236));
        } else {
            holder.imageView.setImageURI("");
        }
        holder.descView.setText(subject.desc);
        holder.titleView.setText(subject.name);

        // Set on every bind so a recycled holder does not keep the previous subject's flag.
        if (subject.isAllVip()) {
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.vipFlag.setVisibility(View.GONE);
        }

    }

    /**
     * Registers this adapter as its own load-more and click callback. On a CellRecyclerView it
     * also sets the cell sizes and forwards cell clicks to onItemClick with a null view.
     */
    public MusicSubjectAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.loadMoreCallback = this;
        this.itemClickListener = this;
        if (recyclerView instanceof CellRecyclerView) {
            CellRecyclerView cellRecyclerView = (CellRecyclerView) recyclerView;
            cellRecyclerView.setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_401));
            cellRecyclerView.setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_492));
            cellRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    MusicSubjectAdapter.this.onItemClick(null, position);
                }
            });

            // load the next page once focus passes three quarters of the loaded items
            cellRecyclerView.setItemFocusListener(new CellRecyclerView.ItemFocusListener() {
                @Override
                public final void onItemFocus(int position) {
                    // With 20 items loaded, the threshold is 15, so focusing position 15 or later
                    // (16 > 15) starts the next page, provided no request is running and more
                    // remain.
                    if (null != subjects && (position + 1) > subjects.size() * 0.75 &&hasMore()) {
                        release();
                    }
                }
            });

        }
    }

    /**
     * The parameter shadows the field, so subjects.size() here is the new page's size. Position 0
     * redraws everything and scrolls to the top, which is how the first page is shown. Any other
     * position announces only the inserted range after the old size, e.g. 20 old and 20 new notify
     * items 20 to 39.
     */
    public final void appendSubjects(List<MusicSubject> subjects, int position) {
        int size = getItemCount();
        this.subjects.addAll(subjects);
        if (position == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(size, subjects.size());
        }
    }

    @Override
    public final int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public final void release() {
        // Only the first page reports buffering, so later pages load without a visible buffering
        // state.
        if (page == 1) {
            musicView.onBufferingStart();
        }
        loading = true;
        request = new MusicSubRequest(page, pageSize, musicView.getCurrentSource().url, new DefaultResponseDelivery1<PageResult<MusicSubject>>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<PageResult<MusicSubject>>>() {
            @Override
            public final void onResponseFailed(ResponseEntity<PageResult<MusicSubject>> response, boolean hasBeenToasted) {
                // A first-page failure ends buffering and reports a play error. On later pages
                // only loading is cleared, and since page is unchanged the same page is fetched on
                // the next trigger.
                if (page == 1) {
                    musicView.onBufferingEnd();
                    musicView.onPlayError();
                }
                loading = false;
            }

            @Override
            public final void onResponseSuccess(ResponseEntity<PageResult<MusicSubject>> data) {
                // A response without a result or page changes no items or counters, but still ends
                // buffering and clears loading below.
                if (null != data.Result && null != data.Result.page) {
                    List<MusicSubject> musicSubjectList = data.Result.page.getList();
                    // An empty first page with nothing loaded reports completion instead of adding
                    // rows.
                    if (getItemCount() == 0 && (musicSubjectList == null || musicSubjectList.size() == 0)) {
                        musicView.onPlayCompleted();
                    } else if (musicSubjectList != null) {
                        if (page == 1) {
                            musicView.onBufferUpdate(data.Result.page.getTotal());
                            appendSubjects(musicSubjectList, 0);
                            total = data.Result.page.getTotal();
                        } else {
                            appendSubjects(musicSubjectList, subjects.size());
                        }
                        // With a total of 45 and pageSize 20, page 2 covers 40 so more remain,
                        // while page 3 covers 60 and sets hasMore to false.
                        if (total <= (page * pageSize)) {
                            hasMore = false;
                        }
                        page++;
                    }
                }
                musicView.onBufferingEnd();
                loading = false;
            }

            @Override
            public final void onResponseError(VolleyError volleyError) {
                // Same handling as a failed response: only a first-page error is reported to the
                // callback.
                if (page == 1) {
                    musicView.onBufferingEnd();
                    musicView.onPlayError();
                }
                loading = false;
            }
        }));
        request.postRequest();
    }

    @Override
    public final void stopPlayback() {
        // Cancels only the request most recently issued by release, if any.
        if (null != request) {
            request.cancelRequest();
        }
    }

    @Override
    public final void loadMore() {
        release();
    }

    @Override
    public final boolean hasMore() {
        return !loading && hasMore;
    }

    @Override
    public final void setCallback(PlayerCallback callback) {
        this.musicView = callback;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // A VIP-only subject goes to checkVipResource only when refreshVipService returns false.
        // Otherwise a subject for which justHaveOne is true plays directly as a music list.
        // Anything else opens AudioListActivity with media type MP3, list type 2 and the subject's
        // image, name, id and background.
        BaseActivity activity = BaseActivity.currentActivity;
        MusicSubject subject = subjects.get(position);
        if (subject.isAllVip()&&
                !LoginManager.getInstance().refreshVipService()) {
            LoginManager.getInstance().checkVipResource(activity, subject);
        } else if (subject.justHaveOne()) {
            MusicPlayer.getInstance().playMusicList(subject.id, true, false);
        } else {
            AudioListActivity_.intentBuilder(activity).mediaType("MP3").coverUrl(subject.img).listType("2").title(subject.name).subjectId(subject.id).backgroundUrl(subject.bgPic).startForResult(-1);
        }
    }

    /**
     * Binds focus handling to the rl_item view. On gaining focus the title is selected and the
     * text block gets the highlight background; both are undone when focus is lost.
     */
    public final class MusicSubjectHolder extends FocusableRecyclerAdapter.FocusViewHolder {

        TextView titleView;
        TextView descView;
        SimpleDraweeView imageView;

        LinearLayout textLayout;

        View vipFlag;

        public MusicSubjectHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            vipFlag = itemView.findViewById(R.id.flag_charge);
        }

        @Override
        public final void onFocusStateChanged(boolean hasFocus) {
            if (hasFocus) {
                titleView.setSelected(true);
                textLayout.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                titleView.setSelected(false);
                textLayout.setBackgroundResource(0);
            }
        }
    }

}
