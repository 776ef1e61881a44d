/*
 * Holds two list adapters. The RecyclerView adapter binds ActInfo records into cards showing a
 * 1-based index, a date range, the title and a poster, plus a join count or an ended message
 * depending on status. The nested CoverListAdapter2 is a BaseAdapter for list views that renders
 * CoverEntity rows with a zero-padded rank, avatar, nickname with gender icon, badge and source
 * flag. The act list is owned by the adapter and replaced wholesale through setActs, which does
 * not notify, so the caller must notify afterwards. Only the last card shows a trailing Space,
 * whose width depends on lastSpaceWide.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 专区信息
 */
public final class ActFocusRecyclerViewAdapter extends BaseRecyclerAdapter {


    /**
     * Final and created empty, so it is never null; setActs only replaces its contents.
     */
    private final List<ActInfo> acts = new ArrayList<>();

    /**
     * Read only when the last position is bound, so a change shows only after that item is
     * rebound.
     */
    public boolean lastSpaceWide;//为true时最后一项后的留白使用较大宽度
    public ActFocusRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * Clears first and then copies the argument, so later changes to the caller's list do not
     * reach the adapter. A null argument throws inside addAll after the old contents are already
     * cleared.
     */
    public final void setActs(List<ActInfo> acts) {
        this.acts.clear();
        this.acts.addAll(acts);
    }

    /**
     * Returns null for any position outside 0 to size-1; for example, with 3 acts, position 3
     * gives null.
     */
    public final ActInfo getAct(int position) {
        if (acts == null || acts.size() <= position || position < 0) {
            return null;
        }
        return acts.get(position);
    }

    @Override
    public int getItemCount() {
        return acts == null ? 0 : acts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_act_zone_item, viewGroup, false);
        return new ViewHolder(convertView, R.id.item_ll);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {

        ((ViewHolder) v).index.setText(position + 1 + "");
        // Bound positions are within getItemCount, so the act is non-null here.
        ActInfo act = getAct(position);

        // Parses begin and end in "yyyy-MM-dd HH:mm:ss" and re-formats them as "yyyy.MM.dd", which
        // drops the time of day.
        String dateBegin = DateUtil.format(DateUtil.parse(act.begin, "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd");
        String dateEnd = DateUtil.format(DateUtil.parse(act.end, "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd");
        ((ViewHolder) v).actTime.setText(context.getString(R.string.act_time, dateBegin, dateEnd));

        // Only status "1" counts as running: the banner is enabled and the join count uses the
        // colours saved in the holder. Any other status shows fixed ended text in the end colour
        // and disables the banner. Restoring the saved colours is what undoes the end colour on a
        // recycled holder.
        if (StringUtils2.isEqual(act.status, "1")) {
            ((ViewHolder) v).banner.setEnabled(true);
            ((ViewHolder) v).joinNum.setText(context.getString(R.string.act_join_count, act.joincount));
            ((ViewHolder) v).joinNum.setTextColor(((ViewHolder) v).joinNumColors);
        } else {
            ((ViewHolder) v).joinNum.setText("活动已结束，进入查看获奖详情");
            ((ViewHolder) v).joinNum.setTextColor(AppContext.getResources().getColor(R.color.actzone_end_text));
            ((ViewHolder) v).banner.setEnabled(false);
        }

        ((ViewHolder) v).title.setText(act.name);
        // The poster URL gets the same space-to-%20 step as the other adapters and is requested at
        // fhd_680 by fhd_376; a null poster would throw here.
        FrescoHelper.loadResized(((ViewHolder) v).poster, AppUtil.encodeMixed(act.poster.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_680), DeviceUtils.getDimensionPx(R.dimen.fhd_376));

        // Only the final card shows the trailing Space, at fhd_381 when lastSpaceWide is set and
        // fhd_81 otherwise. Every other position hides it, so a holder recycled from the last slot
        // does not keep the gap.
        if (position == getItemCount() - 1) {
            int parentVisibility = lastSpaceWide ? R.dimen.fhd_381 : R.dimen.fhd_81;
            int width = AppContext.getResources().getDimensionPixelSize(parentVisibility);
            ((ViewHolder) v).space.getLayoutParams().width = width;
            ((ViewHolder) v).space.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) v).space.setVisibility(View.GONE);
        }

        //恢复item的缩放
        if (((ViewHolder) v).itemView.getScaleX() != 1) {
            ((ViewHolder) v).itemView.setScaleX(1f);
            ((ViewHolder) v).itemView.setScaleY(1f);
        }
    }


    /**
     * Caches the child views and the join-count text colours from the freshly inflated layout.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView index;
        TextView actTime;
        TextView title;
        TextView joinNum;
        /**
         * The layout's original colour list, used to restore a running act's join count after an
         * ended act recolours the view.
         */
        ColorStateList joinNumColors;
        SimpleDraweeView poster;
        ImageView banner;
        View itemView2;
        View actItem;
        Space space;

