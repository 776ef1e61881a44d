/*
 * Shows users in a RecyclerView, each with an avatar, a nickname, a gender icon and a VIP badge.
 * The users are held in the users list and replaced through setUsers. Binding reads a user by
 * position and loads the head icon through Fresco. Clicks and focus come from the photo layout
 * inside each row and go to the base holder's listeners.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public final class UserFocusRecyclerViewAdapter extends BaseRecyclerAdapter {

    public final ArrayList<AccessUserInfo> users = new ArrayList<>();

    /**
     * Edge length in pixels of the gender icon; setCompoundDrawables draws with the drawable's own
     * bounds, so the bounds are set to this size first.
     */
    private int itemSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mobile_user_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        AccessUserInfo user = users.get(position);

        mHolder.vName.setText(user.getShowNickName());
        // Gender "2" gets the woman icon and "1" the man icon. Any other value clears the
        // drawable, so a recycled holder shows no icon.
        if ("2".equals(user.gender)) {
            Drawable woman = context.getResources().getDrawable(R.drawable.woman);
            woman.setBounds(0, 0, itemSize, itemSize);
            mHolder.vName.setCompoundDrawables(null, null, woman, null);
            mHolder.vName.setCompoundDrawablePadding(6);
        } else if ("1".equals(user.gender)) {
            Drawable man = context.getResources().getDrawable(R.drawable.man);
            man.setBounds(0, 0, itemSize, itemSize);
            mHolder.vName.setCompoundDrawables(null, null, man, null);
            mHolder.vName.setCompoundDrawablePadding(6);
        } else {
            mHolder.vName.setCompoundDrawables(null, null, null, null);
        }

        // The badge shows whenever vipIdt has non-blank text and is hidden otherwise, so recycled
        // rows lose it.
        if (StringUtils2.isNotBlank(user.vipIdt)) {
            mHolder.mobile_user_bigv.setVisibility(View.VISIBLE);
        } else {
            mHolder.mobile_user_bigv.setVisibility(View.GONE);
        }


        // Spaces in headIcon become %20 before encodeMixed, so headIcon must not be null; the
        // image is requested resized to an fhd_180 square.
        FrescoHelper.loadResized(mHolder.iImg, AppUtil.encodeMixed(user.headIcon.replace(" ", "%20")),
                DeviceUtils.getDimensionPx(R.dimen.fhd_180),
                DeviceUtils.getDimensionPx(R.dimen.fhd_180));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView vName;
        SimpleDraweeView iImg;
        ImageView mobile_user_bigv;
        /**
         * Photo container that takes focus and clicks for the row in place of the root view.
         */
        View focusview;

        public ViewHolder(View view) {
            super(view);
            vName = (TextView) view.findViewById(R.id.mobile_user_name);
            mobile_user_bigv = (ImageView) view.findViewById(R.id.mobile_user_bigv);
            iImg = (SimpleDraweeView) view.findViewById(R.id.mobile_user_photo);
            focusview = view.findViewById(R.id.mobile_user_photo_layout);
            focusview.setOnClickListener(this);
            focusview.setOnFocusChangeListener(this);
        }

    }

    /**
     * Copies the given users into the fixed list without notifying the adapter, so the caller has
     * to trigger the refresh.
     */
    public void setUsers(List<AccessUserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public UserFocusRecyclerViewAdapter(Context context) {
        super(context);
    }


}
