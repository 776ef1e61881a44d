/*
 * Binds a list of AccessUserInfo members to member_item rows. Each row shows the member's head
 * image, loaded through Fresco at a fixed fhd_314 square size, and the nickname with a gender icon
 * drawn to its right. BaseListAdapter is given the ViewHolder class, whose annotations name the
 * layout and the view ids it fills, and it calls setViewHolder for each position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.string.StringUtil;

import java.util.List;

public class FamilyImageAdapter extends BaseListAdapter<FamilyImageAdapter.ViewHolder, AccessUserInfo> {

    /**
     * Side length in pixels of the gender icon, read once when the adapter is built. setBounds
     * needs it because setCompoundDrawables draws the drawable at the bounds it already has.
     */
    private int icoWidth = AppUtil.getDimen(R.dimen.fhd_26);

    public FamilyImageAdapter(Context context, List<AccessUserInfo> columnEntities) {
        super(context, ViewHolder.class, columnEntities);
    }

    @Override
    public void setViewHolder(ViewHolder viewHolder, int position) {
        AccessUserInfo info = getItem(position);
        // A blank headIcon clears the image. Spaces are turned into %20 before encodeURL.
        if (StringUtil.isNotBlank(info.headIcon)) {
            FrescoHelper.loadResized(viewHolder.img, Util.encodeURL(info.headIcon.replace(" ", "%20"))
                    , AppUtil.getDimen(R.dimen.fhd_314), AppUtil.getDimen(R.dimen.fhd_314));
        } else {
            viewHolder.img.setImageURI("");
        }

        viewHolder.name.setText(info.nickname);

        // Gender "2" gets the woman icon and "1" the man icon, each set 6 pixels from the text.
        // Any other value, null included, removes the icon so the name stands alone.
        if ("2".equals(info.gender)) {
            Drawable nav_up = AppUtil.getDrawable(R.drawable.woman);
            nav_up.setBounds(0, 0, icoWidth, icoWidth);
            viewHolder.name.setCompoundDrawables(null, null, nav_up, null);
            viewHolder.name.setCompoundDrawablePadding(6);
        } else if ("1".equals(info.gender)) {
            Drawable nav_up = AppUtil.getDrawable(R.drawable.man);
            nav_up.setBounds(0, 0, icoWidth, icoWidth);
            viewHolder.name.setCompoundDrawables(null, null, nav_up, null);
            viewHolder.name.setCompoundDrawablePadding(6);
        } else {
            viewHolder.name.setCompoundDrawables(null, null, null, null);
        }
    }

    @HolderLayout(R.layout.member_item)
    public static class ViewHolder {
        @HolderViewId(R.id.ranking_image)
        SimpleDraweeView img;
        @HolderViewId(R.id.name)
        TextView name;
    }
}
