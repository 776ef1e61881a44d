/*
 * Feeds a scrolling ticker of prize winners. Each row reads "congratulations, masked phone, won
 * prize" with a month/day date, in a colour and optional pixel text size fixed at construction.
 * With more than three entries the adapter reports an endless count and maps each position back
 * onto the list by remainder, so the ticker can keep scrolling. Otherwise it shows the entries
 * once.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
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

public final class WinningLogMarqueeAdapter extends BaseAdapter {
    private final Context context;
    private List<WinningLogEntity> winningLogs;
    /**
     * True when there are more than three entries; decided once in the constructor and never
     * updated.
     */
    private boolean looping;
    /**
     * 0 means keep the layout's text size; only the four-argument constructor sets it, in pixels.
     */
    private int textSize;
    private int color;

    public WinningLogMarqueeAdapter(Context context, List<WinningLogEntity> winningLogs, String color) {
        this.context = context;
        this.winningLogs = winningLogs;
        this.looping = winningLogs.size() > 3;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // colour must be a valid colour string.
        this.color = Color.parseColor(color);
    }

    public WinningLogMarqueeAdapter(Context context, List<WinningLogEntity> winningLogs, String color, int textSize) {
        this.context = context;
        this.winningLogs = winningLogs;
        this.looping = winningLogs.size() > 3;
        this.color = Color.parseColor(color);
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE rows make the list effectively endless, and positions are folded back
        // with a remainder: with 5 entries, position 12 shows entry 2.
        return (winningLogs == null ? 0 : looping ? Integer.MAX_VALUE : winningLogs.size());
    }

    @Override
    public Object getItem(int position) {
        return looping ? winningLogs.get(position % winningLogs.size()) : winningLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WinningLogEntity entity = looping ? winningLogs.get(position % winningLogs.size()) : winningLogs.get(position);
        MarqueeLogViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_log_item, null);
            holder = new MarqueeLogViewHolder(convertView);
        } else {
            holder = (MarqueeLogViewHolder) convertView.getTag();
        }
        if (textSize != 0) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        holder.nameView.setTextColor(this.color);
        holder.timeView.setTextColor(this.color);
        // The phone keeps its first three characters and everything from index 7, with four
        // asterisks in between, so an 11-character number hides characters 3 to 6. An empty phone
        // is left out.
        holder.nameView.setText("恭喜" + (TextUtils.isEmpty(entity.phone) ? "" : entity.phone.substring(0, 3) + "****" + entity.phone.substring(7)) + " 获得" + entity.prizeName);
        holder.timeView.setText(new SimpleDateFormat("MM/dd").format(new Date(entity.dateTime * 1000L)));


        return convertView;
    }

    public final class MarqueeLogViewHolder {
        TextView nameView;
        TextView timeView;

        MarqueeLogViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(this);
        }
    }
}
