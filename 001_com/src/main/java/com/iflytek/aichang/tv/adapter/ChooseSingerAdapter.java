/*
 * Shows singer cards in a focusable RecyclerView and fetches them page by page through
 * GetCMSContentRequest, using the presenter's current source. The loadMoreCallback set in the
 * constructor hands load requests to release(). release() posts a request for the current page.
 * Its response handler appends the singers, advances the page and reports buffering, totals,
 * completion and errors to the PlayerCallback. setCallback must run before the first load, because
 * release() reads the source from that callback. stopPlayback cancels the pending request.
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
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.model.MusicSinger;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public final class ChooseSingerAdapter extends FocusableRecyclerAdapter
{
	/**
	 * Each holder binds its focus listener to rl_item through the base class. When focus changes,
	 * it restyles the name background and the image corners.
	 */
	public final class SingerViewHolder extends FocusableRecyclerAdapter.FocusViewHolder
	{
		TextView nameView;
		SimpleDraweeView imageView;

		public SingerViewHolder(final View rootView)
		{
			super(rootView);
			super.bindFocusListener(rootView,R.id.rl_item);
			nameView = (TextView) rootView.findViewById(R.id.tv_name);
			imageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_img);
		}

		@Override
		public void onFocusStateChanged(final boolean focused)
		{
			if (focused)
			{
				nameView.setBackgroundResource(R.drawable.singer_item_text_bg);
				// When focused, only the top two corners are rounded (the bottom radii are 0) and
				// the top_round_pt placeholder is used. When unfocused, all four corners are
				// rounded with the home_page_holder placeholder.
				FrescoHelper.setCornerRadiiWithPlaceholder(imageView, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), 0, 0, R.drawable.top_round_pt);
			}
			else
			{
				nameView.setBackgroundResource(0);

				FrescoHelper.setCornerRadiiWithPlaceholder(imageView, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8)
						, R.drawable.home_page_holder);
			}
		}
	}

	private JsonRequest request;
	/**
	 * The 1-based number of the next page to request. It only advances after a non-empty page
	 * arrives.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Set to false once the server total has been reached. It is never set back to true here.
	 */
	private boolean hasMore = true;
	/**
	 * True while a request is in flight. It is cleared by every response path.
	 */
	private boolean loading = false;
	public PlayerCallback presenter;
	private RecyclerView recyclerView;
	public final ArrayList<MusicSinger> singers = new ArrayList<MusicSinger>();

	public ChooseSingerAdapter(final Context context , RecyclerView recyclerView)
	{
		super(context);
		this.recyclerView = recyclerView;
		loadMoreCallback = new LoadMoreCallback()
		{
			@Override
			public void loadMore()
			{
				release();
			}

			@Override
			public boolean hasMore()
			{
				// Reporting no more while loading stops a second page request from starting before
				// the current one answers.
				return !loading && hasMore;
			}
		};
	}

	/**
	 * For pos 0 the whole list is redrawn and scrolled to the top. For any other pos only the
	 * newly appended range, starting at the old count, is announced. In both cases the singers are
	 * appended after any already held.
	 */
	public void addSingers(final List<MusicSinger> singers, final int pos)
	{
		final int oldCount = getItemCount();
		this.singers.addAll(singers);
		if (pos == 0)
		{
			// refresh the whole list
			notifyDataSetChanged();
			recyclerView.scrollToPosition(0);
		}
		else
		{
			// only the appended range changed
			notifyItemRangeInserted(oldCount, singers.size());
		}
	}

	@Override
	public int getItemCount()
	{
		return singers == null ? 0 : singers.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		SingerViewHolder singerViewHolder = ((SingerViewHolder) holder);

		MusicSinger singer = singers.get(position);

		// A blank picture URL sets an empty URI instead, so a recycled holder does not keep the
		// previous singer's image.
		if (StringUtils2.isNotBlank((CharSequence) singer.pic))
		{
			// Spaces become %20 before encodeMixed runs, and the image is loaded resized to the
			// fhd_219 by fhd_220 dimensions.
			FrescoHelper.loadResized(singerViewHolder.imageView, AppUtil.encodeMixed(singer.pic.replace(" ", "%20")),
					DeviceUtils.getDimensionPx(R.dimen.fhd_219),
					DeviceUtils.getDimensionPx(R.dimen.fhd_220));
		}
		else
		{
			singerViewHolder.imageView.setImageURI("");
		}
		singerViewHolder.nameView.requestLayout();
		singerViewHolder.nameView.setText(singer.name);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		View masklayer = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_singer_item3, parent, false);
		return new SingerViewHolder(masklayer);
	}

	@Override
	public void release()
	{
		// Only the first page shows the buffering state. Later pages load quietly while the user
		// scrolls.
		if (page == 1)
		{
			presenter.onBufferingStart();
		}
		loading = true;
		// presenter must already be set through setCallback, and its current source supplies the
		// url and name for the request.
		NamedUrl source = presenter.getCurrentSource();
		request = new GetCMSContentRequest(source.url, source.name, page, pageSize,new DefaultResponseDelivery1<GetCMSContentResult>(new DefaultResponseDelivery1.ResponseListener()
		{
			@Override
			public void onResponseFailed(Object t, boolean fromCloud)
			{
				presenter.onBufferingEnd();
				if (page == 1)
				{
					presenter.onPlayError();
				}
				loading = false;
			}

			@Override
			public void onResponseSuccess(Object _data)
			{
				ResponseEntity<GetCMSContentResult> data = (ResponseEntity<GetCMSContentResult>) _data;
				if (data.Result != null)
				{
					// A missing singerPage is treated the same as an empty list.
					List<MusicSinger> singerList = data.Result.singerPage==null?null:data.Result.singerPage.list;
					if (singerList != null && !singerList.isEmpty())
					{
						int total = data.Result.singerPage.total;
						if (page == 1)
						{
							presenter.onBufferUpdate(total);
							addSingers(singerList, 0);
						}
						else
						{
							addSingers(singerList, singers.size());
						}
						// For example, with total 45 and pageSize 20, page 1 checks 45 against 20
						// and page 2 checks 45 against 40. Page 3 checks 45 against 60, which
						// clears hasMore.
						if (total <= (page * pageSize))
						{
							hasMore = false;
						}
						page++;
					}
					else
					{
						// An empty page reports completion and leaves page and hasMore unchanged.
						presenter.onPlayCompleted();
					}
				}
				// Buffering ends and loading clears even when Result is null, so the next load can
				// start.
				presenter.onBufferingEnd();
				loading = false;
			}

			@Override
			public void onResponseError(final VolleyError error)
			{
				presenter.onBufferingEnd();
				// Errors are reported to the player only on the first page. A failure on a later
				// page just clears loading so that page can be tried again.
				if (page == 1)
				{
					presenter.onPlayError();
				}
				loading = false;
			}
		}));
		loading = true;
		request.postRequest();
	}

	@Override
	public void setCallback(final PlayerCallback callback)
	{
		this.presenter = callback;
	}

	@Override
	public void stopPlayback()
	{
		// Only the pending request is cancelled. page, hasMore and the loaded singers stay as they
		// are.
		if (request != null)
		{
			request.cancelRequest();
		}
	}


}
