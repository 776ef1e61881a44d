/*
 * Handles a response whose result is a list of MusicLrc entries and fills the given MusicPlayer
 * with it. On success, each entry's song goes into the play list and the entry itself into lrcMap
 * under that song's id. The first song then starts, unless the user paused, or it waits for the
 * service bind through playWhenBound. Every failure path sets musicList to null and posts
 * GetMessageErrorEvent.
 */
package com.iflytek.aichang.tv.music;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.events.GetMessageErrorEvent;
import com.iflytek.aichang.tv.app.events.GetMusicEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicLrc;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class ListLoadResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final MusicPlayer musicPlayer;

    public ListLoadResponseListener(MusicPlayer player) {
        this.musicPlayer = player;
    }

    /**
     * A transport error leaves the player with no list, so hasMusicList() reports false
     * afterwards.
     */
    @Override
    public final void onResponseError(VolleyError error) {
        this.musicPlayer.musicList = null;
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }

    @Override
    public final void onResponseSuccess(Object response) {
        ResponseEntity responseEntity = (ResponseEntity) response;
        if (responseEntity.Result != null) {
            List<MusicLrc> list = (List<MusicLrc>) responseEntity.Result;
            // Result was already checked for null, so in practice only an empty list takes this
            // path.
            if (list == null || list.size() == 0) {
                this.handleEmpty();
                return;
            } else {
                List<MusicBean> musicBeanList = new ArrayList<>();
                for (MusicLrc lrc : list) {
                    musicBeanList.add(lrc.music);
                    // lrcMap is keyed by song id, the key that refreshLrc and loadLrcForCurrent
                    // look up.
                    this.musicPlayer.lrcMap.put(lrc.music.id, lrc);
                }
                // setMusicList copies the songs into musicList and rebuilds the queue, so
                // playAt(0) below indexes the new songs.
                this.musicPlayer.setMusicList(musicBeanList);
                if (!this.musicPlayer.manuallyPaused) {
                    if (this.musicPlayer.serviceBound) {
                        this.musicPlayer.playAt(0, false);
                    } else {
                        // onServiceConnected reads this flag and starts the list once the bind
                        // completes.
                        this.musicPlayer.playWhenBound = true;
                    }
                }
                EventBus.getDefault().post(new GetMusicEvent());
                // Clearing listRequest makes isBusy() stop reporting a load in progress.
                this.musicPlayer.listRequest = null;
            }
        } else {
            this.musicPlayer.musicList = null;
            EventBus.getDefault().post(new GetMessageErrorEvent());
        }
    }

    private void handleEmpty() {
        this.musicPlayer.musicList = null;
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }

    /**
     * A server-side failure is treated the same as an empty list.
     */
    @Override
    public final void onResponseFailed(Object message, boolean normalError) {
        this.handleEmpty();
    }
}
