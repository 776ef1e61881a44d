/*
 * BaseAdapter for a cover flow in which each page is one full-size SimpleDraweeView showing a
 * singer's image. getView reuses the recycled view only when it is a SimpleDraweeView, resets its
 * layout params and loads the image URL. getSinger and getItem index the list directly.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MiguSinger;

import java.util.List;

/**
 * The singers' pictures in MiguSingerActivity's cover flow, one picture a page.
 */
public final class MiguSingerAdapter extends BaseAdapter {
    private final Context context;
    private final List<MiguSinger> singers;

    public MiguSingerAdapter(Context context, List<MiguSinger> singers) {
        this.context = context;
        this.singers = singers;
    }

    public MiguSinger getSinger(int position) {
        return singers.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return singers == null ? 0 : singers.size();
    }

    @Override
    public Object getItem(int position) {
        return getSinger(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of convertView is discarded and a new image view is built.
        SimpleDraweeView imageView = convertView instanceof SimpleDraweeView
                ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        // The view fills its page on every call, whether it is new or recycled.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The image URL is passed as it is, without the space encoding the other adapters apply.
        FrescoHelper.load(imageView, getSinger(position).image);
        return imageView;
    }
}
