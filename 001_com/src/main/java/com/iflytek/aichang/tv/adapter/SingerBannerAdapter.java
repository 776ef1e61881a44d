/*
 * Shows each MiguSinger in the given list as a single image loaded by Fresco from its image field.
 * The constructor stores the caller's list reference, and rows are reused through a
 * SingerViewHolder kept in the view's tag.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MiguSinger;

import java.util.List;

public final class SingerBannerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared across calls and overwritten on every getView, so it only refers to the row most
     * recently bound.
     */
    private SingerViewHolder holder;

    private List<MiguSinger> singers;

    public SingerBannerAdapter(Context context, List<MiguSinger> singers) {
        this.context = context;
        this.singers = singers;
    }

    @Override
    public int getCount() {
        // No null guard here: singers must be non-null.
        return singers.size();
    }

    @Override
    public Object getItem(int position) {
        return getSinger(position);
    }

    public MiguSinger getSinger(int position) {
        return singers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the parent's layout params, and
            // the view is returned for the list to attach.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_singer_banner, parent, false);
            holder = new SingerViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (SingerViewHolder) convertView.getTag();
        }

        MiguSinger item = singers.get(position);
        FrescoHelper.load(holder.imageView, item.image);

        return convertView;
    }

    final class SingerViewHolder {
        SimpleDraweeView imageView;

        SingerViewHolder(View convertView) {
            imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
        }
    }

}
