package com.garlelin.puremic.aidl.client.listener;

import com.garlelin.puremic.aidl.client.entity.RecInfo;
import com.garlelin.puremic.aidl.client.entity.SongInfo;

/**
 * The app's side of the Original (player screen) mode, as OriginalController forwards the
 * player's requests.
 */
public interface IOriginalControllerListener {
    boolean openSongDialog(int index);

    boolean deleteOrderSong(int index);

    boolean topSong(int index);

    int getOrderSongCount();

    SongInfo getOrderSongInfo(int index);

    SongInfo getOrderSongDetailInfo(int index);

    String getUrlBySongId(String songId);

    void setPlayingSongInfo(SongInfo songInfo);

    boolean saveRec(RecInfo recInfo);

    boolean uploadRec(RecInfo recInfo);
}
