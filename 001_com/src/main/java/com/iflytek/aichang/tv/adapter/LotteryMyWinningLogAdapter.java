/*
 * Lists the user's own lottery wins as lottery_my_log_item rows, each showing the prize name and
 * the win date. setData replaces the list and refreshes the view. getView reuses rows through the
 * ViewHolder kept in each view's tag.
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

public class LotteryMyWinningLogAdapter extends BaseAdapter {

    private final Context context;
    private List<WinningLogEntity> logs;

    public LotteryMyWinningLogAdapter(Context context, List<WinningLogEntity> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows until data is set.
        return (logs == null) ? 0 : logs.size();
    }

    @Override
    public WinningLogEntity getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list reference and notifies the view at once. Because the parameter is a raw
     * List, no element type is checked here.
     */
    public void setData(List logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinningLogEntity item = logs.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_my_log_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(item.prizeName);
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

    /**
     * dateTime is taken as seconds and multiplied by 1000 because Date expects milliseconds. The
     * result is shown as year.month.day in the default time zone.
     */
    private String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(time * 1000));
    }
}
