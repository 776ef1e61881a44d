/*
 * Lists the MVs found for the player's current source as image cards, and plays the whole list
 * from the clicked card. The adapter acts as a player data source: setCallback must be called
 * first, then release() posts a GetMVListByIDRequest for player.getCurrentSource().url. The
 * request reports buffering, result count, completion or error back through the PlayerCallback.
 * Results are added via replaceData, which refreshes the view and scrolls to the top. stopPlayback
 * cancels the request in flight. If the RecyclerView is a CellRecyclerView, the constructor sets
 * its cell size and sends its clicks to onItemClick.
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
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as its own item click callback in the constructor.
 */
public final class MvAdapter2 extends FocusableRecyclerAdapter implements FocusableRecyclerAdapter.ItemClickCallback {

    private final ArrayList<MV> mvList = new ArrayList<>();

    /**
     * release dereferences this at once, so setCallback must run before any release.
     */
    public PlayerCallback player;
    /**
     * Set true when a request is posted and false when any response arrives.
     */
    private boolean loading;
    private JsonRequest request;
    private RecyclerView recyclerView;

    public MvAdapter2(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.itemClickListener = this;
        // CellRecyclerView cells are sized in pixels from the fhd_383 height and fhd_497 width
        // dimensions. Its clicks are passed on with a null view, which onItemClick does not use.
        if (recyclerView instanceof CellRecyclerView) {
            ((CellRecyclerView) recyclerView).setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_383));
            ((CellRecyclerView) recyclerView).setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_497));
            ((CellRecyclerView) recyclerView).setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MvAdapter2.this.onItemClick(null, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(context);
        return new MvViewHolder(inflater.inflate(R.layout.adapter_mv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        MvViewHolder holder = (MvViewHolder) viewHolder;

        MV mv = mvList.get(position);
        if (StringUtils2.isNotBlank(mv.getPic())) {
            // Spaces become %20 before encodeMixed, and the image is decoded at fhd_457 by fhd_237
            // pixels.
            FrescoHelper.loadResized(holder.imageView, AppUtil.encodeMixed(mv.getPic().replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_457), DeviceUtils.getDimensionPx(R.dimen.fhd_237)
            );
        } else {
            // Setting an empty URI stops a recycled holder from keeping the previous row's image.
            holder.imageView.setImageURI("");
        }
        holder.nameText.setText(mv.getMvName());

    }

    /**
     * Despite the name, new items are appended to the existing ones; the whole set is then redrawn
     * and the view scrolled to the first item.
     */
    public void replaceData(List<MV> newDatas) {
        int itemCount = getItemCount();
        mvList.addAll(newDatas);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public int getItemCount() {
        return mvList == null ? 0 : mvList.size();
    }

    @Override
    public void release() {
        // Buffering is signalled before the request is built, so the player shows loading while
        // the request is in flight.
        player.onBufferingStart();
        loading = true;
        request = new GetMVListByIDRequest(player.getCurrentSource().url, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        ResponseEntity res = (ResponseEntity) response;
                        loading = false;
                        // Success needs a non-null Result with a non-empty mvList. For example, 12
                        // MVs are appended and reported as onBufferUpdate(12); a missing or empty
                        // list ends playback with onPlayCompleted.
                        if (res.Result != null && ((GetMVByIDResult) res.Result).mvList != null && ((GetMVByIDResult) res.Result).mvList.size() > 0) {
                            replaceData(((GetMVByIDResult) res.Result).mvList);
                            player.onBufferUpdate(((GetMVByIDResult) res.Result).mvList.size());
                        } else {
                            player.onPlayCompleted();
                        }

                    }

                    @Override
                    public void onResponseFailed(Object reason, boolean isParseError) {
                        // Both failure paths end buffering, report a play error and clear loading.
                        player.onBufferingEnd();
                        player.onPlayError();
                        loading = false;
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        player.onBufferingEnd();
                        player.onPlayError();
                        loading = false;
                    }
                }));
        request.postRequest();
    }

    @Override
    public void stopPlayback() {
        // request stays null until the first release, so stopping before any load does nothing.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        player = callback;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The whole current list is handed to the play controller, starting at the clicked index.
        MVPlayController.getInstance().playList(mvList, position, "");
    }

    public final class MvViewHolder extends FocusViewHolder {
        TextView nameText;
        SimpleDraweeView imageView;

        public MvViewHolder(View itemView) {
            super(itemView);
            bindFocusListener(itemView, R.id.rl_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
        }

        @Override
        public void onFocusStateChanged(boolean focus) {
            // Only the focused card's name gets the highlight background; resource 0 removes it
            // again.
            if (focus) {
                nameText.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                nameText.setBackgroundResource(0);
            }
        }
    }

}
