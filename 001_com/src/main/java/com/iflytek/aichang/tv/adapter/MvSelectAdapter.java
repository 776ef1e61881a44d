/*
 * Lists the MVs returned for the player callback's current source as focusable cards, and plays
 * the whole list from the chosen card. release() posts one request using that source URL and
 * appends the results. It reports buffering, count, completion or error to the PlayerCallback,
 * which must be set with setCallback first. There is no paging: one response fills the list. When
 * the grid is a CellRecyclerView, item size and clicks are wired to it directly, and its clicks
 * reach the same onItemClick as ordinary item clicks.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetMVByIDResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMVListByIDRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MV选择结果
 */
public final class MvSelectAdapter extends FocusableRecyclerAdapter implements FocusableRecyclerAdapter.ItemClickCallback {

    private final ArrayList<MV> mvList = new ArrayList<>();

    private JsonRequest request;

    /**
     * Set while the request is pending and cleared on every outcome.
     */
    private boolean loading;

    private RecyclerView recyclerView;

    public PlayerCallback musicController;

    /**
     * The adapter is its own click handler. For a CellRecyclerView the item size is fixed to
     * fhd_576 by fhd_428, and its clicks pass a null view, which onItemClick does not use.
     */
    public MvSelectAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        itemClickListener = this;
        if (recyclerView instanceof CellRecyclerView) {
            CellRecyclerView mCellRecyclerView = (CellRecyclerView) recyclerView;
            mCellRecyclerView.setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_428));
            mCellRecyclerView.setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_576));
            mCellRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MvSelectAdapter.this.onItemClick(null, position);
                }
            });
        }
    }

    /**
     * New MVs are appended to any already present, the whole list is redrawn and the grid returns
     * to the top.
     */
    public void addMvs(List<MV> list) {
        final int lastItemCount = getItemCount();
        mvList.addAll(list);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public int getItemCount() {
        return mvList == null ? 0 : mvList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mv_select_item, parent, false);
        return new MvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MvViewHolder mvViewHolder = (MvViewHolder) holder;
        MV item = mvList.get(position);
        // Spaces in the picture address are escaped before encoding, and cards decode the image at
        // fhd_534 by fhd_300. A blank address clears the image so recycled cards show no stale
        // picture.
        if (StringUtils.isNotBlank(item.getPic())) {
            String url = item.getPic().replace(" ", "%20");
            FrescoHelper.loadResized(mvViewHolder.imageView, AppUtil.encodeMixed(url),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_534), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
        } else {
            mvViewHolder.imageView.setImageURI("");
        }
        mvViewHolder.titleView.setText(item.getMvName());
        // The VIP flag is set both ways on every bind because holders are reused across items.
        if (item.isVip()) {
            mvViewHolder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            mvViewHolder.vipFlag.setVisibility(View.GONE);
        }

    }

    public final class MvViewHolder extends FocusViewHolder {
        TextView titleView;
        SimpleDraweeView imageView;
        View vipFlag;

        public MvViewHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            vipFlag = itemView.findViewById(R.id.flag_charge);
        }

        @Override
        public void onFocusStateChanged(boolean focused) {
            // Focus marks the title selected and highlights its background; 0 removes the
            // background again.
            if (focused) {
                titleView.setSelected(true);
                titleView.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                titleView.setSelected(false);
                titleView.setBackgroundResource(0);
            }
        }
    }


    @Override
    public void release() {
        // Buffering start is signalled before the request. musicController must already be set,
        // since its current source provides the request URL.
        musicController.onBufferingStart();
        loading = true;
        request = new GetMVListByIDRequest(musicController.getCurrentSource().url,
                new DefaultResponseDelivery1<GetMVByIDResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetMVByIDResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<GetMVByIDResult> response, boolean httpError) {
                        // A failed response and a network error both end buffering and report a
                        // play error.
                        musicController.onBufferingEnd();
                        musicController.onPlayError();
                        loading = false;
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<GetMVByIDResult> response) {
                        loading = false;
                        ResponseEntity<GetMVByIDResult> entity = response;
                        // Only a non-empty list counts as content: it is added and its size sent
                        // as the buffer update. A missing or empty result is reported as
                        // completed.
                        if (entity.Result != null && entity.Result.mvList != null && entity.Result.mvList.size() > 0) {
                            addMvs(entity.Result.mvList);
                            musicController.onBufferUpdate(entity.Result.mvList.size());
                        } else {
                            musicController.onPlayCompleted();
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        musicController.onBufferingEnd();
                        musicController.onPlayError();
                        loading = false;
                    }
                }));
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        if (request != null) {
            // Cancels the pending request if one was posted; the callback reference is kept.
            request.cancelRequest();
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.musicController = callback;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the whole list, with the chosen position as the starting index.
        MVPlayController.getInstance().playList(mvList, position, "");
    }
}
