package com.iflytek.aichang.tv.mv;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * End of a song trial: a user who bought VIP meanwhile goes on listening; a free song tried at a
 * VIP quality goes back to the quality it had (rate, -1 if none was saved); otherwise the song
 * pauses and the purchase page opens.
 */
public class TrialCallback implements Runnable {
    private final MvPlayConfig config;
    private final int rate;

    public TrialCallback(MvPlayConfig config, int rate) {
        this.config = config;
        this.rate = rate;
    }

    @Override
    public void run() {
        if (LoginManager.getInstance().refreshVipService()) {
            return;
        }
        MusicPlayer player = MusicPlayer.getInstance();
        MusicBean bean = player.getCurrentBean();
        if (rate != -1 && bean != null && !bean.isVip()) {
            player.setQuality(rate);
        } else {
            player.pausePlayback();
            config.openVipPurchase();
        }
    }
}
