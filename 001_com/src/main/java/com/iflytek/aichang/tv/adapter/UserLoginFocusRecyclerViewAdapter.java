/*
 * Shows users to choose from in a RecyclerView, each with an avatar, a nickname, a gender icon and
 * a line with age and star sign. Each holder hands its rl_item view to the base class's
 * setRootViewListener. The holder highlights its bg view when onItemFocusChange reports focus.
 * users is filled from outside, and getUser gives a bounds-checked lookup that accepts any
 * position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.Date;

public final class UserLoginFocusRecyclerViewAdapter extends BaseRecyclerAdapter {

    public final ArrayList<AccessUserInfo> users = new ArrayList<>();
    /**
     * Pixel size of the gender icon's bounds, needed because setCompoundDrawables draws with the
     * drawable's bounds.
     */
    private int itemSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_user_item, parent, false);
        return new ViewHolder(view,R.id.rl_item);
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView vName;
        TextView vAge;
        View bg;
        SimpleDraweeView iImg;

        public ViewHolder(View view,int id) {
            super(view);
            super.setRootViewListener(view,id);
            this.bg=view.findViewById(R.id.bg_rl);
            vAge=(TextView) view.findViewById(R.id.age_tv);
            vName = (TextView) view.findViewById(R.id.tv_name);
            iImg = (SimpleDraweeView) view.findViewById(R.id.iv_img);
        }

        /**
         * Gaining focus puts the highlight drawable on bg, and losing it sets resource 0, which
         * removes the background.
         */
        @Override
        public void onItemFocusChange(boolean hasfocus) {
            if (hasfocus) {
                bg.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                bg.setBackgroundResource(0);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        final AccessUserInfo user = users.get(position);
        mHolder.vName.setText(user.getShowNickName());
        // Both numeric codes and words are accepted: "1" or "male" for man, "2" or "female" for
        // woman. Any other value clears the drawable.
        if (StringUtils2.isEqual("1",user.gender)|| StringUtils2.isEqual("male",user.gender)) {
            Drawable man = DeviceUtils.getDrawableRes(R.drawable.man);
            man.setBounds(0, 0, itemSize, itemSize);
            mHolder.vName.setCompoundDrawables(null, null,man , null);
            mHolder.vName.setCompoundDrawablePadding(DeviceUtils.getDimensionPx(R.dimen.fhd_8));
        } else if (StringUtils2.isEqual("2",user.gender)||StringUtils2.isEqual("female",user.gender)) {
            Drawable woman = DeviceUtils.getDrawableRes(R.drawable.woman);
            woman .setBounds(0, 0, itemSize, itemSize);
            mHolder.vName.setCompoundDrawables(null, null, woman, null);
            mHolder.vName.setCompoundDrawablePadding(DeviceUtils.getDimensionPx(R.dimen.fhd_8));
        } else {
            mHolder.vName.setCompoundDrawables(null, null, null, null);
        }


        // With no birthday the age line shows a fixed placeholder. Otherwise birthday is parsed as
        // yyyy-MM-dd, for example "2000-05-10", and the line shows the whole years up to now, the
        // age unit and the star sign from the same date.
        if (TextUtils.isEmpty(user.getBirthday())) {
            mHolder.vAge.setText("未知");
        } else {
            String yearsBetween = String.valueOf(DateUtil.getYearsBetween(DateUtil.parseDate(user.birthday, "yyyy-MM-dd"), new Date()));
            String constellation = DateUtil.getConstellation(DateUtil.parseDate(user.birthday, "yyyy-MM-dd"));
            mHolder.vAge.setText(yearsBetween + "岁" + "   " + constellation);
        }


        // Spaces in headIcon become %20 before encodeMixed, so headIcon must not be null; the
        // image is requested resized to an fhd_196 square.
        FrescoHelper.loadResized(mHolder.iImg, AppUtil.encodeMixed(user.headIcon.replace(" ", "%20")),
                DeviceUtils.getDimensionPx(R.dimen.fhd_196),
                DeviceUtils.getDimensionPx(R.dimen.fhd_196));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public AccessUserInfo getUser(int position) {
        // Returns null instead of throwing for a negative or too large position: with 3 users,
        // positions 0 to 2 give a user, while 3 or -1 give null.
        return users != null && users.size() > position && position >= 0 ? users.get(position) : null;
    }

    public UserLoginFocusRecyclerViewAdapter(Context context) {
        super(context);
    }
}
