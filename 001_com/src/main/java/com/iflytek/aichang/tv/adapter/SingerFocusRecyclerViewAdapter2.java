/*
 * Shows singers as selectable cards inside a RecyclerView supplied by the caller, with pinned
 * singers first. updateSingers scrolls the view to the top and rebuilds the list. When the view is
 * a GridRecyclerView, it is given the new item count before the adapter notifies. Focus on a
 * card's root layout goes through BaseViewHolder, and onItemFocusChange marks the focused card by
 * giving its name label a background.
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
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 *歌手列表
 */
public final class SingerFocusRecyclerViewAdapter2<T extends RecyclerView> extends
		BaseRecyclerAdapter {

	/**
	 * Public and final: other code may read singers directly, but the reference never changes and
	 * its contents are replaced only by updateSingers.
	 */
	public final ArrayList<SingerEntity> singers = new ArrayList<SingerEntity>();
	private final ArrayList<SingerEntity> pinnedSingers = new ArrayList<SingerEntity>();
	private T recyclerView;

	@Override
	public int getItemCount() {
		return singers == null ? 0 : singers.size();
	}

	public SingerFocusRecyclerViewAdapter2(Context context, T recyclerView) {
		super(context);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(context).inflate(R.layout.adapter_choose_singer_item, parent, false);

		return new ViewHolder(v, R.id.rl_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		ViewHolder holder = (ViewHolder) vh;
		SingerEntity singer = singers.get(position);
		holder.vName.setText(singer.singername);

		// A blank avatar clears the image so a recycled holder shows no previous avatar.
		if (StringUtils2.isNotBlank(singer.avatar)) {
			// Images are decoded to a square of fhd_197 pixels on each side, taken from
			// DeviceUtils, and spaces are escaped as %20 before encoding.
			FrescoHelper.loadResized(holder.iImg, AppUtil.encodeMixed(singer.avatar.replace(" ", "%20"))
					, DeviceUtils.getDimensionPx(R.dimen.fhd_197), DeviceUtils.getDimensionPx(R.dimen.fhd_197));
		} else {
			holder.iImg.setImageURI((Uri) null);
		}
		// Pressing down from any card moves focus to the view with id songListview.
		holder.rlItem.setNextFocusDownId(R.id.songListview);
	}

	public final void updateSingers(List<SingerEntity> singers, List<SingerEntity> pinnedSingRs) {
		getItemCount();//先调用再recyclerView.scrollToPosition(0);
		recyclerView.scrollToPosition(0);
		this.singers.clear();
		pinnedSingers.clear();

		// pinnedSingRs must be non-null; when it is empty, the incoming list is appended as given.
		if (!pinnedSingRs.isEmpty()) {
			pinnedSingers.addAll(pinnedSingRs);
			this.singers.addAll(pinnedSingRs);
		}
		if (!pinnedSingers.isEmpty()) {
			// Changes the caller's list: pinned [A] and input [B, A] give [A, B], and the input
			// becomes [B].
			singers.removeAll(pinnedSingers);
		}

		this.singers.addAll(singers);
		// The grid gets the final count, pinned entries included, before the data-change
		// notification.
		if (this.recyclerView instanceof GridRecyclerView) {
			((GridRecyclerView) recyclerView).setLastTotalCount(getItemCount());
		}
		notifyDataSetChanged();
	}

	public class ViewHolder extends BaseViewHolder {
		TextView vName;
		SimpleDraweeView iImg;
		View rlItem;

		public ViewHolder(View itemView, int rootLayoutId) {
			super(itemView);
			// Listeners are attached to the rl_item root rather than the whole item view, and
			// rlItem keeps that same view for the focus-down setting.
			super.setRootViewListener(itemView, rootLayoutId);
			rlItem = itemView.findViewById(rootLayoutId);
			vName = (TextView) itemView.findViewById(R.id.tv_name);
			iImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
		}

		@Override
		public void onItemFocusChange(boolean hasFocus) {
			if (hasFocus) {
				vName.setBackgroundResource(R.drawable.singer_item_text_bg);
			} else {
				vName.setBackgroundResource(0);
			}
		}
	}
}
