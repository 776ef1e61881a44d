/*
 * Shows a singer's MVs as focusable cards and pages them in through GetSingerMVRequest, using the
 * name and url of the presenter's current source. The adapter is its own LoadMoreCallback:
 * loadMore calls release(), which requests the current page. The response handler then replaces
 * the list on page 1 or appends to it afterwards, and it reports buffering, total, completion and
 * errors to the PlayerCallback. Clicking a card plays that MV through MVPlayController.
 * setCallback must be called before loading, and stopPlayback cancels the request and drops the
 * presenter.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetSingerMVResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSingerMVRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * T keeps the RecyclerView's concrete type, so addMvs can check for GridRecyclerView and update
 * its scroll bookkeeping.
 */
public final class MvAdapter<T extends RecyclerView> extends FocusableRecyclerAdapter implements LoadMoreCallback
{

	private int page = 1;
	private int pageSize = 20;
	private boolean hasMore = true;
	private boolean loading = false;

	@Override
	public void loadMore()
	{
		release();
	}

	@Override
	public boolean hasMore()
	{
		// Returning false while loading prevents a second request for the same page.
		return !loading && hasMore;
	}

	public final class MvViewHolder extends FocusableRecyclerAdapter.FocusViewHolder
	{
		TextView nameView;
		SimpleDraweeView imageView;

		public MvViewHolder(final View rootView)
		{
			super(rootView);
			super.bindFocusListener(rootView, R.id.rl_item);
			nameView = (TextView) rootView.findViewById(R.id.tv_name);
			imageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_img);
		}

