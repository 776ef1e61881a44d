/*
 * Pages through the MV subjects for the player's current source, 20 per request, and shows them as
 * cards with a VIP flag. release() posts an MVSubRequest for the current page. The first page
 * drives the PlayerCallback's buffering and total, and resets the view to the top; later pages are
 * inserted at the end. page advances after each successful response that carries a page body,
 * unless nothing is loaded yet and the list is empty. hasMore turns false once page*pageSize
 * reaches the total. hasMore() also returns false while a request is loading, so focus-driven and
 * loadMore-driven paging do not post overlapping requests. Clicks are reported, then either sent
 * to the VIP check or played by id.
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
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MVSubRequest;
import com.iflytek.aichang.tv.model.MVSubject;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public final class MvSubjectAdapter2 extends FocusableRecyclerAdapter
        implements FocusableRecyclerAdapter.ItemClickCallback, LoadMoreCallback {

    private boolean loading;
    public PlayerCallback player;
    private JsonRequest request;
    /**
     * The item total from the first page's response; it stays 0 until that page arrives.
     */
    private int total;
    /**
     * A 1-based number for the next page to request, raised only after a usable success.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * Items are only ever appended, never removed.
     */
    final ArrayList<MVSubject> subjects = new ArrayList<>();

    private RecyclerView recyclerView;

    public MvSubjectAdapter2(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        // The adapter serves as its own load-more and item click callback.
        this.loadMoreCallback = this;
        this.itemClickListener = this;
        if (recyclerView instanceof CellRecyclerView) {
            ((CellRecyclerView) recyclerView).setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_401));
            ((CellRecyclerView) recyclerView).setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_492));
            ((CellRecyclerView) recyclerView).setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MvSubjectAdapter2.this.onItemClick(null, position);
                }
            });
            // load the next page once focus passes three quarters of the loaded items
            ((CellRecyclerView) recyclerView).setItemFocusListener(new CellRecyclerView.ItemFocusListener() {
                @Override
                public void onItemFocus(int position) {
                    // With 20 items loaded the threshold is 15. Focus on position 15 gives 16 > 15
                    // and loads more, while position 14 gives 15 and does not. hasMore() blocks
                    // repeat triggers while a page is loading.
                    if (subjects != null && (position + 1) > subjects.size() * 0.75 && hasMore()) {
                        release();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(context);
        return new SubjectViewHolder(inflater.inflate(R.layout.adapter_mv_sub, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        SubjectViewHolder holder = (SubjectViewHolder) viewHolder;

        MVSubject subject = subjects.get(position);
        if (StringUtils2.isNotBlank(subject.getSubjectPic())) {
            // Spaces become %20 before encodeMixed, and the image is decoded at fhd_457 by fhd_237
            // pixels.
            FrescoHelper.loadResized(holder.imageView, AppUtil.encodeMixed(subject.getSubjectPic().replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_457), DeviceUtils.getDimensionPx(R.dimen.fhd_237)
            );
        } else {
            holder.imageView.setImageURI("");
        }
        holder.descText.setText(subject.getDesc());
        holder.nameText.setText(subject.getSubjectName());

        // The charge flag is shown only for subjects where isAllVip is true.
        if (subject.isAllVip()) {
            holder.chargeFlag.setVisibility(View.VISIBLE);
        } else {
            holder.chargeFlag.setVisibility(View.GONE);
        }

    }

    /**
     * A page of 0 redraws the whole set and scrolls to the top. Any other value inserts a range at
     * the old count: with 20 items held and 20 new, that is notifyItemRangeInserted(20, 20).
     * itemCount must be read before addAll for that offset to be right.
     */
    public void appendSubjects(List<MVSubject> newDatas, int page) {
        int itemCount = getItemCount();
        subjects.addAll(newDatas);
        if (page == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(itemCount, newDatas.size());
        }
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public void release() {
        // Only the first page shows buffering, so later pages load without interrupting the
        // player.
        if (page == 1) {
            player.onBufferingStart();
        }
        loading = true;
        request = new MVSubRequest(page, pageSize, player.getCurrentSource().url, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        ResponseEntity res = (ResponseEntity) response;
                        // Without a Result or page body, nothing is appended and page stays the
                        // same, though buffering still ends and loading clears.
                        if (res.Result != null && ((PageResult) res.Result).page != null) {
                            List list = ((PageResult) res.Result).page.getList();
                            // Completion is reported only when nothing has been loaded and the
                            // response list is empty.
                            if (MvSubjectAdapter2.this.getItemCount() == 0 && (list == null || list.size() == 0)) {
                                player.onPlayCompleted();
                            } else {
                                // The first page records the total and reports it to the player;
                                // later pages pass the current size, which is nonzero, so they
                                // take the insert path.
                                if (page == 1) {
                                    player.onBufferUpdate(((PageResult) res.Result).page.getTotal());
                                    appendSubjects(list, 0);
                                    total = ((PageResult) res.Result).page.getTotal();
                                } else {
                                    appendSubjects(list, subjects.size());
                                }
                                // With a total of 45: after page 1, 45 <= 20 is false; after page
                                // 2, 45 <= 40 is false; after page 3, 45 <= 60 is true, so paging
                                // stops.
                                if (total <= page * pageSize) {
                                    hasMore = false;
                                }
                                page++;
                            }
                        }

                        // Buffering end is signalled on every success, including later pages that
                        // never started buffering.
                        player.onBufferingEnd();
                        loading = false;
                    }

                    @Override
                    public void onResponseFailed(Object reason, boolean isParseError) {
                        // A failed later page only clears loading; page is unchanged, so the next
                        // trigger retries the same page.
                        if (page == 1) {
                            player.onBufferingEnd();
                            player.onPlayError();
                        }
                        loading = false;
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        if (page == 1) {
                            player.onBufferingEnd();
                            player.onPlayError();
                        }
                        loading = false;
                    }
                }));
        request.postRequest();

    }

    @Override
    public void stopPlayback() {
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void loadMore() {
        release();
    }

    @Override
    public boolean hasMore() {
        // A load in progress always reads as no more, which keeps a second request from being
        // posted.
        return loading ? false : hasMore;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        player = callback;
    }

    @Override
    public void onItemClick(View view, int position) {
        MVSubject subject = subjects.get(position);
        EventReporter.getInstance().reportMvClick(subject);
        // VIP-only subjects go to checkVipSubject unless refreshVipService returns true; all
        // others play by id with their picture and name.
        if (subject.isAllVip() && !LoginManager.getInstance().refreshVipService()) {
            LoginManager.getInstance().checkVipSubject(null, subject);
        } else {
            MVPlayController.getInstance().playById(subject.getId(), subject.getSubjectPic(), subject.getSubjectName());
        }
    }


    public final class SubjectViewHolder extends FocusViewHolder {
        TextView nameText;
        TextView descText;
        SimpleDraweeView imageView;
        LinearLayout textLayout;
        View chargeFlag;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            bindFocusListener(itemView, R.id.rl_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            chargeFlag = itemView.findViewById(R.id.flag_charge);
        }

        @Override
        public void onFocusStateChanged(boolean focus) {
            // Focus selects the name text and highlights the whole text block; resource 0 removes
            // the background.
            if (focus) {
                nameText.setSelected(true);
                textLayout.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                nameText.setSelected(false);
                textLayout.setBackgroundResource(0);
            }
        }
    }

}
