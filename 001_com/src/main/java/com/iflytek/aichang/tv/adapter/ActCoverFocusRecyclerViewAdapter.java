/*
 * Binds a caller-owned list of CoverEntity items into RecyclerView cards. Each card shows the song
 * name, the nickname with a gender icon, a badge when vipIdt is non-blank, flower and play counts
 * shortened by formatCount, a source flag and a resized cover picture. The list is held by
 * reference and read at bind time, so a caller that changes it must also notify the adapter. Each
 * branch that sets an icon or visibility has a matching reset branch, because recycled holders
 * would otherwise keep the previous row's state.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 最新热门聚焦列表用的Adapter
 */
public final class ActCoverFocusRecyclerViewAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by reference with the caller, not copied; null yields zero items, but binding indexes
     * it directly.
     */
    public List<CoverEntity> covers;
    private Context context2;
    /**
     * Read once at construction and used as both width and height of the gender icon's bounds.
     */
    private int drawableSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    public ActCoverFocusRecyclerViewAdapter(Context context, List<CoverEntity> covers) {
        super(context);
        this.context2 = context;
        this.covers = covers;
    }

    @Override
    public int getItemCount() {
        return covers == null ? 0 : covers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it later.
        View convertView = LayoutInflater.from(context2).inflate(R.layout.adapter_act_hot_cover_item, viewGroup, false);
        // The root view id is passed to the base holder for its root-view listener.
        return new ViewHolder(convertView, R.id.itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        ViewHolder vh = (ViewHolder) v;
        CoverEntity cover = covers.get(position);
        vh.songName.setText(cover.resourcename);
        vh.nickname.setText(cover.userinfo.getShowNickName());
        // Spaces are turned into %20 before encodeMixed, and the image is requested at a fhd_269
        // square; frontpicture must be non-null.
        FrescoHelper.loadResized(vh.iImg, AppUtil.encodeMixed(cover.frontpicture.replace(" ", "%20")),
                context2.getResources().getDimensionPixelSize(R.dimen.fhd_269),
                context2.getResources().getDimensionPixelSize(R.dimen.fhd_269));

        // Only "2" and "1" get an icon. setCompoundDrawables uses the drawable's own bounds, which
        // is why setBounds is called first; without it the icon would have zero size.
        if ("2".equals(cover.userinfo.gender)) {
            Drawable woman = context2.getResources().getDrawable(R.drawable.woman);
            woman.setBounds(0, 0, drawableSize, drawableSize);
            vh.nickname.setCompoundDrawables(null, null, woman, null);
            vh.nickname.setCompoundDrawablePadding(6);
        } else if ("1".equals(cover.userinfo.gender)) {
            Drawable man = context2.getResources().getDrawable(R.drawable.man);
            man.setBounds(0, 0, drawableSize, drawableSize);
            vh.nickname.setCompoundDrawables(null, null, man, null);
            vh.nickname.setCompoundDrawablePadding(6);
        } else {
            vh.nickname.setCompoundDrawables(null, null, null, null);
        }
        //加v标签
        if (StringUtils2.isNotBlank(cover.userinfo.vipIdt)) {
            vh.find_bigv.setVisibility(View.VISIBLE);
        } else {
            vh.find_bigv.setVisibility(View.GONE);
        }
        vh.flowerCount.setText(formatCount(cover.flowercount));
        vh.playCount.setText(formatCount(cover.playcount));

        // Source flag: "2" shows the TV icon, "1" the phone icon, and any other value or null
        // hides it.
        if (StringUtils2.isEqual("2", cover.from)) {
            vh.tvFlag.setVisibility(View.VISIBLE);
            vh.tvFlag.setImageResource(R.drawable.cover_icon_tv);
        } else if (StringUtils2.isEqual("1", cover.from)) {
            vh.tvFlag.setVisibility(View.VISIBLE);
            vh.tvFlag.setImageResource(R.drawable.cover_icon_phone);
        } else {
            vh.tvFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the input unchanged when it is null, empty or below 10000. From 10000 to 99999 it
     * keeps one decimal and appends 万, and from 100000 it keeps whole units of 10000. For example,
     * 12345 becomes 1.2345 and formats to "1.2", giving "1.2万". 10000 formats as "1", which
     * parseDouble turns into "1.0万". 123456 gives "12万". A non-numeric string throws
     * NumberFormatException from Integer.valueOf, and a negative value is returned unchanged.
     */
    private static String formatCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            int playCount = Integer.valueOf(count);
            if (playCount / 10000 > 0) {
                if (playCount / 10000 < 10) {
                    // Double.parseDouble re-reads the formatted text, so a whole number always
                    // ends in ".0" in the result. For example, 99999 rounds to "10" and gives
                    // "10.0万".
                    DecimalFormat df = new DecimalFormat(".#");
                    return Double.parseDouble(df.format(playCount / 10000.0f)) + "万";
                } else if (playCount / 10000 >= 10) {
                    return (playCount / 10000) + "万";
                }
            }
        }
        return count;
    }

    /**
     * Looks up every child view once when the holder is created, so binding and focus handling
     * only touch the cached references.
     */
    public class ViewHolder extends BaseViewHolder {

        ImageView tvFlag;
        TextView nickname;
        TextView songName;
        SimpleDraweeView iImg;
        LinearLayout itemView2;
        LinearLayout flyt;
        TextView playCount;
        TextView flowerCount;
        View bottom_bg;
        ImageView find_bigv;

        public ViewHolder(View itemView, int rootViewId) {
            super(itemView);
            super.setRootViewListener(itemView, rootViewId);
            nickname = (TextView) itemView.findViewById(R.id.find_nickname);
            iImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            songName = (TextView) itemView.findViewById(R.id.find_cover_name);
            playCount = (TextView) itemView.findViewById(R.id.act_playcount);
            flowerCount = (TextView) itemView.findViewById(R.id.act_flower);
            tvFlag = (ImageView) itemView.findViewById(R.id.tv_flag);
            find_bigv = (ImageView) itemView.findViewById(R.id.find_bigv);
            itemView2 = (LinearLayout) itemView.findViewById(R.id.itemView2);
            flyt = (LinearLayout) itemView.findViewById(R.id.flyt);
            bottom_bg = itemView.findViewById(R.id.bottom_bg);
        }

        /**
         * When focused, the text area and bottom strip get highlight backgrounds, and only the
         * first two corner radii of the picture are set, with the last two at 0. When unfocused,
         * all four radii use fhd_12 and the backgrounds return to their plain versions.
         */
        @Override
        public void onItemFocusChange(boolean hasFocus) {
            if (hasFocus) {
                itemView2.setBackgroundResource(R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadii(iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12), 0, 0);
                bottom_bg.setBackgroundResource(R.drawable.member_name_bg_focus);
            } else {
                itemView2.setBackgroundResource(0);
                FrescoHelper.setCornerRadii(iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_12));
                bottom_bg.setBackgroundResource(R.drawable.member_name_bg);
            }
        }
    }
}
