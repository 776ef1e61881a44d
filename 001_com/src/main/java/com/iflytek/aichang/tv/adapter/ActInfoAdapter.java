/*
 * Binds the ActInfo entries in the public list to grid cells: getView reuses or inflates the cell
 * layout, then fills the running number, title, join text and poster from the entry at that
 * position. Because callers change list directly, a change shows only after notifyDataSetChanged.
 * getActInfo and getItem both read straight from list, so a position out of range throws.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the contests the user entered (MyAttendActFragment): each cell shows the contest's poster, name and how
 * many joined, or that it has ended. The fragment fills list itself.
 */
public class ActInfoAdapter extends BaseAdapter {
    public final List<ActInfo> list = new ArrayList<>();
    private final Context context;

    public ActInfoAdapter(Context context) {
        this.context = context;
    }

    public ActInfo getActInfo(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is safe to reuse because every field below is set again on every call,
        // in both branches of each check.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_act_zone_item, parent, false);
        // The number shown is one-based: position 0 shows "1".
        ActInfo act = list.get(position);
        ((TextView) view.findViewById(R.id.act_index)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.act_title)).setText(act.name);
        TextView joinNum = (TextView) view.findViewById(R.id.join_num);
        // Status "1" counts as running and shows the join count through a format string; any other
        // status shows the ended text.
        if (StringUtils2.isEqual(act.status, "1")) {
            joinNum.setText(context.getString(R.string.act_join_count, act.joincount));
        } else {
            joinNum.setText("活动已结束，进入查看获奖详情");
        }
        // Spaces become %20 before encodeMixed. A null poster clears the image, so a recycled cell
        // does not keep the previous contest's poster.
        if (act.poster != null) {
            FrescoHelper.load((SimpleDraweeView) view.findViewById(R.id.act_poster),
                    AppUtil.encodeMixed(act.poster.replace(" ", "%20")));
        } else {
            ((SimpleDraweeView) view.findViewById(R.id.act_poster)).setImageURI((Uri) null);
        }
        return view;
    }
}
