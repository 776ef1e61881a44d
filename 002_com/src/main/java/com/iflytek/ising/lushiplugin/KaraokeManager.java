/*
 * Maps the host's karaoke start and stop onto KaraokeController.connect and disConnect, which
 * ignore repeated calls.
 */
package com.iflytek.ising.lushiplugin;

import com.cmcc.karaoke.plugin.IKaraokeManager;

public class KaraokeManager implements IKaraokeManager {

    @Override
    public void start() {
        KaraokeController.getInstance().connect();
    }

    @Override
    public void stop() {
        KaraokeController.getInstance().disConnect();
    }

}