        public ViewHolder(View itemView, int rootViewId) {
            super(itemView);
            super.setRootViewListener(itemView, rootViewId);
            itemView2 = itemView.findViewById(R.id.itemView2);
            actItem = itemView.findViewById(R.id.act_item);
            index = (TextView) itemView.findViewById(R.id.act_index);
            title = (TextView) itemView.findViewById(R.id.act_title);
            actTime = (TextView) itemView.findViewById(R.id.act_time);
            joinNum = (TextView) itemView.findViewById(R.id.join_num);
            // Captured at holder creation, before any bind has changed the colour, so it always
            // holds the layout's own colours.
            joinNumColors = joinNum.getTextColors();
            poster = (SimpleDraweeView) itemView.findViewById(R.id.act_poster);
            banner = (ImageView) itemView.findViewById(R.id.act_banner);
            space = (Space) itemView.findViewById(R.id.space);
        }

        /**
         * Focus swaps the two backgrounds. Focused: the outer item becomes a transparent colour
         * and itemView2 gets the bottom background. Unfocused: the outer item gets the plain
         * background and itemView2 has none.
         */
        @Override
        public void onItemFocusChange(boolean hasFocus) {
            if (hasFocus) {
                actItem.setBackgroundResource(R.color.iflytek_alpha_zero);
                itemView2.setBackgroundResource(R.drawable.songlist_item_bottom_bg);
            } else {
                actItem.setBackgroundResource(R.drawable.songlist_item_bg);
                itemView2.setBackgroundResource(0);
            }
        }
    }

    /**
     * Uses the classic convertView and tag pattern for ListView-style containers; the cover list
     * is held by reference, not copied.
     */
    public static final class CoverListAdapter2 extends BaseAdapter {

        private Context context;
        private List<CoverEntity> covers;
        /**
         * Despite its name, this value is used as the width and height of the gender icon's
         * bounds.
         */
        private int padding = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

        public CoverListAdapter2(Context context, List<CoverEntity> covers) {
            this.context = context;
            this.covers = covers;
        }

        @Override
        public int getCount() {
            if (covers == null) {
                return 0;
            }
            return covers.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions and a null list give null rather than throwing.
            if (covers == null || covers.size() <= position || position < 0) {
                return null;
            }
            return covers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            CoverItemHolder holder = null;

            // A new view gets a holder that stores itself as the view's tag; a reused view reads
            // that tag back. This relies on CoverItemHolder's constructor calling setTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_act_new_cover_item, viewGroup, false);
                holder = new CoverItemHolder(convertView);
            } else {
                holder = (CoverItemHolder) convertView.getTag();
            }

            CoverEntity cover = covers.get(position);
            // The rank is 1-based and zero-padded below 10: position 0 shows "01", 8 shows "09"
            // and 9 shows "10".
            holder.indexView.setText(position + 1 < 10 ? "0" + (position + 1) : String.valueOf(position + 1));
            holder.titleView.setText(cover.resourcename);
            holder.nameView.setText(cover.userinfo.getShowNickName());

            // The avatar URL comes from userinfo.headIcon, which must be non-null; it is requested
            // at a fhd_70 square.
            FrescoHelper.loadResized(holder.headView, AppUtil.encodeMixed(cover.userinfo.headIcon.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_70), DeviceUtils.getDimensionPx(R.dimen.fhd_70));

            // Same gender-icon rule as the cover adapter: "2" and "1" get a bounded icon, and
            // anything else clears the drawables.
            if ("2".equals(cover.userinfo.gender)) {
                Drawable woman = context.getResources().getDrawable(R.drawable.woman);
                woman.setBounds(0, 0, padding, padding);
                holder.nameView.setCompoundDrawables(null, null, woman, null);
                holder.nameView.setCompoundDrawablePadding(6);
            } else if ("1".equals(cover.userinfo.gender)) {
                Drawable man = context.getResources().getDrawable(R.drawable.man);
                man.setBounds(0, 0, padding, padding);
                holder.nameView.setCompoundDrawables(null, null, man, null);
                holder.nameView.setCompoundDrawablePadding(6);
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            //加v标签
            if (StringUtils2.isNotBlank(cover.userinfo.vipIdt)) {
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }


            // Same source rule, but with the tag_icon_* drawables; other values hide the flag.
            if (StringUtils2.isEqual("2", cover.from)) {
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setImageResource(R.drawable.tag_icon_tv);
            } else if (StringUtils2.isEqual("1", cover.from)) {
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setImageResource(R.drawable.tag_icon_phone);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Finds the row's child views once and stores itself in the view's tag, which getView
         * reads back on reuse.
         */
        public final class CoverItemHolder {
            TextView indexView;
            SimpleDraweeView headView;
            TextView nameView;
            TextView titleView;
            ImageView flagView;
            ImageView vipView;

            public CoverItemHolder(View convertView) {
                indexView = (TextView) convertView.findViewById(R.id.newcover_tv_index);
                headView = (SimpleDraweeView) convertView.findViewById(R.id.newcover_sd_head);
                nameView = (TextView) convertView.findViewById(R.id.newcover_tv_username);
                titleView = (TextView) convertView.findViewById(R.id.newcover_tv_covername);
                flagView = (ImageView) convertView.findViewById(R.id.tv_flag);
                vipView = (ImageView) convertView.findViewById(R.id.newcover_iv_bigv);
                convertView.setTag(this);
            }
        }
    }

}
