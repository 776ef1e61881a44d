/*
 * Loads singers page by page with SingerListRequest, filtered by category, type, sort and keyword,
 * and shows them in a focusable grid whose items open MusicSingerDetailActivity_. release() posts
 * a request for pageNo. Its success callback appends through appendSingers, reports to the
 * PlayerCallback in loader, recomputes hasMore and advances pageNo. loadMore repeats release(),
 * and hasMore() is false while a request is pending. reload swaps the filters, cancels the current
 * request, empties the list and restarts from page 1.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.MusicSingerDetailActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.SingerListRequest;
import com.iflytek.aichang.tv.model.MusicSinger;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手adapter
 */
public final class SingerListAdapter<T extends RecyclerView> extends
        FocusableRecyclerAdapter implements LoadMoreCallback {
    /**
     * Emptied by reload and by every first-page append.
     */
    final ArrayList<MusicSinger> singers = new ArrayList<>();
    /**
     * Generic so that a GridRecyclerView can get extra scroll bookkeeping in appendSingers; any
     * RecyclerView is accepted.
     */
    private T recyclerView;
    /**
     * Next page to request, starting at 1.
     */
    private int pageNo = 1;
    private boolean hasMore = true,loading;
    private int pageSize = 20;
    private int totalCount;
    SingerListRequest request;
    public PlayerCallback loader;
    private int typeId;
    private int categoryId;
    private int sortId;

    /**
     * Set only by reload; it stays null until then and is sent with each request.
     */
    private String keyword;

    public SingerListAdapter(Context context, T recyclerView,int categoryId,int typeId,int sortId) {
        super(context);
        this.recyclerView = recyclerView;
        this.typeId=typeId;
        this.categoryId=categoryId;
        this.sortId=sortId;
        loadMoreCallback=this;
        // Reports the click, then opens the detail activity with the singer's pic, name and id
        // (converted to a String).
        itemClickListener=new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                MusicSinger singer=singers.get(position);
                EventReporter.getInstance().reportSingerClick(singer);
                MusicSingerDetailActivity_.newIntentBuilder(view.getContext()).singerPic(singer.pic).singerName(singer.name)
                .singerId(String.valueOf(singer.id)).startForResult(-1);
            }
        };
    }

    /**
     * Precondition: release() has already run once, because request is cancelled here without a
     * null check. The list is cleared and redrawn, and pageNo is reset to 1 before release(), so
     * the new first page takes the full-refresh path. hasMore is not reset here; the next
     * successful page recomputes it.
     */
    public void reload(int categoryId, int typeId,int sortId,String keyword)
    {
        this.typeId=typeId;
        this.categoryId=categoryId;
        this.sortId=sortId;
        this.keyword=keyword;
        request.cancelRequest();
        singers.clear();
        notifyDataSetChanged();
        pageNo=1;
        release();
    }
    /**
     * Position 0 replaces the list (a null or empty page leaves it empty) and refreshes
     * everything. Any other position appends, so newSingers must be non-null there. itemCount is
     * read before any change so the inserted range starts at the old end; for example, 40 plus 20
     * gives notifyItemRangeInserted(40, 20).
     */
    public void appendSingers(List<MusicSinger> newSingers, int position) {
        int itemCount=getItemCount();
        if (position == 0) {
            recyclerView.scrollToPosition(0);
            singers.clear();
            if (newSingers!=null && !newSingers.isEmpty())
                singers.addAll(newSingers);
        } else {
            singers.addAll(newSingers);
        }
        if(position==0)
        {
            // A GridRecyclerView receives the new total and a current position of 0 before the
            // full refresh.
            if(recyclerView instanceof GridRecyclerView)
            {
                ((GridRecyclerView) recyclerView).setLastTotalCount(getItemCount());
                ((GridRecyclerView) recyclerView).setCurrentPosition(0);
            }
            notifyDataSetChanged();
        }
        else
        {
            // The grid's scroll position is refreshed before the insert notification goes out.
            if(recyclerView instanceof GridRecyclerView)
                ((GridRecyclerView) recyclerView).refreshScrollPosition();
            notifyItemRangeInserted(itemCount, newSingers.size());
        }
    }
    @Override
    public int getItemCount() {
        return singers == null ? 0 : singers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_choose_singer_item2, parent, false);
        return new SingerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SingerViewHolder singerHolder = (SingerViewHolder) holder;
        MusicSinger singer = singers.get(position);
        if (StringUtils2.isNotBlank(singer.pic)) {
            // Spaces become %20 before encoding, and the decoded size comes from two dimension
            // resources.
            FrescoHelper.loadResized(singerHolder.imageView, AppUtil.encodeMixed(singer.pic.replace(" ","%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_219), DeviceUtils.getDimensionPx(R.dimen.fhd_220));
        } else {
            singerHolder.imageView.setImageURI("");
        }
        singerHolder.nameView.requestLayout();
        singerHolder.nameView.setText(singer.name);
    }

    public final class SingerViewHolder extends FocusableRecyclerAdapter.FocusViewHolder {
        TextView nameView;
        SimpleDraweeView imageView;

        public SingerViewHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
        }

        /**
         * When focused, the name gets the highlight background and only the top two corners are
         * rounded (bottom radii 0) with the top_round_pt placeholder. When unfocused, all four
         * corners are rounded, the home_page_holder placeholder is used and the name background is
         * removed.
         */
        @Override
        public void onFocusStateChanged(boolean hasFocus) {
            if (hasFocus) {
                nameView.setBackgroundResource
                        (R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadiiWithPlaceholder(imageView,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),0.0F,0.0F,
                        R.drawable.top_round_pt);
            }
            else {
                nameView.setBackgroundResource(0);
                FrescoHelper.setCornerRadiiWithPlaceholder(imageView,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        ,R.drawable.home_page_holder);
            }
        }

        @Override
        public boolean shouldAnimateFocus() {
            return true;
        }
    }

    /**
     * Requests page pageNo with the current filters. Buffering start is not signalled here, but a
     * first-page failure or error calls onBufferingEnd and onPlayError; on later pages, failures
     * only clear loading.
     */
    @Override
    public void release() {
        loading=true;
        request=new SingerListRequest(categoryId,typeId,sortId, keyword,pageNo,pageSize,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object tag, boolean isResponseOn) {
                if (pageNo == 1) {
                    loader.onBufferingEnd();
                    loader.onPlayError();
                }
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<PageResult<MusicSinger>> responseEntity= (ResponseEntity<PageResult<MusicSinger>>) response;
                if(responseEntity.Result!=null && responseEntity.Result.page!=null)
                {
                    List<MusicSinger> musicSingers=responseEntity.Result.page.getList();
                    // A null or empty page appends nothing, leaves pageNo unchanged and reports
                    // onPlayCompleted.
                    if(musicSingers!=null && musicSingers.size()!=0)
                    {
                        if(pageNo==1)
                        {
                            // The list is replaced before totalCount is stored, then
                            // onBufferUpdate receives the new total.
                            appendSingers(musicSingers,0);
                            totalCount=responseEntity.Result.page.getTotal();
                            loader.onBufferUpdate(totalCount);
                        }
                        else
                            appendSingers(musicSingers, singers.size());
                        // Recomputed on every page, so a reload can switch it back on. Example:
                        // totalCount 30 with pageSize 20 gives hasMore true after page 1 (30 <= 20
                        // is false) and false after page 2 (30 <= 40).
                        if(totalCount<=pageNo*pageSize)
                            hasMore=false;
                        else
                            hasMore=true;
                        pageNo++;
                    }
                    else
                        loader.onPlayCompleted();
                }
                // Reached on every success, including a missing Result or page.
                loader.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(com.android.volley.VolleyError error) {
                if (pageNo == 1) {
                    loader.onBufferingEnd();
                    loader.onPlayError();
                }
                loading = false;
            }
        }));
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Does nothing before the first release().
        if(request!=null)
            request.cancelRequest();
    }

    @Override
    public void setCallback(PlayerCallback cb) {
        this.loader=cb;
    }

    @Override
    public void loadMore() {
        release();
    }

    @Override
    public boolean hasMore() {
        // False while a request is pending as well as after the last page.
        return !loading && hasMore;
    }
}
