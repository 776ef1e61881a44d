/*
 * Binds a list of singers to rows that show each singer's name and avatar. Rows are reused through
 * a ViewHolder kept in each view's tag, and the avatar URL is encoded before Fresco loads it.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.util.Util;

import java.util.Date;
import java.util.List;

public class SingerTopListAdapter extends BaseAdapter {
    private List<SingerEntity> slist;
    private Date servertime;
    private final Context context;
    private int defaultResid = -1;

    public SingerTopListAdapter(Context context, List<SingerEntity> slist) {
        this.context = context;
        this.slist = slist;
    }
    public void setServerTime(Date servertime) {
        this.servertime = servertime;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return slist == null ? 0 : slist.size();
    }

    @Override
    public SingerEntity getItem(int position) {
        return slist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Wraps the position into the list's range, so position 7 in a list of 5 gives id 2. An
        // empty list yields 0 instead of dividing by zero.
        return slist.size() == 0 ? 0 : position % slist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SingerEntity item = slist.get(position);
        ViewHolder holder = null;
        // A new row is inflated only when none is offered for reuse. A reused row already carries
        // its holder, which avoids repeating the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_friends_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A null entry skips binding, so a reused row keeps the previous singer's text and image.
        if (null != item) {
            holder.nickname.setText(item.singername);
            FrescoHelper.load(holder.iv_img, Util.encodeURL(item.avatar));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView nickname;
        SimpleDraweeView iv_img;

        ViewHolder(View v) {
            nickname = (TextView) v.findViewById(R.id.user_name);
            iv_img = (SimpleDraweeView) v.findViewById(R.id.iv_img);
        }
    }

}
