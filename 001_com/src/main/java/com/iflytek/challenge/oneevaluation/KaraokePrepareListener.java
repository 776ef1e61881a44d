/*
 * Lets a caller follow player preparation, recording start and accompaniment start.
 */
package com.iflytek.challenge.oneevaluation;

public interface KaraokePrepareListener {

    void onPlayerPreparedSuccess();

    void onKaraokeStarted();

    void onPlayerStarted();

}
