/*
 * CommonListAdapter subclass for categories: each row shows the song-list name and uses the
 * song-list id as its id.
 */
package com.iflytek.aichang.tv.adapter;

import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.CommonListAdapter;
import com.iflytek.aichang.tv.model.RingtoneVideoCatEntity;

/**
 * The video ring-tone material categories (RingtoneVideoMaterialListActivity's left list).
 */
public final class VideoCategoryAdapter extends CommonListAdapter<RingtoneVideoCatEntity> {

    @Override
    protected String idOf(RingtoneVideoCatEntity item) {
        // This is the id passed to the listener's onItemSelected when focus moves to a different
        // category.
        return item.getSongListId();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ringtone_category;
    }

    @Override
    protected void bindItem(View itemView, RingtoneVideoCatEntity item) {
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getSongListName());
    }
}
