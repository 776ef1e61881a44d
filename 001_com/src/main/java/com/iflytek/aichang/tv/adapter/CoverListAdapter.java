/*
 * Shows cover entries as grid cells declared by annotations, with a cover image, a DIY marker, the
 * owner's gender icon, a VIP mark, the owner's nickname and the cover title. Both constructors
 * pass the holder class and 1.2f to the base class, and the second also passes a GridRecyclerView.
 * Binding loads a resized image and sets each marker from the entry's covertype and userinfo
 * fields. On focus, the image's last two corner radii drop to 0 and the bottom layout gets a
 * background; on losing focus, all four radii return to fhd_9 and the background is cleared.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

/**
 * 翻唱列表
 */
public final class CoverListAdapter extends AnnotatedRecyclerAdapter {

    /**
     * The constructor does no view lookups itself; every field is declared only through its
     * HolderViewId annotation.
     */
    @HolderLayout(value = R.layout.cover_item, rootId = R.id.cover_item_root)
    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @HolderViewId(R.id.cover_img)
        SimpleDraweeView coverImage;

        @HolderViewId(R.id.cover_diy)
        ImageView coverDiy;

        @HolderViewId(R.id.cover_owner_vip)
        ImageView coverOwnerVip;

        @HolderViewId(R.id.cover_owner_sex)
        ImageView coverOwnerSex;

        @HolderViewId(R.id.cover_owner_name)
        TextView coverOwnerName;

        @HolderViewId(R.id.cover_name)
        TextView coverName;
        @HolderViewId(R.id.cover_bottom_layout)
        RelativeLayout coverBottomLayout;

        public ViewHolder(View v) {
            super(v);

        }
        @Override
        public void onItemFocusChange(boolean hasFocus) {
            if (hasFocus) {
                // The first two radii stay fhd_9 and the last two become 0, meeting the
                // highlighted bottom layout with square corners.
                FrescoHelper.setCornerRadii(coverImage, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), 0, 0);
                coverBottomLayout.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                FrescoHelper.setCornerRadii(coverImage, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_9));
                coverBottomLayout.setBackgroundResource(0);
            }
        }
    }

    public CoverListAdapter(Context context) {
        super(context, ViewHolder.class, 1.2f);
    }

    public CoverListAdapter(Context context, GridRecyclerView recyclerView) {
        super(context, ViewHolder.class, 1.2f, recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        final ViewHolder holder = (ViewHolder) v;
        // The items must be CoverEntity objects; any other type makes this cast throw
        // ClassCastException.
        CoverEntity dataObj = (CoverEntity) getItem(position);

        // A blank frontpicture makes no image request, and a reused cell has its image cleared.
        if(StringUtils2.isNotBlank(dataObj.frontpicture)){
            // Spaces are turned into %20 before encodeMixed, and the image is requested at fhd_292
            // by fhd_295 pixels.
            FrescoHelper.loadResized(holder.coverImage, AppUtil.encodeMixed(dataObj.frontpicture.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_292), DeviceUtils.getDimensionPx(R.dimen.fhd_295));
        }else{
            holder.coverImage.setImageURI("");
        }
        // Only covertype "3" shows the DIY marker; any other value, null included, hides it,
        // because the constant is the receiver of equals.
        if("3".equals(dataObj.covertype)){
            holder.coverDiy.setVisibility(View.VISIBLE);
        }else {
            holder.coverDiy.setVisibility(View.GONE);
        }
        // userinfo must be non-null. Gender "2" shows the woman icon and "1" the man icon. Any
        // other value clears the icon.
        if("2".equals(dataObj.userinfo.gender)){
            holder.coverOwnerSex.setImageResource(R.drawable.woman);
        }else if("1".equals(dataObj.userinfo.gender)){
            holder.coverOwnerSex.setImageResource(R.drawable.man);
        }else{
            holder.coverOwnerSex.setImageDrawable(null);
        }
        // TextUtils.isEmpty treats null and "" alike, so the VIP mark shows only for a non-empty
        // vipIdt.
        if (TextUtils.isEmpty(dataObj.userinfo.vipIdt)) {
            holder.coverOwnerVip.setVisibility(View.GONE);
        } else {
            holder.coverOwnerVip.setVisibility(View.VISIBLE);
        }
        // The displayed name comes from getShowNickName rather than straight from a field of
        // userinfo.
        holder.coverOwnerName.setText(dataObj.userinfo.getShowNickName());
        // The title is set on every bind, so a recycled cell always shows this entry's
        // resourcename.
        holder.coverName.setText(dataObj.resourcename);

    }

}
