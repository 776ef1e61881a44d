package com.garlelin.puremic.aidl.client.listener;

import com.garlelin.puremic.aidl.client.entity.RecInfo;
import com.garlelin.puremic.aidl.client.entity.SongInfo;

/**
 * What PMSongService asks of the app when the puremic player calls it: the order list, song
 * addresses, keys, recordings and player state.
 */
public interface IPMSongServiceListener {
    boolean openSongDialog(int index);

    boolean deleteOrderSong(int index);

    boolean topSong(int index);

    int getOrderSongCount();

    SongInfo getOrderSongInfo(int index);

    SongInfo getOrderSongDetailInfo(int index);

    String getUrlBySongId(String songId);

    void setPlayingSongInfo(SongInfo songInfo);

    boolean onKey(boolean isClick, int keyId);

    boolean saveRec(RecInfo recInfo);

    boolean uploadRec(RecInfo recInfo);

    void onSaveRecordStatusChanged(int status);

    void onPlayStatusChanged(int status);
}
