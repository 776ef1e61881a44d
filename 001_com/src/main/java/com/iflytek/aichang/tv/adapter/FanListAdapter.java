/*
 * Shows a list of users, each row with a one-based index, the nickname with a gender icon, an age
 * and birthday line, a head image, a follow-status label and a divider. Callers add data with
 * addUsers, which appends, and remove it with clearUsers, which empties; both trigger a redraw.
 * The public currentDate must be set before rows are bound for ages to appear; otherwise every row
 * shows the fallback birth label. Rows are recycled through a FanHolder stored on each row's tag.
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
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FanListAdapter extends BaseAdapter {

    private List<AccessUserInfo> users;
    /**
     * Reference date for age calculation. While it is null, getView skips age and birthday for
     * every row.
     */
    public Date currentDate;
    private final Context context;
    /**
     * Pixel size of the gender icon, read once when the adapter is built. setCompoundDrawables
     * draws nothing without bounds, so each icon is given this square size.
     */
    private int iconSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    public FanListAdapter(Context context) {
        super();
        this.context = context;
        users = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so successive pages accumulate. clearUsers must be called
     * first to start a fresh list.
     */
    public final void addUsers(List<AccessUserInfo> userInfos) {
        users.addAll(userInfos);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return users == null ? 0 : users.size();
    }

    public final void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    public final Object getItem(int position) {
        return getUser(position);
    }

    public final AccessUserInfo getUser(int position) {
        return users.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The user is read before the row is prepared, so a bad position throws before any
        // inflation happens.
        AccessUserInfo user = users.get(position);
        FanHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fans_list_item, null);
            viewHolder = new FanHolder(convertView);
        } else {
            viewHolder = (FanHolder) convertView.getTag();
        }
        if (user != null) {

            viewHolder.idText.setText(String.format("%02d", position + 1));
            viewHolder.nameText.setText(user.nickname);
            // Gender "2" and "1" get the woman and man drawables to the right of the name, with
            // fhd_6 padding. Any other value clears the compound drawables so a recycled row does
            // not keep a previous icon.
            if ("2".equals(user.gender)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
                drawable.setBounds(0, 0, iconSize, iconSize);
                viewHolder.nameText.setCompoundDrawables(null, null, drawable, null);
                viewHolder.nameText.setCompoundDrawablePadding(DeviceUtils.getDimensionPx(R.dimen.fhd_6));
            } else if ("1".equals(user.gender)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);
                drawable.setBounds(0, 0, iconSize, iconSize);
                viewHolder.nameText.setCompoundDrawables(null, null, drawable, null);
                viewHolder.nameText.setCompoundDrawablePadding(DeviceUtils.getDimensionPx(R.dimen.fhd_6));
            } else {
                viewHolder.nameText.setCompoundDrawables(null, null, null, null);
            }

            StringBuilder stringBuilder = new StringBuilder();
            // Both a reference date and a non-blank birthday are needed. The birthday is parsed as
            // yyyyMMddHHmmss, e.g. an age of 25 yields "25岁", three spaces, then the formatted
            // birthday.
            if (currentDate != null && StringUtils2.isNotBlank(user.birthday)) {

                int age = DateUtil.getAge(DateUtil.parse(user.birthday, "yyyyMMddHHmmss"), currentDate);
                stringBuilder.append(String.valueOf(age)).append("岁").append("   ");
                stringBuilder.append(DateUtil.formatBirthday(DateUtil.parse(user.birthday, "yyyyMMddHHmmss")));
                viewHolder.birthText.setText(stringBuilder.toString());
            } else {
                viewHolder.birthText.setText("未知");

            }


            // Any non-empty vipIdt shows the tag; null or empty hides it.
            if (TextUtils.isEmpty(user.vipIdt)) {
                viewHolder.bigVTag.setVisibility(View.GONE);
            } else {
                viewHolder.bigVTag.setVisibility(View.VISIBLE);
            }

            // Spaces in the head icon URL become %20 before the rest is encoded by encodeMixed.
            // The image is then loaded resized to the fhd_108 square.
            String encoded = AppUtil.encodeMixed(user.headIcon.replace(" ", "%20"));

            FrescoHelper.loadResized(viewHolder.headView, encoded, DeviceUtils.getDimensionPx(R.dimen.fhd_108), DeviceUtils.getDimensionPx(R.dimen.fhd_108));
            // Statuses "0" and "2" share the same label. A status outside 0 to 3 leaves the label
            // text unchanged.
            if ("3".equals(user.friendstatus)) {
                viewHolder.coverText.setText("相互关注");
            } else if ("0".equals(user.friendstatus)) {
                viewHolder.coverText.setText("未关注");
            } else if ("1".equals(user.friendstatus)) {
                viewHolder.coverText.setText("已关注");
            } else if ("2".equals(user.friendstatus)) {
                viewHolder.coverText.setText("未关注");
            }

            // Only the last row hides its divider, e.g. with 10 users only position 9 has none.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    /**
     * Caches one row's child views and stores itself as the row's tag so getView can reuse it
     * instead of looking the views up again.
     */
    public final class FanHolder {
        View bigVTag;
        View divider;
        TextView idText;
        TextView nameText;
        SimpleDraweeView headView;
        TextView coverText;
        TextView birthText;

        FanHolder(View convertView) {
            bigVTag = convertView.findViewById(R.id.bigv_tag);
            divider = convertView.findViewById(R.id.divider);
            idText = (TextView) convertView.findViewById(R.id.id);
            nameText = (TextView) convertView.findViewById(R.id.name_tv);
            headView = (SimpleDraweeView) convertView.findViewById(R.id.head_sdv);
            coverText = (TextView) convertView.findViewById(R.id.cover_tv);
            birthText = (TextView) convertView.findViewById(R.id.birth_tv);
            convertView.setTag(this);
        }
    }
}
