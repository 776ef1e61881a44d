/*
 * Shows singers as cards with rounded-corner avatars and supports both a full replace and
 * page-by-page appending. With mode 1, updateSingers scrolls to the top, resets the pinned list
 * and rebuilds from the pinned entries plus the input. With any other mode, it appends the input
 * after filtering out the pinned entries stored by the last mode-1 call. A GridRecyclerView host
 * is kept in step through its count, position and scroll calls. Focus changes swap the avatar's
 * corner shape and placeholder.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 *歌手聚焦列表
 */
public final class SingerFocusRecyclerViewAdapter3<T extends RecyclerView> extends
		BaseRecyclerAdapter {

	public final ArrayList<SingerEntity> singers = new ArrayList<SingerEntity>();
	private final ArrayList<SingerEntity> pinnedSingers = new ArrayList<SingerEntity>();
	private T recyclerView;

	@Override
	public int getItemCount() {
		return singers == null ? 0 : singers.size();
	}

	public SingerFocusRecyclerViewAdapter3(Context context, T recyclerView) {
		super(context);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(context).inflate(R.layout.adapter_choose_singer_item2, parent, false);

		return new ViewHolder(v, R.id.rl_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		ViewHolder holder = (ViewHolder) vh;
		SingerEntity singer = singers.get(position);

		// Both branches decode at fhd_219 by fhd_220 pixels; a blank avatar loads a packaged
		// resource URI instead, so recycled cards do not keep an earlier image.
		if (StringUtils2.isNotBlank(singer.avatar)) {
			FrescoHelper.loadResized(holder.iImg, AppUtil.encodeMixed(singer.avatar.replace(" ", "%20"))
					, DeviceUtils.getDimensionPx(R.dimen.fhd_219), DeviceUtils.getDimensionPx(R.dimen.fhd_220));
		} else {
			Uri resUri = Uri.parse("res://com.iflytek.aichang.tv/2130837835");
			FrescoHelper.loadResizedUri(holder.iImg,resUri ,
					DeviceUtils.getDimensionPx(R.dimen.fhd_219), DeviceUtils.getDimensionPx(R.dimen.fhd_220));
		}
		holder.vName.requestLayout();
		holder.vName.setText(singer.singername);
	}

	public final void updateSingers(List<SingerEntity> singers, int mode, List<SingerEntity> pinnedSingRs) {
		// The count before any change, used as the first inserted index when appending.
		int startPosition = getItemCount();
		if (1 == mode) {
			recyclerView.scrollToPosition(0);
			this.singers.clear();
			pinnedSingers.clear();

			// Null or empty pinned input leaves the list empty before the page is added; pinned
			// input is ignored outside mode 1.
			if (pinnedSingRs != null && !pinnedSingRs.isEmpty()) {
				pinnedSingers.addAll(pinnedSingRs);
				this.singers.addAll(pinnedSingRs);
			}
		}
		// In append mode this still filters with the pinned list from the last replace, so a later
		// page does not repeat a pinned singer.
		if (!pinnedSingers.isEmpty()) {
			singers.removeAll(pinnedSingers);
		}
		this.singers.addAll(singers);

		if (1 == mode) {
			if (this.recyclerView instanceof GridRecyclerView) {
				((GridRecyclerView) recyclerView).setLastTotalCount(getItemCount());
                ((GridRecyclerView) recyclerView).setCurrentPosition(0);
			}
			notifyDataSetChanged();
		} else {
			if (this.recyclerView instanceof GridRecyclerView) {
				((GridRecyclerView) recyclerView).refreshScrollPosition();
			}
			// singers.size() is taken after filtering, so it counts the rows actually added: with
			// 10 rows, a page of 5 that contains one pinned singer notifies 4 rows inserted at 10.
			notifyItemRangeInserted(startPosition, singers.size());
		}
	}

	/**
	 * Out-of-range positions, negatives included, return null instead of throwing.
	 */
	public final Object getItem(int pos) {
        return singers != null && singers.size() > pos && pos >= 0 ? singers.get(pos) : null;
    }

	public class ViewHolder extends BaseViewHolder {
		TextView vName;
        SimpleDraweeView iImg;

		public ViewHolder(View itemView, int rootLayoutId) {
			super(itemView);
			// Focus and click listeners are attached to the rl_item root that onCreateViewHolder
			// passes in.
			super.setRootViewListener(itemView, rootLayoutId);
			vName = (TextView) itemView.findViewById(R.id.tv_name);
			iImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
		}

		@Override
		public void onItemFocusChange(boolean hasFocus) {
			// A focused card rounds only its top two corners, by fhd_8, with the top_round_pt
			// placeholder; an unfocused card rounds all four with home_page_holder. Each change
			// reads the dimension again through AppContext.
			if (hasFocus) {
				vName.setBackgroundResource(R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadiiWithPlaceholder(iImg
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        , 0f
                        , 0f, R.drawable.top_round_pt);
            } else {
				vName.setBackgroundResource(0);
                FrescoHelper.setCornerRadiiWithPlaceholder(iImg
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
                        , AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), R.drawable.home_page_holder);
			}
		}
	}
}
