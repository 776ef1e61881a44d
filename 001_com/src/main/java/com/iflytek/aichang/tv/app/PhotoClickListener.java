/*
 * Opens the album of the shown user, passing their ucid as the "targetucid" extra. When photocount
 * is empty or "0" it only shows a toast saying the user has uploaded no pictures.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.view.View;

import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

class PhotoClickListener implements View.OnClickListener {
    final OtherPagerActivity activity;
    PhotoClickListener(OtherPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (StringUtils2.isEmpty(activity.userInfo.photocount)||"0".equals(activity.userInfo.photocount)) {
            ToastUtils.logAndShow(activity.userInfo.getShowNickName()+"没有上传图片呢");
        } else {
            Intent albumIntent = new Intent(activity,PhotoAlbumActivity.class);
            albumIntent.putExtra("targetucid",activity.userInfo.ucid);
            activity.startActivity(albumIntent);
        }
    }
}
