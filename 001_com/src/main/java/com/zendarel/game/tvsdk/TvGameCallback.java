/*
 * Receives each numeric result code and message that the SDK reports back.
 */
package com.zendarel.game.tvsdk;

public interface TvGameCallback {
    void onResult(int code,String msg);
}
