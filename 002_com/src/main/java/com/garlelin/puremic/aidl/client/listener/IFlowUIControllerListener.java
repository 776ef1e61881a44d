package com.garlelin.puremic.aidl.client.listener;

import com.garlelin.puremic.aidl.client.entity.SongInfo;

/**
 * The app's side of the FlowUI mode, as FlowUIController forwards the player's requests and its
 * microphone data.
 */
public interface IFlowUIControllerListener {
    boolean deleteOrderSong(int index);

    int getOrderSongCount();

    SongInfo getOrderSongDetailInfo(int index);

    String getUrlBySongId(String songId);

    boolean onKey(boolean down, int keyCode);

    void onPlayStatusChanged(int status);

    void onSaveRecordStatusChanged(int status);

    void onAcceptMicBuffer(byte[] data, int offset, int count);
}
