/*
 * Shows music subjects as a grid of cover images fetched in one request, and plays a subject's
 * music list when it is clicked. release must follow setCallback: it asks for page 1 with a size
 * of 50000 under the controller's current source URL. On success it adds the subjects and reports
 * their count to the controller. A click arrives either through the CellRecyclerView item listener
 * or the ItemClickCallback method, and both start the subject's list in the MusicPlayer singleton.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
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

public final class SubjectAdapter extends FocusableRecyclerAdapter implements FocusableRecyclerAdapter.ItemClickCallback {
    private RecyclerView recyclerView;
    private final ArrayList<MusicSubject> subjects = new ArrayList<>();
    public SubjectAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        // Only a CellRecyclerView gets the cell size and the click listener; another RecyclerView
        // type gets no click wiring from this constructor.
        if (recyclerView instanceof CellRecyclerView) {
            ((CellRecyclerView) recyclerView).setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_401));
            ((CellRecyclerView) recyclerView).setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_492));
            ((CellRecyclerView) recyclerView).setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Passes a null view; onItemClick uses only the position.
                    SubjectAdapter.this.onItemClick(null, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.adapter_music_rank, parent, false);
        return new SubjectViewHolder(view);
    }

    public final class SubjectViewHolder extends FocusableRecyclerAdapter.FocusViewHolder {
        SimpleDraweeView coverImage;

        public SubjectViewHolder(View v) {
            super(v);
            // Focus handling is bound to the rl_item view of the inflated layout.
            super.bindFocusListener(v, R.id.rl_item);
            coverImage = (SimpleDraweeView) v.findViewById(R.id.iv_img);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
        final MusicSubject item = subjects.get(position);
        // Spaces in the image URL become %20 before AppUtil.encodeMixed. A blank URL sets an empty
        // URI, so a recycled holder does not keep the previous cover.
        if (StringUtils2.isNotBlank(item.img)) {
            FrescoHelper.loadResized(subjectHolder.coverImage, AppUtil.encodeMixed(item.img.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_398), DeviceUtils.getDimensionPx(R.dimen.fhd_270));
        } else {
            subjectHolder.coverImage.setImageURI("");
        }
    }

    /**
     * Appends to the subjects already held rather than replacing them, then rebinds everything and
     * scrolls to the first cell.
     */
    public final void setSubjects(List<MusicSubject> subjects) {
        getItemCount();
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }
    private boolean loading;
    private JsonRequest request;
    public PlayerCallback controller;

    @Override
    public void release() {
        controller.onBufferingStart();
        loading = true;
        // A single request for page 1 with size 50000 fetches the whole set, so this adapter keeps
        // no paging state.
        request = new MusicSubRequest(1, 50000, controller.getCurrentSource().url, new DefaultResponseDelivery1<PageResult<MusicSubject>>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object error, boolean shouldRetry) {
                // Both failure callbacks end buffering and report a play error.
                controller.onBufferingEnd();
                controller.onPlayError();
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity<PageResult> data = (ResponseEntity<PageResult>) result;
                loading = false;
                // A missing Result or page, or an empty list, reports completion. Otherwise the
                // list's size is reported as the buffer update.
                if (data.Result != null && data.Result.page != null && data.Result.page.getList().size() > 0) {
                    setSubjects(data.Result.page.getList());
                    controller.onBufferUpdate(data.Result.page.getList().size());
                } else {
                    controller.onPlayCompleted();
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                controller.onBufferingEnd();
                controller.onPlayError();
                loading = false;
            }
        }));
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Only the most recent request is cancelled; subjects already shown remain.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void setCallback(PlayerCallback controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must be within the subjects list; the subject's id is handed to
        // playMusicList with the flags true and false.
        MusicSubject item = subjects.get(position);
        MusicPlayer.getInstance().playMusicList(item.id, true, false);
    }
}