		/**
		 * Focus marks the name selected, gives it a background and rounds only the image's top
		 * corners. Unfocus restores all four rounded corners and the home_page_holder placeholder.
		 */
		@Override
		public void onFocusStateChanged(final boolean focused)
		{
			if (focused)
			{
				nameView.setSelected(true);
				nameView.setBackgroundResource(R.drawable.singer_item_text_bg);
				FrescoHelper.setCornerRadiiWithPlaceholder(imageView, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), 0, 0, R.drawable.top_round_pt);
			}
			else
			{
				nameView.setSelected(false);
				nameView.setBackgroundResource(0);
				FrescoHelper.setCornerRadiiWithPlaceholder(imageView, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, R.drawable.home_page_holder);
			}
		}
	}

	JsonRequest request;
	private PlayerCallback presenter;
	final ArrayList<MV> mvs = new ArrayList<MV>();
	private T recyclerView;
	/**
	 * Set only from the first page's response and then used by every later page to decide whether
	 * more remain.
	 */
	private int total;

	public MvAdapter(final Context context, T recyclerView)
	{
		super(context);
		this.recyclerView = recyclerView;
		loadMoreCallback = this;
		// The clicked position indexes straight into mvs, and that MV is passed to playSingle with
		// false.
		itemClickListener = new ItemClickCallback()
		{
			@Override
			public void onItemClick(final View rootView, final int position)
			{
				MV mv = mvs.get(position);
				MVPlayController.getInstance().playSingle(mv, false);
			}
		};
	}

	/**
	 * pos 0 scrolls to the top and replaces the list, and a null or empty mvList leaves it empty.
	 * Any other pos appends, and there mvList must be non-null.
	 */
	public void addMvs(List<MV> mvList, int pos)
	{
		final int oldCount = getItemCount();

		if (pos == 0)
		{
			recyclerView.scrollToPosition(0);
			mvs.clear();
			if (mvList != null && !mvList.isEmpty())
			{
				mvs.addAll(mvList);
			}
		}
		else
		{
			mvs.addAll(mvList);
		}

		if (pos == 0)
		{
			// After a full replace, a GridRecyclerView is told the new item count and reset to
			// position 0 before the full redraw.
			if (recyclerView instanceof GridRecyclerView)
			{
				((GridRecyclerView) recyclerView).setLastTotalCount(getItemCount());
				((GridRecyclerView) recyclerView).setCurrentPosition(0);
			}
			// refresh the whole list
			notifyDataSetChanged();
		}
		else
		{
			// On append, a GridRecyclerView refreshes its scroll position, and then only the range
			// from the old count onward is announced.
			if (recyclerView instanceof GridRecyclerView)
			{
				((GridRecyclerView) recyclerView).refreshScrollPosition();
			}
			// only the appended range changed
			notifyItemRangeInserted(oldCount, mvList.size());
		}
	}

	@Override
	public int getItemCount()
	{
		return mvs == null ? 0 : mvs.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		MvViewHolder mvHolder = (MvViewHolder) holder;
		MV mv = mvs.get(position);

		// A blank picture sets an empty URI, so a recycled card does not keep the previous MV's
		// image.
		if (StringUtils2.isNotBlank((CharSequence) mv.getPic()))
		{
			FrescoHelper.loadResized(mvHolder.imageView, AppUtil.encodeMixed(mv.getPic().replace(" ", "%20")),
					DeviceUtils.getDimensionPx(R.dimen.fhd_393),
					DeviceUtils.getDimensionPx(R.dimen.fhd_221));
		}
		else
		{
			mvHolder.imageView.setImageURI("");
		}
		mvHolder.nameView.setText(mv.getMvName());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{

		View masklayer = LayoutInflater.from(context).inflate(R.layout.adapter_singer_mv, parent, false);
		return new MvViewHolder(masklayer);
	}

	@Override
	public void release()
	{

		// loading is raised before the request is built, so hasMore already reports false while
		// the page is fetched.
		loading = true;

		if (page == 1)
		{
			presenter.onBufferingStart();
		}

		request = new GetSingerMVRequest(presenter.getCurrentSource().name, presenter.getCurrentSource().url, page, pageSize, new DefaultResponseDelivery1<GetSingerMVResult>(new DefaultResponseDelivery1.ResponseListener()
		{
			@Override
			public void onResponseFailed(Object t, boolean fromCloud)
			{
				// Only a first-page failure ends buffering and reports an error. A later page just
				// clears loading so the same page can be retried.
				if (page == 1)
				{
					presenter.onBufferingEnd();
					presenter.onPlayError();
				}
				Log.e("dev-sss", "mView.onResponseFailed");
				loading = false;
			}

			@Override
			public void onResponseSuccess(Object _data)
			{
				ResponseEntity<GetSingerMVResult> data = (ResponseEntity<GetSingerMVResult>) _data;

				if (data.Result != null && data.Result.mvList != null)
				{
					// This local list shadows the field, so the field is reached as
					// MvAdapter.this.mvs below.
					List<MV> mvs = data.Result.mvList.getList();
					if (mvs != null && mvs.size() != 0)
					{
						if (page == 1)
						{
							presenter.onBufferUpdate(data.Result.mvList.getTotal());
							addMvs(mvs, 0);
							total = data.Result.mvList.getTotal();
						}
						else
						{
							addMvs(mvs, MvAdapter.this.mvs.size());
						}
						// For example, with total 30 and pageSize 20, page 1 checks 30 against 20
						// and keeps going. Page 2 checks 30 against 40 and clears hasMore.
						if (total <= (page * pageSize))
						{
							hasMore = false;
						}
						page++;
					}
					else
					{
						// An empty page reports completion and leaves page unchanged.
						presenter.onPlayCompleted();
					}
				}

				// Runs even when Result or mvList is null, so loading always clears on success.
				presenter.onBufferingEnd();
				loading = false;
			}

			@Override
			public void onResponseError(final VolleyError error)
			{
				if (page == 1)
				{
					presenter.onBufferingEnd();
					presenter.onPlayError();
				}
				loading = false;
			}
		}));
		request.postRequest();
	}

	@Override
	public void setCallback(final PlayerCallback callback)
	{
		presenter = callback;
	}

	@Override
	public void stopPlayback()
	{
		if (request != null)
		{
			request.cancelRequest();
		}
		// Once presenter is null, release() cannot run until setCallback supplies a new callback.
		presenter = null;
	}


}
