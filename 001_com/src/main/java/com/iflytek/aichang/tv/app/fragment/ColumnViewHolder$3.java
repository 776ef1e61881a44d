package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.HistoryManager;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.util.PlayStateManager;

/**
 * On click, builds a SongEntity from the row, adds the current user's identity if one is loaded,
 * flags the row, stores the song in PlayStateManager and adds it to history.
 */
public class ColumnViewHolder$3 implements AdapterView.OnItemClickListener {
    final ColumnViewHolder holder;

    public ColumnViewHolder$3(ColumnViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SongResourceEntity source = holder.adapter.getSong(position);
        // When getSong returns null for the position, the click does nothing.
        if (source != null) {
            SongEntity song = new SongEntity(source);
            AccessUserInfo accessUserInfo = new AccessUserInfo();
            // If no current user loads, ucid, headIcon and nickName keep their SongEntity
            // defaults.
            if (AccountController.getInstance().loadCurrentUser(accessUserInfo)) {
                song.ucid = accessUserInfo.getUcid();
                song.headIcon = accessUserInfo.getHeadIcon();
                song.nickName = accessUserInfo.getShowNickName();
            }
            // child views are indexed from the first visible row
            View itemView = holder.listView.getChildAt(position - holder.listView.getFirstVisiblePosition());
            // getChildAt returns null for a row that is not on screen, so the flag is not set
            // then.
            if (itemView != null) {
                View MkePointView = itemView.findViewById(R.id.already_point_flag);
                if (MkePointView != null) {
                    MkePointView.setVisibility(View.VISIBLE);
                }
            }
            // The shared singleton is updated before the song goes to history.
            PlayStateManager.getInstance().columnId = holder.columnId;
            PlayStateManager.getInstance().resourceNo = song.resourceno;
            PlayStateManager.getInstance().resourceName = song.resourcename;
            PlayStateManager.getInstance().singerName = song.singername;
            HistoryManager.getInstance().addSong(song);
        }
    }
}
