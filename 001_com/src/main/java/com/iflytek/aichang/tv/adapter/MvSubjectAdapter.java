/*
 * Pages MVSubject entries from the server into a focusable RecyclerView grid and plays the chosen
 * subject through MVPlayController. Loading runs through release(), which posts an MVSubRequest
 * for the current pageNo. Its success callback appends the page via appendSubjects, advances
 * pageNo and clears hasMore once totalCount is covered. loadMore simply calls release() again, and
 * hasMore() reports false while a request is in flight. Progress and outcome go to the
 * PlayerCallback in listener, which must be set through setCallback before the first release().
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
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

/**
 * MV 列表 Adapter
 */
public final class MvSubjectAdapter extends FocusableRecyclerAdapter implements  FocusableRecyclerAdapter.ItemClickCallback, LoadMoreCallback {

    /**
     * Grows only through appendSubjects; nothing in this class removes entries.
     */
    final ArrayList<MVSubject> subjects = new ArrayList<>();
    private RecyclerView recyclerView;
    private JsonRequest request;
    /**
     * pageNo is the next page to request, starting at 1; pageSize is sent with every request and
     * also used to judge when the last page has arrived.
     */
    private int pageNo = 1,pageSize=20;
    /**
     * hasMore only ever goes from true to false here; loading is true from the start of release()
     * until one of its three callbacks runs.
     */
    private boolean hasMore=true,loading;
    public PlayerCallback listener;
    /**
     * Set from the first page's response only; later pages do not update it.
     */
    private int totalCount;

    /**
     * Registers this adapter as both the load-more and the item-click callback of the base class.
     * When the view is a CellRecyclerView, it also sizes the cells from dimension resources and
     * forwards that view's clicks to onItemClick with a null view.
     */
    public MvSubjectAdapter(Context context, RecyclerView rcv) {
        super(context);
        recyclerView = rcv;
        loadMoreCallback=this;
        this.itemClickListener=this;
        if (rcv instanceof CellRecyclerView) {
            CellRecyclerView cellRecyclerView = (CellRecyclerView) rcv;
            cellRecyclerView.setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_428));
            cellRecyclerView.setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_576));
            cellRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MvSubjectAdapter.this.onItemClick(null, position);
                }
            });
        }

    }

    /**
     * Position 0 marks the first page: the whole list is refreshed and scrolled to the top.
     * Otherwise only the new range is announced. itemCount is read before addAll so the range
     * starts at the old end; for example, 20 existing plus 20 new gives
     * notifyItemRangeInserted(20, 20).
     */
    public void appendSubjects(List<MVSubject> newSubjects, int position) {
        int itemCount=getItemCount();
        subjects.addAll(newSubjects);
        if(position==0)
        {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
        else
        {
            notifyItemRangeInserted(itemCount, newSubjects.size());
        }
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mv_select_item,parent,false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectViewHolder viewHolder= (SubjectViewHolder) holder;
        MVSubject mvSubject = subjects.get(position);
        if (StringUtils2.isNotBlank(mvSubject.getSubjectPic())) {
            // Spaces become %20 before AppUtil.encodeMixed, and the image is requested at a fixed
            // size taken from two dimension resources.
            FrescoHelper.loadResized(viewHolder.imageView, AppUtil.encodeMixed(mvSubject.getSubjectPic().replace(" ","%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_534), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
        } else {
            viewHolder.imageView.setImageURI("");
        }
        viewHolder.nameView.setText(mvSubject.getSubjectName());
        // GONE means the charge flag takes no space when the subject is not all-VIP.
        if(mvSubject.isAllVip())
            viewHolder.chargeFlag.setVisibility(View.VISIBLE);
        else
            viewHolder.chargeFlag.setVisibility(View.GONE);
    }

    /**
     * Hooks the base focus handling to the rl_item child. On focus it selects the name and gives
     * it the highlight background; on losing focus it clears the selection and the background
     * (resource 0).
     */
    public final class SubjectViewHolder extends FocusViewHolder {
        TextView nameView;
        SimpleDraweeView imageView;
        View chargeFlag;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            chargeFlag=itemView.findViewById(R.id.flag_charge);
        }

        @Override
        public void onFocusStateChanged(boolean hasFocus) {
            if (hasFocus) {
                nameView.setSelected(true);
                nameView.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                nameView.setSelected(false);
                nameView.setBackgroundResource(0);
            }
        }
    }

    /**
     * Reports the click, then starts playback by id with the subject's picture and name; view is
     * null when the click comes from CellRecyclerView.
     */
    @Override
    public void onItemClick(View view, int position) {
        MVSubject subject = subjects.get(position);
        EventReporter.getInstance().reportMvClick(subject);
        MVPlayController.getInstance().playById(subject.getId(),subject.getSubjectPic(),subject.getSubjectName());
    }

    /**
     * Requests page pageNo. Only the first page signals buffering start, and only a first-page
     * failure or error reports onPlayError; a later page that fails just clears loading, so
     * hasMore() lets another attempt through. The source URL is read from listener, so listener
     * must already be set.
     */
    @Override
    public void release() {
        if(pageNo==1)
        {
            listener.onBufferingStart();
        }
        loading=true;
        request=new MVSubRequest(this.pageNo,pageSize,listener.getCurrentSource().url,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object data, boolean isResponseOn) {
                if (pageNo == 1) {
                    listener.onBufferingEnd();
                    listener.onPlayError();
                }
                Log.e("dev-sss","mView.onResponseFailed");
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object data) {
                ResponseEntity<PageResult<MVSubject>> responseEntity= (ResponseEntity<PageResult<MVSubject>>) data;
                if(responseEntity.Result!=null && responseEntity.Result.page!=null)
                {
                    List<MVSubject> mvSubjects=responseEntity.Result.page.getList();
                    // A null or empty list appends nothing and leaves pageNo unchanged; it is
                    // reported as onPlayCompleted instead.
                    if(mvSubjects!=null && mvSubjects.size()!=0)
                    {
                        // For the first page, the total is passed to onBufferUpdate, the page is
                        // appended with position 0 (full refresh and scroll to top), and then
                        // totalCount is stored.
                        if(pageNo==1)
                        {
                            listener.onBufferUpdate(responseEntity.Result.page.getTotal());
                            appendSubjects(mvSubjects, 0);
                            totalCount = responseEntity.Result.page.getTotal();
                        }
                        else
                            appendSubjects(mvSubjects, subjects.size());
                        // Example: totalCount 45 with pageSize 20 gives 45 <= 40, false, after
                        // page 2, so more remain; after page 3, 45 <= 60, so hasMore becomes
                        // false. pageNo advances either way.
                        if(totalCount<=pageNo*pageSize)
                        {
                            hasMore=false;
                        }
                        pageNo++;
                    }
                    else
                        listener.onPlayCompleted();
                }
                // Runs on every success, including a missing Result or page, so buffering ends
                // even when nothing was appended.
                listener.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(com.android.volley.VolleyError error) {
                if (pageNo == 1) {
                    listener.onBufferingEnd();
                    listener.onPlayError();
                }
                loading = false;
            }
        }));
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Does nothing before the first release(); otherwise it cancels only the most recent
        // request.
        if(request!=null)
            request.cancelRequest();
    }

    /**
     * Does not check hasMore() itself; that check is what keeps requests from overlapping.
     */
    @Override
    public void loadMore() {
        release();
    }

    @Override
    public boolean hasMore() {
        // False while a request is in flight as well as after the last page.
        return !loading && hasMore;
    }

    @Override
    public void setCallback(PlayerCallback cb) {
        this.listener=cb;
    }
}
