/*
 * Shows the public lottery winner feed as lottery_log_item rows. Each row reads as a
 * congratulation with a masked phone number and the prize, plus the win date, all in one text
 * colour parsed from the caller's colour string. With more than three entries, the adapter reports
 * an endless count and maps positions back onto the list by modulo, so a scrolling view can cycle
 * through the entries.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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

public class LotteryWinningLogAdapter extends BaseAdapter {

    private final Context context;
    private List<WinningLogEntity> logs;
    private boolean animate;
    private int color;

    @Override
    public int getCount() {
        // When animating, Integer.MAX_VALUE rows are reported; getRealCount gives the list's true
        // size.
        return (logs == null) ? 0 : (animate ? Integer.MAX_VALUE : logs.size());
    }

    public int getRealCount() {
        return logs.size();
    }
    public LotteryWinningLogAdapter(Context context, List<WinningLogEntity> logs, String textcolor) {
        this.context = context;
        this.logs = logs;
        this.animate = logs.size()>3;
        this.color = Color.parseColor(textcolor);
    }

    @Override
    public WinningLogEntity getItem(int position) {
        // Positions wrap by modulo: with 5 logs, position 12 maps to entry 2.
        return animate?logs.get(position%logs.size()):logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("getItem", "" + position);
        WinningLogEntity item = animate?logs.get(position%logs.size()):logs.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_log_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setTextColor(color);
        holder.time.setTextColor(color);
        holder.tv.setText("恭喜" + getPhone(item.phone) + " 获得" + item.prizeName);
        holder.time.setText(getTime(item.dateTime));
        return convertView;
    }

    public class ViewHolder {
        TextView tv, time;

        ViewHolder(View root) {
            tv = (TextView) root.findViewById(R.id.name_tv);
            time = (TextView) root.findViewById(R.id.time_tv);
            root.setTag(this);
        }
    }

    private String getPhone(String phone) {
        // Keeps the first three characters and everything from index 7 on, and puts four asterisks
        // in place of the four characters between. For example, "12345678901" becomes
        // "123****8901". An empty or null phone gives an empty string.
        return TextUtils.isEmpty(phone) ? "" :
                phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private String getTime(long time) {
        // dateTime is in seconds and is scaled to milliseconds for Date; only month and day are
        // shown.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(new Date(time * 1000));
    }
}
