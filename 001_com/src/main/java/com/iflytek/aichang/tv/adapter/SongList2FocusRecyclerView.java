/*
 * Shows song-list columns, each with a poster, a title, a formatted sing count and a description.
 * The list is shared by reference with its caller, so getItemCount and getItem always reflect the
 * caller's current contents. Focus changes swap the item's backgrounds, the count text color and
 * the mic icon. Only the last item makes its trailing Space visible.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.lang.NumberUtils;

import java.util.List;

public final class SongList2FocusRecyclerView extends FocusRecyclerViewAdapter {
   /**
    * Null means no items; getItemCount returns 0 in that case.
    */
   private List<ColumnEntity> columns;

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // R.id.item_ll becomes the root view whose focus and click events the base holder listens
      // to.
      return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.adapter_songlist_item, parent, false), R.id.item_ll);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      SongList2FocusRecyclerView.ViewHolder holder = (SongList2FocusRecyclerView.ViewHolder)viewHolder;
      Object entity = null;
      // The entity is read from the list only when the position lies inside it.
      if(this.columns != null && this.columns.size() > position && position >= 0) {
         entity = this.columns.get(position);
      }

      // Spaces are escaped before encodeMixed, and the poster is decoded at fhd_482 by fhd_266
      // rather than at full size.
      FrescoHelper.loadResized(holder.songlist_poster, AppUtil.encodeMixed(((ColumnEntity)entity).tvbigpic.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_482), DeviceUtils.getDimensionPx(R.dimen.fhd_266));
      holder.songlist_title.setText(((ColumnEntity)entity).columnname);
      // singcount is turned into a string first, because formatCount takes a string.
      holder.songlist_count.setText(NumberUtils.formatCount("" + ((ColumnEntity)entity).singcount));
      holder.songlist_description.setText(((ColumnEntity)entity).columndesc);
      // only the last item shows the trailing space
      if(position == this.getItemCount() - 1) {
         holder.songlist_item_space.setVisibility(View.VISIBLE);
      } else {
         holder.songlist_item_space.setVisibility(View.GONE);
      }

   }

   @Override
   public final int getItemCount() {
      return this.columns == null?0:this.columns.size();
   }

   /**
    * Leaves columns null, and nothing else sets it, so an adapter built this way always reports 0
    * items.
    */
   protected SongList2FocusRecyclerView() {
      super(null);
   }

   /**
    * The list is kept by reference: the screen appends pages to it and notifies.
    */
   public SongList2FocusRecyclerView(Context context, float scale, List<ColumnEntity> columns) {
      super(context, scale);
      this.columns = columns;
   }

   /**
    * Null outside the list.
    */
   @Override
   public final ColumnEntity getItem(int position) {
      // With 3 columns, positions 0 to 2 return an entity, while 3 and -1 return null.
      return this.columns != null && position >= 0 && position < this.columns.size() ? this.columns.get(position) : null;
   }

   /**
    * Holds one column's views; itemView2 and songlist_item are restyled on focus but get no data
    * on bind.
    */
   public class ViewHolder extends FocusRecyclerViewAdapter.BaseViewHolder {
      View songlist_item;
      SimpleDraweeView songlist_poster;
      ImageView songlist_mkf;
      TextView songlist_count;
      TextView songlist_title;
      TextView songlist_description;
      Space songlist_item_space;
      RelativeLayout itemView2;

      public ViewHolder(View view, int rootViewId) {
         super(view);
         super.setRootViewListener(view, rootViewId);
         this.songlist_item = view.findViewById(R.id.songlist_item);
         this.songlist_poster = (SimpleDraweeView)view.findViewById(R.id.songlist_poster);
         this.songlist_mkf = (ImageView)view.findViewById(R.id.songlist_mkf);
         this.songlist_count = (TextView)view.findViewById(R.id.songlist_count);
         this.songlist_title = (TextView)view.findViewById(R.id.songlist_title);
         this.songlist_description = (TextView)view.findViewById(R.id.songlist_description);
         this.songlist_item_space = (Space)view.findViewById(R.id.songlist_item_space);
         this.itemView2 = (RelativeLayout)view.findViewById(R.id.itemView2);
      }

      @Override
      public void onItemFocusChange(boolean hasFocus) {
         // Focused: the item background becomes the transparent color, the count turns white, the
         // mic icon switches to its highlighted drawable and itemView2 gets the bottom background.
         // Unfocused reverses all four, using the white_25p color and clearing itemView2's
         // background.
         if(hasFocus) {
            this.songlist_item.setBackgroundResource(R.color.iflytek_alpha_zero);
            this.songlist_count.setTextColor(SongList2FocusRecyclerView.this.mContext.getResources().getColor(R.color.iflytek_white));
            this.songlist_mkf.setImageResource(R.drawable.songlist_ico_mkf_h);
            this.itemView2.setBackgroundResource(R.drawable.songlist_item_bottom_bg);
         } else {
            this.songlist_item.setBackgroundResource(R.drawable.songlist_item_bg);
            this.songlist_count.setTextColor(SongList2FocusRecyclerView.this.mContext.getResources().getColor(R.color.iflytek_white_25p));
            this.songlist_mkf.setImageResource(R.drawable.songlist_ico_mkf);
            this.itemView2.setBackgroundResource(0);
         }

      }
   }
}
