/*
 * Shows singer search results, each item with the singer's picture and name. Focusing an item
 * changes the name background and the picture's rounded corners. Clicking an item saves the name
 * to search history, posts a report request, sends an analytics event and opens the singer detail
 * screen. refreshData either replaces or extends the list, then notifies the RecyclerView. When
 * the view is a GridRecyclerView, it also updates that view's stored count and position.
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
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.MusicSingerDetailActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.SearchSinger;
import com.iflytek.aichang.tv.http.request.ReportSingerSearchRequest;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * T lets the constructor take any RecyclerView; refreshData does extra position bookkeeping only
 * when it is a GridRecyclerView.
 */
public final class SingerSearchAdapter<T extends RecyclerView> extends BaseRecyclerAdapter {
   /**
    * Backing data for every bind, click and count; code that changes it directly, outside
    * refreshData, must send its own notify call.
    */
   public final ArrayList<SearchSinger> singers = new ArrayList();
   private T recyclerView;

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // R.id.rl_item is passed to the holder, which hands it to setRootViewListener as the view
      // that reacts to focus and clicks.
      return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_choose_singer_item2, parent, false), R.id.rl_item);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ViewHolder holder = (SingerSearchAdapter.ViewHolder)viewHolder;
      SearchSinger singer = this.singers.get(position);
      if(StringUtils2.isNotBlank(singer.getArtistPic())) {
         // spaces in the picture URL have to be escaped before loading
         FrescoHelper.loadResized(holder.iImg, AppUtil.encodeMixed(singer.getArtistPic().replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_219), DeviceUtils.getDimensionPx(R.dimen.fhd_220));
      } else {
         // An empty URI clears the picture, so a recycled holder does not keep the previous
         // singer's image.
         holder.iImg.setImageURI("");
      }

      holder.tvSingerName.requestLayout();
      holder.tvSingerName.setText(singer.getSingerName());
   }

   @Override
   public final int getItemCount() {
      return this.singers == null?0:this.singers.size();
   }

   /**
    * Holds the name and picture views of one item and restyles them when focus moves.
    */
   public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
      TextView tvSingerName;
      SimpleDraweeView iImg;

      public ViewHolder(View view, int rootViewId) {
         super(view);
         super.setRootViewListener(view, rootViewId);
         this.tvSingerName = (TextView)view.findViewById(R.id.tv_name);
         this.iImg = (SimpleDraweeView)view.findViewById(R.id.iv_img);
      }

      @Override
      public void onItemFocusChange(boolean hasFocus) {
         // When focused, only the top corners are rounded and the name gets a background; when
         // unfocused, all four corners use the fhd_8 radius and the name background is removed.
         if(hasFocus) {
            this.tvSingerName.setBackgroundResource(R.drawable.singer_item_text_bg);
            FrescoHelper.setCornerRadiiWithPlaceholder(this.iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), 0.0F, 0.0F, R.drawable.top_round_pt);
         } else {
            this.tvSingerName.setBackgroundResource(0);
            FrescoHelper.setCornerRadiiWithPlaceholder(this.iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), R.drawable.home_page_holder);
         }

      }
   }

   public SingerSearchAdapter(Context context, T recyclerView) {
      super(context);
      this.recyclerView = recyclerView;
      // The click listener is set once here, so every holder created later shares it.
      this.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
         @Override
         public final void onItemClick(View view, int position) {
            // The clicked position indexes singers directly, so it must match the list as it was
            // last notified.
            final SearchSinger singer = SingerSearchAdapter.this.singers.get(position);
            SearchHistoryManager.getInstance().save(singer.getSingerName());
            (new ReportSingerSearchRequest(singer.getId(), new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
               @Override
               public final void onResponseFailed(Object result, boolean flag) {
               }

               @Override
               public final void onResponseSuccess(Object result) {
               }

               @Override
               public final void onResponseError(VolleyError error) {
               }
            }))).postRequest();
            EventReporter reporter = EventReporter.getInstance();
            String singerName = singer.getSingerName();
            String singerId = String.valueOf(singer.getId());
            // The analytics event carries the singer name and id, plus two fixed values for the
            // label and search type.
            HashMap map = new HashMap();
            map.put("coll_name", singerName);
            map.put("coll_id", singerId);
            map.put("event_label", "b");
            map.put("search_type", "1");
            ReportAgent.onEventWithParams(reporter.application, "event_search", map);
            // The detail screen is given the zyArtistId, while the report and the event use getId.
            // A negative request code makes startForResult behave like a plain start, with no
            // result returned.
            MusicSingerDetailActivity_.newIntentBuilder(view.getContext()).artistPic(singer.getArtistPic()).singerName(singer.getSingerName()).artistId(String.valueOf(singer.getZyArtistId())).startForResult(-1);
         }
      });
   }

   // page 0 replaces the current list, later pages are appended
   public final void refreshData(List<SearchSinger> list, int page) {
      // Captured before the list changes so it can serve as the start of the inserted range; with
      // 20 items and a 10-item page, it yields notifyItemRangeInserted(20, 10).
      int oldCount = this.getItemCount();
      if(page == 0) {
         // Scrolls back to the top before the content is replaced, so the view is not left past
         // the end of a shorter list.
         this.recyclerView.scrollToPosition(0);
         this.singers.clear();
         if(list != null && !list.isEmpty()) {
            this.singers.addAll(list);
         }
      } else {
         this.singers.addAll(list);
      }

      if(page == 0) {
         // A GridRecyclerView learns the new total and has its current position reset to 0,
         // matching the scroll above.
         if(this.recyclerView instanceof GridRecyclerView) {
            ((GridRecyclerView)this.recyclerView).setLastTotalCount(this.getItemCount());
            ((GridRecyclerView)this.recyclerView).setCurrentPosition(0);
         }

         notifyDataSetChanged();
      } else {
         // On append, the grid recomputes its scroll position; then only the new range is
         // announced, so the existing items are not rebound.
         if(this.recyclerView instanceof GridRecyclerView) {
            ((GridRecyclerView)this.recyclerView).refreshScrollPosition();
         }

         notifyItemRangeInserted(oldCount, list.size());
      }
   }
}
