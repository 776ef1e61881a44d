/*
 * Binds AccessUserInfo items into member_item rows, each showing an avatar, the nickname and a
 * gender icon to the right of the name. The constructor passes the MemberViewHolder class and the
 * list to AnnotatedListAdapter, whose holder fields are found through the HolderLayout and
 * HolderViewId annotations. bindView then fills one holder for one position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.List;

public final class AccessUserAdapter extends AnnotatedListAdapter {
    /**
     * Side length in pixels of the gender icon beside the name, read once when the adapter is
     * built.
     */
    private int avatarSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);
    @Override
    public void bindView(Object target, int position) {
        // target is the holder made from MemberViewHolder, and the item is cast to AccessUserInfo,
        // so the list must hold only that type.
        MemberViewHolder holder = (MemberViewHolder) target;
        AccessUserInfo user = (AccessUserInfo) getItem(position);
        // The avatar is loaded only when headIcon is not blank, else cleared. Spaces become %20,
        // and the image is resized to fhd_314 square.
        if (StringUtils2.isNotBlank((CharSequence) user.headIcon))
            FrescoHelper.loadResized(holder.avatar, AppUtil.encodeMixed(user.headIcon.replace(" ", "%20")),
                DeviceUtils.getDimensionPx(R.dimen.fhd_314),
                DeviceUtils.getDimensionPx(R.dimen.fhd_314));
        else
            holder.avatar.setImageURI("");
        holder.nameText.setText(user.nickname);
        // "2" shows the woman icon and "1" the man icon. Any other value clears the name's
        // drawables.
        if ("2".equals(user.gender)) {
            Drawable bonus = DeviceUtils.getDrawableRes(R.drawable.woman);
            // setCompoundDrawables draws with the bounds already on the drawable, unlike the
            // intrinsic-bounds variant, so the avatarSize square is set first.
            bonus.setBounds(0, 0, avatarSize, avatarSize);
            holder.nameText.setCompoundDrawables(null, null, bonus, null);
            // Six pixels of gap between the name text and the icon.
            holder.nameText.setCompoundDrawablePadding(6);
        } else if ("1".equals(user.gender)) {
            Drawable bonus = DeviceUtils.getDrawableRes(R.drawable.man);
            bonus.setBounds(0, 0, avatarSize, avatarSize);
            holder.nameText.setCompoundDrawables(null, null, bonus, null);
            holder.nameText.setCompoundDrawablePadding(6);
        } else {
            // Clearing here means a holder that showed a user with a gender icon does not keep
            // that icon for a user without one.
            holder.nameText.setCompoundDrawables(null, null, null, null);
        }
    }

    public AccessUserAdapter(Context context, List<AccessUserInfo> infoList) {
        super(context, MemberViewHolder.class, infoList);
    }
    /**
     * member_item is the row layout, and ranking_image and name are the views placed into avatar
     * and nameText.
     */
    @HolderLayout(R.layout.member_item)
    public static class MemberViewHolder {
        @HolderViewId(R.id.ranking_image)
        SimpleDraweeView avatar;
        @HolderViewId(R.id.name)
        TextView nameText;
    }
}
