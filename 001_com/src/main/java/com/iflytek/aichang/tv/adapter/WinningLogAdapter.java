/*
 * Shows a user's prize records in a plain list, each row holding the prize name and the award date
 * as year.month.day. The list can be swapped with setLogs, which redraws the view. Row views are
 * reused through a holder stored in the view's tag.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.WinningLogEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class WinningLogAdapter extends BaseAdapter {
    private final Context context;
    private List<WinningLogEntity> winningLogs;

    public WinningLogAdapter(Context context, List<WinningLogEntity> winningLogs) {
        this.context = context;
        this.winningLogs = winningLogs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any rows.
        return winningLogs == null ? 0 : winningLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return winningLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list wholesale. The raw List is accepted unchecked, so it must hold
     * WinningLogEntity items or getView fails on the cast.
     */
    public void setLogs(List logs) {
        this.winningLogs = logs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WinningLogEntity entity = winningLogs.get(position);
        WinningLogViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_my_log_item, null);
            holder = new WinningLogViewHolder(convertView);
        } else {
            // Recycled rows carry the holder, which the holder's constructor stores as the view's
            // tag.
            holder = (WinningLogViewHolder) convertView.getTag();
        }
        holder.nameView.setText(entity.prizeName);
        // dateTime is in seconds; multiplying by 1000L gives milliseconds and computes the product
        // as a long even if dateTime is an int.
        holder.timeView.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(entity.dateTime * 1000L)));
        return convertView;
    }

    public final class WinningLogViewHolder {
        TextView nameView;
        TextView timeView;

        WinningLogViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(this);
        }
    }
}
