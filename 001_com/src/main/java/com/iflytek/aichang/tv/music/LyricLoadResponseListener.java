/*
 * Handles the response to a request for a single song's lyric entry, such as the one made by
 * MusicPlayer.playSongById. The returned MusicLrc's song becomes a one-item play list with a fresh
 * queue. It plays from the start unless the user paused, or it waits for the bind through
 * playWhenBound. The entry is then cached under songId and applied for lyrics and backgrounds.
 * Every failure sets musicList to null and posts GetMessageErrorEvent.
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

final class LyricLoadResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final String songId;
    final MusicPlayer musicPlayer;

    LyricLoadResponseListener(MusicPlayer player, String songId) {
        this.musicPlayer = player;
        this.songId = songId;
    }

    @Override
    public final void onResponseError(VolleyError error) {
        this.musicPlayer.musicList = null;
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }

    @Override
    public final void onResponseSuccess(Object response) {
        ResponseEntity responseEntity = (ResponseEntity) response;
        if (responseEntity.Result != null) {
            ((MusicLrc) responseEntity.Result).music.needToPay();
            List<MusicBean> list = new ArrayList<>();
            list.add(((MusicLrc) responseEntity.Result).music);
            // musicList is replaced by a new list rather than cleared, so a reference to the old
            // list taken earlier keeps its contents.
            this.musicPlayer.musicList = list;
            this.musicPlayer.rebuildQueue(this.musicPlayer.musicList);
            if (!this.musicPlayer.manuallyPaused) {
                if (this.musicPlayer.serviceBound) {
                    // currentIndex was set to -1 by playSongById, so playAt counts index 0 as a
                    // change and starts the song from position 0.
                    this.musicPlayer.playAt(0, false);
                } else {
                    this.musicPlayer.playWhenBound = true;
                }
            }
            // The entry is stored under the requested songId, so a later refreshLrc for this song
            // finds it without another request.
            this.musicPlayer.lrcMap.put(this.songId, (MusicLrc) responseEntity.Result);
            EventBus.getDefault().post(new GetMusicEvent());
            // applyLrc sets the background images and either uses the cached lyric text or starts
            // its download.
            this.musicPlayer.applyLrc((MusicLrc) responseEntity.Result);
        } else {
            this.musicPlayer.musicList = null;
            EventBus.getDefault().post(new GetMessageErrorEvent());
        }
    }

    @Override
    public final void onResponseFailed(Object message, boolean normalError) {
        this.musicPlayer.musicList = null;
        EventBus.getDefault().post(new GetMessageErrorEvent());
    }
}
