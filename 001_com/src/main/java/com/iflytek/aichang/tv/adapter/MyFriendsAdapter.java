/*
 * Shows a list of friends or fans with a rank number, nickname and gender icon, age and star sign,
 * VIP tag, avatar and follow status. Callers append pages with addList, remove a single row or
 * clear everything, and each of these refreshes the list. setServerTime supplies the reference
 * date for ages. Rows drawn before it is set show an unknown age until they are redrawn.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {
    private final Context context;
    private List<AccessUserInfo> slist;
    /**
     * Reference "now" for the age calculation, null until setServerTime is called.
     */
    private Date servertime;

    /**
     * Side length in pixels of the square gender icon drawn after the nickname.
     */
    private int icoWidth = AppUtil.getDimen(R.dimen.fhd_26);

    public MyFriendsAdapter(Context context) {
        this.context = context;
        slist = new ArrayList<AccessUserInfo>();
    }

    /**
     * Appends rather than replaces, so paging in more results keeps the earlier rows.
     */
    public void addList(List<AccessUserInfo> list) {
        slist.addAll(list);
        notifyDataSetChanged();
    }

    public void setServerTime(Date servertime) {
        this.servertime = servertime;
    }

    @Override
    public int getCount() {
        return slist == null ? 0 : slist.size();
    }

    /**
     * position indexes the current list: later rows move up by one, and the list refreshes.
     */
    public void remove(int position) {
        slist.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        slist.clear();
        notifyDataSetChanged();
    }

    @Override
    public AccessUserInfo getItem(int position) {
        return slist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final AccessUserInfo item = slist.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fans_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {
            holder.id.setText(String.format("%02d", position + 1));
            holder.nickname.setText(item.nickname);
            if ("2".equals(item.gender)) {
                Drawable nav_up = context.getResources().getDrawable(R.drawable.woman);
                // setCompoundDrawables draws using the drawable's own bounds, so they are first
                // set to a square of icoWidth. Gender 2 uses the woman icon, 1 uses the man icon,
                // and any other value clears the icon so a recycled row drops the previous one.
                nav_up.setBounds(0, 0, icoWidth, icoWidth);
                holder.nickname.setCompoundDrawables(null, null, nav_up, null);
                holder.nickname.setCompoundDrawablePadding(AppUtil.getDimen(R.dimen.fhd_6));
            } else if ("1".equals(item.gender)) {
                Drawable nav_up = context.getResources().getDrawable(R.drawable.man);
                nav_up.setBounds(0, 0, icoWidth, icoWidth);
                holder.nickname.setCompoundDrawables(null, null, nav_up, null);
                holder.nickname.setCompoundDrawablePadding(AppUtil.getDimen(R.dimen.fhd_6));
            } else {
                holder.nickname.setCompoundDrawables(null, null, null, null);
            }
            // Age is measured from the birthday (yyyyMMddHHmmss) to the server time, not the
            // device clock, and the star sign comes from the same birthday. With no server time or
            // a blank birthday, the row reads 未知 (unknown).
            if (servertime != null && StringUtil.isNotBlank(item.birthday)) {
                String age = String.valueOf(DateUtil.getAge(DateUtil.fmtStrToDate(item.birthday, "yyyyMMddHHmmss"), servertime));

                String star = DateUtil.date2Constellation(DateUtil.fmtStrToDate(item.birthday, "yyyyMMddHHmmss"));

                holder.age.setText(age + "岁   " + star);
            } else {
                holder.age.setText("未知");
            }
            if (!TextUtils.isEmpty(item.vipIdt)) {
                holder.vTag.setVisibility(View.VISIBLE);
            } else {
                holder.vTag.setVisibility(View.GONE);
            }
            // Spaces in the avatar URL become %20 before encodeURL, and the image is decoded at
            // the fhd_108 square size to match the avatar view.
            FrescoHelper.loadResized(holder.iv_img, Util.encodeURL(item.headIcon.replace(" ", "%20")), AppUtil.getDimen(R.dimen.fhd_108), AppUtil.getDimen(R.dimen.fhd_108));

            // friendstatus 3 shows mutual follow and 1 shows already followed, while both 0 and 2
            // show not followed.
            if ("3".equals(item.friendstatus)) {
                holder.coverCount.setText("相互关注");
            } else if ("0".equals(item.friendstatus)) {
                holder.coverCount.setText("未关注");
            } else if ("1".equals(item.friendstatus)) {
                holder.coverCount.setText("已关注");
            } else if ("2".equals(item.friendstatus)) {
                holder.coverCount.setText("未关注");
            }
            // The divider is hidden only under the last row: with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        TextView id;
        TextView nickname;
        TextView age;
        TextView coverCount;
        SimpleDraweeView iv_img;
        View vTag;
        View divider;

        ViewHolder(View v) {
            vTag = v.findViewById(R.id.bigv_tag);
            divider = v.findViewById(R.id.divider);
            id = (TextView) v.findViewById(R.id.id);
            nickname = (TextView) v.findViewById(R.id.name_tv);
            iv_img = (SimpleDraweeView) v.findViewById(R.id.head_sdv);
            coverCount = (TextView) v.findViewById(R.id.cover_tv);
            age = (TextView) v.findViewById(R.id.birth_tv);
            v.setTag(this);
        }
    }

}
