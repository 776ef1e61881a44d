/*
 * CommonListAdapter subclass for video materials: it supplies the material id as the item id, the
 * item layout, and a bind step that loads the poster and sets the name.
 */
package com.iflytek.aichang.tv.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.CommonListAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.RingtoneVideoEntity;

/**
 * The video materials of one category (RingtoneVideoMaterialListActivity's right list): poster
 * and name.
 */
public final class VideoAdapter extends CommonListAdapter<RingtoneVideoEntity> {

    @Override
    protected String idOf(RingtoneVideoEntity item) {
        // CommonListAdapter compares this id with its selected id, to restore the selection on
        // bind and to report a change of choice.
        return item.getMaterialId();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ringtone_video;
    }

    @Override
    protected void bindItem(View itemView, RingtoneVideoEntity item) {
        FrescoHelper.load((SimpleDraweeView) itemView.findViewById(R.id.iv_img), item.getMaterialPoster());
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getMaterialName());
    }
}
